package time;

import java.time.Duration;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationSeconds {
    /**
     * Whole seconds, floored: a duration of -0.5 s gives -1 here, with nanos 500,000,000.
     */
    public static long toSeconds(Duration duration) {
        return duration.getSeconds();
    }
}
