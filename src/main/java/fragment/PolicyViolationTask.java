/*
 * Captures a FragmentStrictMode policy and a violation so that FragmentStrictMode.b is called with
 * both only when the Runnable runs, not at construction.
 */
package fragment;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

/**
 * Runnable that hands a policy and its violation to FragmentStrictMode.
 */
public final class PolicyViolationTask implements Runnable {
    public final FragmentStrictMode.Policy policy;
    public final Violation violation;

    public PolicyViolationTask(FragmentStrictMode.Policy policy, Violation violation) {
        this.policy = policy;
        this.violation = violation;
    }

    @Override
    public final void run() {
        // Each run passes the same final pair.
        FragmentStrictMode.b(policy, violation);
    }
}
