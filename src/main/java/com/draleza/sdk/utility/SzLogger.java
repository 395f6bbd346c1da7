/*
 * Sends SDK messages to Logcat and, when asked, to per-level daily files written on a background
 * task. Nothing is logged at all unless the static logPrint switch is true. Each public method
 * fixes a level and a file flag, and all of them funnel into log.
 */
package com.draleza.sdk.utility;

import android.util.Log;

import com.draleza.sdk.file.SzLogFileService;

/**
 * Log wrapper
 */
public class SzLogger {

    static String LOG_TAG = "SzLogger3.0";

    /**
     * Off by default; it must be set true elsewhere before any message reaches Logcat or a file.
     */
    public static boolean logPrint = false;

    private SzLogger() {

    }

    /**
     * Log info
     * @param message info
     */
    public static void info(String message) {
        log(Log.INFO, message, false);
    }
    public static void info(String message,Boolean isFileLog) {
        log(Log.INFO, message, isFileLog);
    }

    /**
     * Log debug
     * @param message debug info
     */
    public static void debug(String message) {
        log(Log.DEBUG, message, false);
    }
    public static void debug(String message,Boolean isFileLog) {
        log(Log.DEBUG, message, isFileLog);
    }

    /**
     * Log error
     * @param message error info
     */
    public static void error(String message) {
        // Unlike the one-argument info and debug, this variant also writes to the file log.
        log(Log.ERROR, message, true);
    }
    public static void error(String message,Boolean isFileLog) {
        log(Log.ERROR, message, isFileLog);
    }

    /**
     * Log
     * @param logLevel log level
     * @param message message
     */
    private static void log(int logLevel, final String message, Boolean isFileLog) {
        // Null messages are dropped, and so is everything while logPrint is false.
        if (message != null && logPrint) {
            if(isFileLog){
                String logFilePath = "";
                // The level picks the first argument given to writeData: "debug", "info" or
                // "error".
                switch (logLevel) {
                    case Log.DEBUG:
                        logFilePath = "debug";
                        break;
                    case Log.INFO:
                        logFilePath = "info";
                        break;
                    case Log.ERROR:
                        logFilePath = "error";
                        break;
                }
                final String bufLogFilePath = logFilePath;
                // The write runs on the pool from SzThreadManage.getSingleThreadPool, off the
                // caller's thread.
                SzThreadManage.getSingleThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The date is read when the task runs, not when the message was logged, so
                        // a message queued just before midnight can go to the next day's file.
                        String fileName = SzUtility.getFormatDate(SzUtility.getTimestampInMillis(),"yyyyMMdd");
                        SzLogFileService.getInstance().writeData(bufLogFilePath, fileName, message, true);
                    }
                });

            }

            // Every level is printed with Log.d, so Logcat shows all messages at debug priority
            // under LOG_TAG.
            if(logPrint)
                Log.d(LOG_TAG,message);
        }
    }
}
