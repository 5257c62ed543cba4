package duration;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

/**
 * Java 8 Time API wrapper class
 */
public final class DurationOfUnit {
    /**
     * MILLIS gives exactly 1 ms; DAYS and longer units give estimates.
     */
    public static Duration ofUnit(ChronoUnit unit) {
        return unit.getDuration();
    }
}
