package time;

import java.time.Instant;

/**
 * Java 8 Time API wrapper class
 */
public final class InstantNanos {
    /**
     * Nano-of-second is 0 to 999,999,999, even for instants before the epoch.
     */
    public static int toNanos(Instant instant) {
        return instant.getNano();
    }
}
