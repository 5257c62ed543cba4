/*
 * Sends java.util.logging records to Android's log: static helpers log at fixed levels on one
 * named logger, whose added handler maps each record's level to an android.util.Log priority and
 * prints it under one tag. Logger and handler are wired once in the static block during class
 * initialization, so every helper call shares them.
 */
package com.tormevex.base.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class XiaoYouLog {
    public static final String TAG = "xiaoyou";
    public static final Logger LOGGER = Logger.getLogger("com.tata.xiaoyou");
    public static final TTLogHandler HANDLER = new TTLogHandler();

    static {
        LogManager.getLogManager().addLogger(LOGGER);
        LOGGER.addHandler(HANDLER);
        // With the level at FINE the logger drops FINEST records before the handler sees them, so
        // verbose(...) output is discarded while debug(...) is printed.
        LOGGER.setLevel(Level.FINE);
    }

    public static void verbose(String message) {
        verbose(message, null);
    }

    public static void verbose(String message, Throwable throwable) {
        LOGGER.log(Level.FINEST, message, throwable);
    }

    public static void config(String message) {
        config(message, null);
    }

    public static void config(String message, Throwable throwable) {
        LOGGER.log(Level.CONFIG, message, throwable);
    }

    public static void error(String message) {
        error(message, null);
    }

    public static void error(String message, Throwable throwable) {
        LOGGER.log(Level.SEVERE, message, throwable);
    }

    public static void info(String message) {
        info(message, null);
    }

    public static void info(String message, Throwable throwable) {
        LOGGER.log(Level.INFO, message, throwable);
    }

    public static void debug(String message) {
        debug(message, null);
    }

    public static void debug(String message, Throwable throwable) {
        LOGGER.log(Level.FINE, message, throwable);
    }

    public static void warn(String message) {
        warn(message, null);
    }

    public static void warn(String message, Throwable throwable) {
        LOGGER.log(Level.WARNING, message, throwable);
    }

    public static final class TTLogHandler extends Handler {
        /**
         * Holds the seven standard levels, matching the initial capacity; FINEST, FINER and FINE
         * all collapse to VERBOSE.
         */
        public static final Map<Level, Integer> LEVEL_PRIORITIES = new HashMap<>(7);

        static {
            LEVEL_PRIORITIES.put(Level.FINEST, Log.VERBOSE);
            LEVEL_PRIORITIES.put(Level.FINER, Log.VERBOSE);
            LEVEL_PRIORITIES.put(Level.FINE, Log.VERBOSE);
            LEVEL_PRIORITIES.put(Level.CONFIG, Log.DEBUG);
            LEVEL_PRIORITIES.put(Level.INFO, Log.INFO);
            LEVEL_PRIORITIES.put(Level.WARNING, Log.WARN);
            LEVEL_PRIORITIES.put(Level.SEVERE, Log.ERROR);
        }

        public TTLogHandler() {
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }

            // Levels absent from the map, such as custom levels, fall back to VERBOSE.
            int priority = Log.VERBOSE;
            if (LEVEL_PRIORITIES.containsKey(record.getLevel())) {
                priority = LEVEL_PRIORITIES.get(record.getLevel());
            }

            // The raw message is used without parameter formatting, and the newline is added even
            // with no throwable; a null message prints as the text null.
            String message = record.getMessage() + "\n";
            Throwable throwable = record.getThrown();
            if (throwable != null) {
                message += Log.getStackTraceString(throwable);
            }

            Log.println(priority, TAG, message);
        }

        /**
         * Nothing is buffered, since publish writes straight through Log.println, so flush and
         * close have no work.
         */
        @Override
        public void flush() {
            //nothing
        }

        @Override
        public void close() throws SecurityException {
            // nothing
        }
    }
}
