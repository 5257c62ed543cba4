/*
 * Comparator that casts both arguments to String and leaves the ordering to GridCore.J2.
 */
package app.sort;

import androidx.constraintlayout.core.utils.GridCore;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    @Override
    public final int compare(Object s, Object t) {
        return GridCore.J2((String) s, (String) t);
    }
}
