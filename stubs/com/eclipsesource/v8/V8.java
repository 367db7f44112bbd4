// Stand-in for J2V8's V8 runtime (J2V8 has no Linux Arm build): runs JavaScript with Mozilla Rhino.
// As in J2V8: the runtime is used only from the thread that created it; JavaScript values reach Java
// as Integer (whole numbers), Double, String, Boolean, null, V8Function, V8Array, V8Object, or an
// undefined V8Object whose getKeys() throws UnsupportedOperationException; a Java exception in a
// registered method is thrown into the script as an Error, and a script error reaches Java as a
// RuntimeException.
package com.eclipsesource.v8;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class V8 extends V8Object {

    private final Thread thread = Thread.currentThread();
    private boolean released;

    private V8(Scriptable global) {
        super(null, global);
    }

    public static V8 createV8Runtime() {
        Context cx = enterContext();
        try {
            return new V8(cx.initStandardObjects());
        } finally {
            Context.exit();
        }
    }

    public Object executeScript(String script) {
        Context cx = enter();
        try {
            return toJava(cx.evaluateString(js, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    /** Later use of the runtime throws; leaks are not tracked, so the flag changes nothing. */
    public void release(boolean reportMemoryLeaks) {
        if (!released) {
            checkThread();
            released = true;
        }
    }

    void checkThread() {
        if (released) {
            throw new IllegalStateException("Runtime released");
        }
        if (Thread.currentThread() != thread) {
            throw new Error("Invalid V8 thread access");
        }
    }

    /** Enters a Rhino context on the runtime's thread; the caller must call Context.exit(). */
    Context enter() {
        checkThread();
        return enterContext();
    }

    private static Context enterContext() {
        boolean fresh = Context.getCurrentContext() == null;
        Context cx = Context.enter();
        if (fresh) {
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
        }
        return cx;
    }

    Scriptable newObject(boolean array) {
        Context cx = enter();
        try {
            return array ? cx.newArray(js, 0) : cx.newObject(js);
        } finally {
            Context.exit();
        }
    }

    Object toJava(Object value) {
        if (value == null) {
            return null;
        } else if (value == Undefined.instance || value == Scriptable.NOT_FOUND) {
            return new V8Object(this, null);
        } else if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        } else if (value instanceof Function) {
            return new V8Function(this, (Scriptable) value);
        } else if (value instanceof NativeArray) {
            return new V8Array(this, (Scriptable) value);
        } else if (value instanceof Scriptable) {
            return new V8Object(this, (Scriptable) value);
        } else if (value instanceof CharSequence) {
            return value.toString();
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == (int) d ? (Object) (int) d : (Object) d;
        }
        return value;
    }

    Object toJs(Object value) {
        if (value instanceof V8Object) {
            Scriptable s = ((V8Object) value).js;
            return s == null ? Undefined.instance : s;
        } else if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return Context.javaToJS(value, js);
    }

    static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                // Walks superclasses with getDeclaredMethod, so private and protected methods are
                // found too; J2V8 uses getMethod, which sees only public ones.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + type);
    }

    Function function(JavaVoidCallback callback, Object target, Method method, boolean includeReceiver) {
        JavaFunction fn = new JavaFunction(callback, target, method, includeReceiver);
        fn.setParentScope(js);
        fn.setPrototype(ScriptableObject.getFunctionPrototype(js));
        return fn;
    }

    /** A JavaScript function that runs a JavaVoidCallback or a Java method. */
    private final class JavaFunction extends BaseFunction {
        private final JavaVoidCallback callback;
        private final Object target;
        private final Method method;
        private final boolean includeReceiver;

        JavaFunction(JavaVoidCallback callback, Object target, Method method, boolean includeReceiver) {
            this.callback = callback;
            this.target = target;
            this.method = method;
            this.includeReceiver = includeReceiver;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            V8Object receiver = new V8Object(V8.this, thisObj);
            try {
                if (callback != null) {
                    callback.invoke(receiver, new V8Array(V8.this, cx.newArray(js, args.clone())));
                    return Undefined.instance;
                }
                return toJs(method.invoke(target, javaArguments(receiver, args)));
            } catch (InvocationTargetException e) {
                throw scriptError(e.getCause());
            } catch (Throwable e) {
                throw scriptError(e);
            }
        }

        /** "new Name(...)": the method runs with the new object as receiver, which is the result. */
        @Override
        public Scriptable construct(Context cx, Scriptable scope, Object[] args) {
            Scriptable self = cx.newObject(js);
            call(cx, scope, self, args);
            return self;
        }

        private Object[] javaArguments(V8Object receiver, Object[] args) {
            Class<?>[] types = method.getParameterTypes();
            Object[] out = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (i == 0 && includeReceiver) {
                    out[i] = receiver;
                } else if (i == types.length - 1 && method.isVarArgs()) {
                    Class<?> element = types[i].getComponentType();
                    Object rest = Array.newInstance(element, Math.max(0, args.length - next));
                    for (int k = 0; k < Array.getLength(rest); k++) {
                        Array.set(rest, k, argument(element, args[next++]));
                    }
                    out[i] = rest;
                } else {
                    out[i] = argument(types[i], next < args.length ? args[next++] : Undefined.instance);
                }
            }
            return out;
        }

        private Object argument(Class<?> type, Object value) {
            Object java = toJava(value);
            return type == String.class && java != null ? java.toString() : java;
        }

        private RuntimeException scriptError(Throwable e) {
            if (e instanceof RhinoException) {
                return (RhinoException) e;
            }
            EcmaError error = ScriptRuntime.constructError("Error", String.valueOf(e));
            error.initCause(e);
            return error;
        }
    }
}
