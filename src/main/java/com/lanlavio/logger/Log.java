/*
 * Formats and prints log lines to standard output, filtered by a global minimum severity. The
 * static methods check a cached boolean for their level and, if it is on, hand the level, an
 * optional category and the message to one shared Logger instance. set rewrites the threshold and
 * recomputes all five flags together, so a level change takes effect for every later call. Each
 * line starts with the time elapsed since the Logger was created, then a colored level tag, the
 * category uppercased in brackets, and the message text.
 */
package com.lanlavio.logger;

import java.util.Date;

public class Log {
    
    public static final boolean isExported = false;
    
    /**
     * Builds one output line per call; the ANSI codes color only the level tag, and the reset
     * after each tag keeps the color from spilling into the message.
     */
    public static class Logger {
        public static final String ANSI_RED = "\u001B[31m";
        public static final String ANSI_GREEN = "\u001B[32m";
        public static final String ANSI_YELLOW = "\u001B[33m";
        public static final String ANSI_CYAN = "\u001B[36m";
        public static final String ANSI_RESET = "\u001B[0m";
        
        /**
         * Captured once when the Logger is constructed, so all timestamps are relative to that
         * moment rather than wall-clock time.
         */
        private long firstLogTime = new Date().getTime();
        
        public void log(int level, String category, Object message) {
            StringBuilder sb = new StringBuilder();
            // Elapsed milliseconds are split into fields; e.g. 125430 ms gives minutes 2, seconds
            // 5 and 430/10 = 43, printed as 02:05:43.
            long timeSinceFirstLog = new Date().getTime() - firstLogTime;
            
            long days = timeSinceFirstLog / (1000 * 60 * 60 * 24);
            long hours = (timeSinceFirstLog / (1000 * 60 * 60)) % 24;
            long minutes = (timeSinceFirstLog / (1000 * 60)) % 60;
            long seconds = (timeSinceFirstLog / 1000) % 60;
            // Keeps two digits, so the last field is hundredths of a second.
            long millis = (timeSinceFirstLog % 1000) / 10;
            
            // Days and hours are printed only when non-zero; minutes, seconds and the last field
            // always appear, zero-padded to two digits.
            if (days > 0) {
                if (days <= 9)
                    sb.append("0");
                sb.append(days).append(":");
            }
            
            if (hours > 0) {
                if (hours <= 9)
                    sb.append("0");
                sb.append(hours).append(":");
            }
            
            if (minutes <= 9)
                sb.append("0");
            sb.append(minutes).append(":");
            
            if (seconds <= 9)
                sb.append("0");
            sb.append(seconds);
            
            sb.append(":");
            
            if (millis <= 9)
                sb.append("0");
            sb.append(millis);
            
            // A level outside 1 to 5, such as LEVEL_NONE, matches no case and gets no tag.
            switch (level) {
                case LEVEL_TRACE: sb.append(ANSI_CYAN).append(" TRACE: ").append(ANSI_RESET); break;
                case LEVEL_DEBUG: sb.append(ANSI_GREEN).append(" DEBUG: ").append(ANSI_RESET); break;
                case LEVEL_INFO: sb.append(" INFO:  "); break;
                case LEVEL_WARN: sb.append(ANSI_YELLOW).append(" WARN:  ").append(ANSI_RESET); break;
                case LEVEL_ERROR: sb.append(ANSI_RED).append(" ERROR: ").append(ANSI_RESET); break;
            }
            
            if (category != null)
                sb.append("[" + category.toUpperCase() + "] ");
            
            // message must not be null, because toString is called on it directly; category may be
            // null and is then left out.
            sb.append(message.toString());
            
            System.out.println(sb.toString());
        }
    }
    
    public static final int LEVEL_TRACE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_NONE = 6;
    
    /**
     * Must stay declared before the flags below: static fields initialize in order, and reading
     * level earlier would see 0, turning every flag on.
     */
    private static int level = LEVEL_INFO;
    /**
     * Each flag is true when the threshold is at or below that level, so the default INFO enables
     * info, warn and error only.
     */
    private static boolean ERROR = level <= LEVEL_ERROR;
    private static boolean WARN = level <= LEVEL_WARN;
    private static boolean INFO = level <= LEVEL_INFO;
    private static boolean DEBUG = level <= LEVEL_DEBUG;
    private static boolean TRACE = level <= LEVEL_TRACE;
    
    /**
     * One shared instance, so every static call measures time from the same start.
     */
    private static Logger logger = new Logger();
    
    public static void debug(Object message) {
        debug(null, message);
    }
    
    public static void debug(String category, Object message) {
        if (DEBUG)
            logger.log(LEVEL_DEBUG, category, message);
    }
    
    public static void DEBUG() {
        set(LEVEL_DEBUG);
    }
    
    public static void error(Object message) {
        error(null, message);
    }
    
    public static void error(String category, Object message) {
        if (ERROR) {
            logger.log(LEVEL_ERROR, category, message);
        }
    }
    
    public static void ERROR() {
        set(LEVEL_ERROR);
    }
    
    public static void info(String message) {
        info(null, message);
    }
    
    public static void info(String category, Object message) {
        if (INFO)
            logger.log(LEVEL_INFO, category, message);
    }
    
    public static void INFO() {
        set(LEVEL_INFO);
    }
    
    /**
     * Recomputes every flag from the new threshold; e.g. set(4) leaves only WARN and ERROR on, and
     * set(LEVEL_NONE) turns every level off.
     */
    public static void set(int level) {
        Log.level = level;
        
        ERROR = level <= LEVEL_ERROR;
        WARN = level <= LEVEL_WARN;
        INFO = level <= LEVEL_INFO;
        DEBUG = level <= LEVEL_DEBUG;
        TRACE = level <= LEVEL_TRACE;
    }
    
    public static void trace(Object message) {
        trace(null, message);
    }
    
    public static void trace(String category, Object message) {
        if (TRACE)
            logger.log(LEVEL_TRACE, category, message);
    }
    
    public static void TRACE() {
        set(LEVEL_TRACE);
    }
    
    public static void warn(Object message) {
        warn(null, message);
    }
    
    public static void warn(String category, Object message) {
        if (WARN)
            logger.log(LEVEL_WARN, category, message);
    }
    
}
