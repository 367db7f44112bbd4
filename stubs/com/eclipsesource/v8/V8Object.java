// Stand-in for J2V8's V8Object (J2V8 has no Linux Arm build): a handle on a JavaScript object of the
// Rhino-backed V8 runtime. Handles hold no native memory, so release() frees nothing and may be
// called any number of times; the JavaScript object lives on while the script can reach it.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;

public class V8Object implements Releasable {

    final V8 v8;
    /** The JavaScript object; null when this handle stands for undefined. */
    final Scriptable js;

    V8Object(V8 v8, Scriptable js) {
        this.v8 = v8 == null ? (V8) this : v8;
        this.js = js;
    }

    public V8Object(V8 v8) {
        this(v8, v8.newObject(false));
    }

    public V8Object add(String key, int value) {
        return put(key, value);
    }

    public V8Object add(String key, double value) {
        return put(key, value);
    }

    public V8Object add(String key, boolean value) {
        return put(key, value);
    }

    public V8Object add(String key, String value) {
        return put(key, value);
    }

    public V8Object add(String key, V8Object value) {
        return put(key, value);
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String jsName) {
        return put(jsName, v8.function(callback, null, null, false));
    }

    public V8Object registerJavaMethod(Object target, String javaName, String jsName, Class<?>[] parameterTypes) {
        return registerJavaMethod(target, javaName, jsName, parameterTypes, false);
    }

    /** With includeReceiver, the JavaScript receiver ("this") is passed as the first argument. */
    public V8Object registerJavaMethod(Object target, String javaName, String jsName, Class<?>[] parameterTypes,
                                       boolean includeReceiver) {
        return put(jsName, v8.function(null, target, V8.findMethod(target.getClass(), javaName, parameterTypes),
                includeReceiver));
    }

    public Object get(String key) {
        Context cx = v8.enter();
        try {
            // as obj[key] in the script: a key such as "11" names an index property
            return v8.toJava(ScriptRuntime.getObjectElem(object(), key, cx, v8.js));
        } finally {
            Context.exit();
        }
    }

    /** Objects, arrays and functions come back as handles, undefined as an undefined handle. */
    public V8Object getObject(String key) {
        return asObject(get(key), key);
    }

    public String[] getKeys() {
        v8.enter();
        try {
            Object[] ids = object().getIds();
            String[] keys = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                keys[i] = String.valueOf(ids[i]);
            }
            return keys;
        } finally {
            Context.exit();
        }
    }

    public Object executeFunction(String name, V8Array parameters) {
        Context cx = v8.enter();
        try {
            Object fn = ScriptableObject.getProperty(object(), name);
            if (!(fn instanceof Function)) {
                throw new RuntimeException(name + " is not a function");
            }
            Object[] args = parameters == null ? new Object[0] : parameters.elements();
            return v8.toJava(((Function) fn).call(cx, v8.js, js, args));
        } finally {
            Context.exit();
        }
    }

    public V8Object executeObjectFunction(String name, V8Array parameters) {
        return asObject(executeFunction(name, parameters), name + "()");
    }

    /**
     * Unlike J2V8, which throws IllegalStateException on later use, the handle stays usable after
     * release.
     */
    @Override
    public void release() {
    }

    @Override
    public String toString() {
        if (js == null) {
            return "undefined";
        }
        v8.enter();
        try {
            return Context.toString(js);
        } finally {
            Context.exit();
        }
    }

    private V8Object put(String key, Object value) {
        Context cx = v8.enter();
        try {
            ScriptRuntime.setObjectElem(object(), key, v8.toJs(value), cx, v8.js);
            return this;
        } finally {
            Context.exit();
        }
    }

    private Scriptable object() {
        if (js == null) {
            throw new UnsupportedOperationException("undefined");
        }
        return js;
    }

    static V8Object asObject(Object value, String what) {
        if (value == null || value instanceof V8Object) {
            return (V8Object) value;
        }
        throw new RuntimeException(what + " is not an object: " + value);
    }
}
