/*
 * Static wrapper over Instant.ofEpochSecond.
 */
package time;

import java.time.Instant;

/**
 * Java 8 Time API wrapper class
 */
public final class InstantOfEpochSecond {
    public static Instant ofEpochSecond(long epochSecond, long nanoAdjustment) {
        // Excess nanos carry over: (3, 1_000_000_001) gives 4s plus 1ns.
        return Instant.ofEpochSecond(epochSecond, nanoAdjustment);
    }
}
