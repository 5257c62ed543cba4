package duration;

import java.time.temporal.ChronoUnit;

/**
 * Java 8 Time API wrapper class
 */
public final class MillisUnit {
    /**
     * Shared enum constant whose estimated duration is exactly one millisecond.
     */
    public static ChronoUnit millis() {
        return ChronoUnit.MILLIS;
    }
}
