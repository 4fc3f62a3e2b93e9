/*
 * Wraps android.util.Log with six families of overloads, one per level, each ending in a
 * four-argument form that builds the message and calls Log. The message is an optional upper-cased
 * thread name, then the caller's simple class and method name read from the stack, then ' > ' and
 * the text; any throwable goes to Log unchanged. The tag and default text are static and mutable,
 * so a setter call affects every later entry from every thread.
 */
package com.am.wrapper;

import android.util.Log;

/**
 * Abstract and made only of static members, so it is used without instances.
 */
public abstract class WLogging {
    /**
     * Tag for every entry at every level; setLogTag replaces it for all later calls.
     */
    private static String LOG_TAG = "WRAPPER";
    /**
     * Text used by overloads that take no string, so a bare call still yields a line naming the
     * caller.
     */
    private static String defaultLog = "•";
    
    public static void setLogTag(String logTag) {
        LOG_TAG = logTag;
    }

    public static void setDefaultLog(String defaultLog) {
        WLogging.defaultLog = defaultLog;
    }

    /**
     * Unlike the other no-text overloads, this one skips the caller lookup and shows the thread
     * name, so on the main thread the line reads 'Thread - "MAIN"  > •'.
     */
    public static void verbose() {
        verbose(defaultLog, null, false, true);
    }

    public static void verbose(boolean stackTraceOut) {
        verbose(defaultLog, null, stackTraceOut, false);
    }

    /**
     * Text-only and throwable-only overloads default to caller lookup on and thread name off, here
     * and at every level below.
     */
    public static void verbose(String text) {
        verbose(text, null, true, false);
    }

    public static void verbose(String text, boolean stackTraceOut) {
        verbose(text, null, stackTraceOut, false);
    }

    public static void verbose(Throwable tr) {
        verbose(defaultLog, tr, true, false);
    }

    public static void verbose(Throwable tr, boolean stackTraceOut) {
        verbose(defaultLog, tr, stackTraceOut, false);
    }

    public static void verbose(String text, Throwable tr) {
        verbose(text, tr, true, false);
    }

    public static void verbose(String text, boolean stackTraceOut, boolean showThreadName) {
        verbose(text, null, stackTraceOut, showThreadName);
    }

    /**
     * Both prefix pieces are computed before Log.v runs, so the stack walk costs the same even
     * when verbose output is filtered out.
     */
    public static void verbose(String text, Throwable tr, boolean stackTraceOut, boolean showThreadName) {
        Log.v(LOG_TAG, getCurrentThread(showThreadName) + getStackTrace(stackTraceOut) + text, tr);
    }

    public static void debug() {
        debug(defaultLog, null, true, false);
    }

    public static void debug(boolean stackTraceOut) {
        debug(defaultLog, null, stackTraceOut, false);
    }

    public static void debug(String text) {
        debug(text, null, true, false);
    }

    public static void debug(String text, boolean stackTraceOut) {
        debug(text, null, stackTraceOut, false);
    }

    public static void debug(Throwable tr) {
        debug(defaultLog, tr, true, false);
    }

    public static void debug(Throwable tr, boolean stackTraceOut) {
        debug(defaultLog, tr, stackTraceOut, false);
    }

    public static void debug(String text, Throwable tr) {
        debug(text, tr, true, false);
    }

    public static void debug(String text, boolean stackTraceOut, boolean showThreadName) {
        debug(text, null, stackTraceOut, showThreadName);
    }

    /**
     * For example, Wrapper.onStart calling debug() ends here and logs 'Wrapper: onStart > •' at
     * debug level.
     */
    public static void debug(String text, Throwable tr, boolean stackTraceOut, boolean showThreadName) {
        Log.d(LOG_TAG, getCurrentThread(showThreadName) + getStackTrace(stackTraceOut) + text, tr);
    }

    public static void trace() {
        trace(defaultLog, null, true, false);
    }

    public static void trace(boolean stackTraceOut) {
        trace(defaultLog, null, stackTraceOut, false);
    }

    public static void trace(String text) {
        trace(text, null, true, false);
    }

    public static void trace(String text, boolean stackTraceOut) {
        trace(text, null, stackTraceOut, false);
    }

    public static void trace(Throwable tr) {
        trace(defaultLog, tr, true, false);
    }

    public static void trace(Throwable tr, boolean stackTraceOut) {
        trace(defaultLog, tr, stackTraceOut, false);
    }

    public static void trace(String text, Throwable tr) {
        trace(text, tr, true, false);
    }

    public static void trace(String text, boolean stackTraceOut, boolean showThreadName) {
        trace(text, null, stackTraceOut, showThreadName);
    }

    public static void trace(String text, Throwable tr, boolean stackTraceOut, boolean showThreadName) {
        // Despite the method name, trace entries are written at info level.
        Log.i(LOG_TAG, getCurrentThread(showThreadName) + getStackTrace(stackTraceOut) + text, tr);
    }

    public static void warn() {
        warn(defaultLog, null, true, false);
    }

    public static void warn(boolean stackTraceOut) {
        warn(defaultLog, null, stackTraceOut, false);
    }

    public static void warn(String text) {
        warn(text, null, true, false);
    }

    public static void warn(String text, boolean stackTraceOut) {
        warn(text, null, stackTraceOut, false);
    }

    public static void warn(Throwable tr) {
        warn(defaultLog, tr, true, false);
    }

    public static void warn(Throwable tr, boolean stackTraceOut) {
        warn(defaultLog, tr, stackTraceOut, false);
    }

    public static void warn(String text, Throwable tr) {
        warn(text, tr, true, false);
    }

    public static void warn(String text, boolean stackTraceOut, boolean showThreadName) {
        warn(text, null, stackTraceOut, showThreadName);
    }

    public static void warn(String text, Throwable tr, boolean stackTraceOut, boolean showThreadName) {
        Log.w(LOG_TAG, getCurrentThread(showThreadName) + getStackTrace(stackTraceOut) + text, tr);
    }

    public static void err() {
        err(defaultLog, null, true, false);
    }

    public static void err(boolean stackTraceOut) {
        err(defaultLog, null, stackTraceOut, false);
    }

    public static void err(String text) {
        err(text, null, true, false);
    }

    public static void err(String text, boolean stackTraceOut) {
        err(text, null, stackTraceOut, false);
    }

    public static void err(Throwable tr) {
        err(defaultLog, tr, true, false);
    }

    public static void err(Throwable tr, boolean stackTraceOut) {
        err(defaultLog, tr, stackTraceOut, false);
    }

    public static void err(String text, Throwable tr) {
        err(text, tr, true, false);
    }

    public static void err(String text, boolean stackTraceOut, boolean showThreadName) {
        err(text, null, stackTraceOut, showThreadName);
    }

    public static void err(String text, Throwable tr, boolean stackTraceOut, boolean showThreadName) {
        Log.e(LOG_TAG, getCurrentThread(showThreadName) + getStackTrace(stackTraceOut) + text, tr);
    }

    public static void wtf() {
        wtf(defaultLog, null, true, false);
    }

    public static void wtf(boolean stackTraceOut) {
        wtf(defaultLog, null, stackTraceOut, false);
    }

    public static void wtf(String text) {
        wtf(text, null, true, false);
    }

    public static void wtf(String text, boolean stackTraceOut) {
        wtf(text, null, stackTraceOut, false);
    }

    public static void wtf(Throwable tr) {
        wtf(defaultLog, tr, true, false);
    }

    public static void wtf(Throwable tr, boolean stackTraceOut) {
        wtf(defaultLog, tr, stackTraceOut, false);
    }

    public static void wtf(String text, Throwable tr) {
        wtf(text, tr, true, false);
    }

    public static void wtf(String text, boolean stackTraceOut, boolean showThreadName) {
        wtf(text, null, stackTraceOut, showThreadName);
    }

    public static void wtf(String text, Throwable tr, boolean stackTraceOut, boolean showThreadName) {
        // Goes through Log.e, not Log.wtf, so this is an ordinary error entry marked by ' WTF? '
        // between the prefix and the text.
        Log.e(LOG_TAG, getCurrentThread(showThreadName) + getStackTrace(stackTraceOut) + " WTF? " + text, tr);
    }

    // Names the caller of the public logging method (frame 5 of the current stack).
    private static String getStackTrace(boolean stackTraceOut) {
        // Stays empty when lookup is off or the stack is too short, leaving only the separator.
        String log = "";
        if (stackTraceOut) try {
            // Frame 5 is the caller only when the call came through one of the short overloads;
            // calling a four-argument form directly names the method one level further up the
            // stack.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements.length > 5) {
                StackTraceElement stackTraceElement = stackTraceElements[5];
                // Keeps only the part of the method name after its last dot, if there is one.
                String[] methodNameParts = stackTraceElement.getMethodName().split("\\.");
                String className = stackTraceElement.getClassName();
                String[] classNameParts = className.split("\\.");
                // Reduces the fully qualified class name to its last segment, e.g.
                // com.am.wrapper.Wrapper becomes Wrapper; a nested class keeps its $ suffix.
                className = classNameParts[classNameParts.length - 1];
                log += className + ": " + methodNameParts[methodNameParts.length-1];
            }
        } catch (Exception e) {
            // A failed lookup is logged as its own entry, and the main entry is still written
            // without a caller.
            Log.e(LOG_TAG, "getStackTrace exception. ", e);
        }
        // The separator is appended unconditionally, so every entry contains ' > ' even with
        // lookup off.
        return log + " > ";
    }

    private static String getCurrentThread(boolean showThreadName) {
        // The thread name is upper-cased, quoted and followed by one space before the caller part.
        return showThreadName ? "Thread - \"" + Thread.currentThread().getName().toUpperCase() + "\" " : "";
    }
}
