package time;

import java.time.Instant;

/**
 * Java 8 Time API wrapper class
 */
public final class InstantEpochSeconds {
    /**
     * Floored seconds from the epoch, so instants before the epoch give negative values.
     */
    public static long toEpochSecond(Instant instant) {
        return instant.getEpochSecond();
    }
}
