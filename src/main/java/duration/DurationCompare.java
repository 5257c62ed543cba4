package duration;

import java.time.Duration;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationCompare {
    /**
     * Negative, zero or positive by length; a null argument throws NullPointerException.
     */
    public static int compare(Duration duration, Duration otherDuration) {
        return duration.compareTo(otherDuration);
    }
}
