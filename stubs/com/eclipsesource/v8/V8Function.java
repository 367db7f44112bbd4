// Stand-in for J2V8's V8Function: a handle on a JavaScript function of the Rhino-backed V8 runtime.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class V8Function extends V8Object {

    V8Function(V8 v8, Scriptable js) {
        super(v8, js);
    }

    /** Calls the function; a null receiver means the global object, null parameters mean none. */
    public Object call(V8Object receiver, V8Array parameters) {
        Context cx = v8.enter();
        try {
            Scriptable self = receiver == null || receiver.js == null ? v8.js : receiver.js;
            Object[] args = parameters == null ? new Object[0] : parameters.elements();
            return v8.toJava(((Function) js).call(cx, v8.js, self, args));
        } finally {
            Context.exit();
        }
    }
}
