// Stand-in for J2V8's V8Array: a handle on a JavaScript array of the Rhino-backed V8 runtime.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Array extends V8Object {

    V8Array(V8 v8, Scriptable js) {
        super(v8, js);
    }

    public V8Array(V8 v8) {
        this(v8, v8.newObject(true));
    }

    public int length() {
        v8.checkThread();
        return (int) ((NativeArray) js).getLength();
    }

    public Object get(int index) {
        v8.enter();
        try {
            return v8.toJava(ScriptableObject.getProperty(js, index));
        } finally {
            Context.exit();
        }
    }

    public V8Object getObject(int index) {
        return asObject(get(index), "[" + index + "]");
    }

    /**
     * Truncates a Double, so 2.5 gives 2. J2V8 throws V8ResultUndefined for a value that is not an
     * integer.
     */
    public int getInteger(int index) {
        Object value = get(index);
        if (!(value instanceof Number)) {
            throw new RuntimeException("Not a number at [" + index + "]: " + value);
        }
        return ((Number) value).intValue();
    }

    public V8Array push(int value) {
        return append(value);
    }

    public V8Array push(boolean value) {
        return append(value);
    }

    public V8Array push(double value) {
        return append(value);
    }

    public V8Array push(String value) {
        return append(value);
    }

    public V8Array push(V8Object value) {
        return append(value);
    }

    private V8Array append(Object value) {
        v8.enter();
        try {
            ScriptableObject.putProperty(js, length(), v8.toJs(value));
            return this;
        } finally {
            Context.exit();
        }
    }

    /** The elements as JavaScript values, for a function call. */
    Object[] elements() {
        Object[] args = new Object[length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = ScriptableObject.getProperty(js, i);
        }
        return args;
    }
}
