package duration;

import java.time.Duration;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationMillis {
    /**
     * Drops sub-millisecond nanos, so 1.9999 ms gives 1; overflow throws ArithmeticException.
     */
    public static long toMillis(Duration duration) {
        return duration.toMillis();
    }
}
