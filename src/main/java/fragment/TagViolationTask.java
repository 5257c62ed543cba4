/*
 * Captures a tag string and a violation so FragmentStrictMode.a is called with both only when the
 * Runnable runs.
 */
package fragment;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

/**
 * Runnable that hands a tag and its violation to FragmentStrictMode.
 */
public final class TagViolationTask implements Runnable {
    public final String tag;
    public final Violation violation;

    public TagViolationTask(String tag, Violation violation) {
        this.tag = tag;
        this.violation = violation;
    }

    @Override
    public final void run() {
        // Repeated runs pass the same final pair.
        FragmentStrictMode.a(tag, violation);
    }
}
