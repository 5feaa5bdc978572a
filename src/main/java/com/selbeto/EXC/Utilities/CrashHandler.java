package com.selbeto.EXC.Utilities;

/**
 * Hands every uncaught exception to one listener.
 */
public class CrashHandler {

    public interface Listener extends Thread.UncaughtExceptionHandler {
    }

    public static void register(Listener listener) {
        Thread.setDefaultUncaughtExceptionHandler(listener);
    }
}
