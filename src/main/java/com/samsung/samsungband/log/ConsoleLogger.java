package com.samsung.samsungband.log;

/**
 * Every method is empty, so console output is discarded. Callers still build their message strings
 * before calling.
 */
public class ConsoleLogger {

    public static void info(String tag, String log) {
        /* Do nothing */
    }

    public static void info(String tag, String log, Throwable t) {
       /* Do nothing */
    }

    public static void error(String tag, String log) {
        /* Do nothing */
    }

    public static void error(String tag, String log, Throwable t) {
          /* Do nothing */
    }

    public static void warning(String tag, String log) {
        /* Do nothing */
    }

    public static void debug(String tag, String log) {
        /* Do nothing */
    }

    public static void debug(String tag, String log, Throwable t) {
         /* Do nothing */
    }

}
