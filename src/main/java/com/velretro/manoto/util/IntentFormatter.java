/*
 * Turns intents, bundles, arrays and lists into strings for log lines, with a null input becoming
 * "null". It also finds a calling method by reading the current thread's stack trace at a fixed
 * depth. format(Intent) builds on format(Bundle), and describe only forwards to format.
 */
package com.velretro.manoto.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Readable strings of intents, bundles, arrays and lists, and of the calling method, for log lines.
 */
public class IntentFormatter {

    public static String format(Intent intent) {
        if (intent == null) {
            return "null";
        }
        return intent + " extras: " + format(intent.getExtras());
    }

    public static String format(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the opening brace, so the comma goes
            // only between entries: keys a and b holding 1 and 2 give {a=1, b=2}, and an empty
            // bundle gives {}.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    /**
     * Arrays.toString gives "[1, 2]" for {1, 2} and "null" for a null array.
     */
    public static String format(int[] values) {
        return Arrays.toString(values);
    }

    public static String format(Object[] values) {
        return Arrays.toString(values);
    }

    public static String format(List<?> list) {
        // A list of x and y gives "2 items: [x, y]".
        return list == null ? "null" : list.size() + " items: " + list;
    }

    /** One item per line. */
    public static String formatList(List<?> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder().append(list.size()).append(" items:");
        for (Object item : list) {
            sb.append("\n  ").append(item);
        }
        return sb.toString();
    }

    public static String describe(Intent intent) {
        return format(intent);
    }

    public static String describe(Bundle bundle) {
        return format(bundle);
    }

    /** The method that called the method calling this, as Class.method(File:line). */
    public static String getCaller() {
        // Depth 4 is the frame below the logging method. When Foo.bar calls a log helper that
        // calls getCaller, the element returned is Foo.bar. getCaller and callerName must be
        // called directly from that helper, or the fixed depth lands on the wrong frame.
        StackTraceElement caller = callerOf(4);
        return caller == null ? "unknown" : caller.toString();
    }

    /** The name of the method that called the method calling this. */
    public static String callerName() {
        StackTraceElement caller = callerOf(4);
        return caller == null ? "unknown" : caller.getClassName() + "." + caller.getMethodName();
    }

    private static StackTraceElement callerOf(int depth) {
        // 0 = getStackTrace, 1 = callerOf, 2 = getCaller/callerName, 3 = the logging method.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // A stack shorter than five frames yields null, which both callers turn into "unknown".
        return stack.length > depth ? stack[depth] : null;
    }

    public static void log(String message, int priority) {
        Timber.log(priority, message);
    }
}
