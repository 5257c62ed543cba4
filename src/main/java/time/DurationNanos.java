package time;

import java.time.Duration;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationNanos {
    /**
     * Always 0 to 999,999,999 and added to the seconds, so never negative.
     */
    public static int toNanos(Duration duration) {
        return duration.getNano();
    }
}
