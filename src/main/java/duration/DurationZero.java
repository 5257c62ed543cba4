package duration;

import java.time.Duration;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationZero {
    /**
     * Returns the shared immutable constant, so no new Duration is allocated per call.
     */
    public static Duration zero() {
        return Duration.ZERO;
    }
}
