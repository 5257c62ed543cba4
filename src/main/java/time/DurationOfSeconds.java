package time;

import java.time.Duration;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationOfSeconds {
    /**
     * Normalizes the adjustment: (3, -1) gives 2.999999999 s; overflow throws ArithmeticException.
     */
    public static Duration ofSeconds(long seconds, long nanoAdjustment) {
        return Duration.ofSeconds(seconds, nanoAdjustment);
    }
}
