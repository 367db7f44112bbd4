/*
 * Converts values between the J2V8 JavaScript runtime and org.json: V8 objects and arrays become
 * JSONObject and JSONArray trees, and JSON trees become new V8 handles. Conversion recurses
 * through nested values. Each intermediate V8 handle that is read or created along the way is
 * released once its contents are copied, so only the top-level result stays with the caller. It
 * also resolves named script callbacks into V8Function handles and offers helpers that release
 * handles and parameter arrays. A value that cannot be converted is logged and skipped, and the
 * rest of the conversion goes on.
 */
package com.sybenor.android.sdk.js;

import android.util.Log;

import com.eclipsesource.v8.Releasable;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.sybenor.android.sdk.utils.GenUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class used to bridge objects between JS and Java runtimes.
 *
 */
public class JsWrapper {

    private static final boolean DEBUG = false;
    private static String TAG = JsWrapper.class.getSimpleName();

    /**
     * Binds the function with the specified name within the object.
     */
    public static V8Function bind(final V8Object from, String name) {
        // When the property is a function, its handle is returned and the caller becomes
        // responsible for releasing it; any other non-null value yields null after a warning.
        final V8Object _this = from.getObject(name);
        if (_this != null) {
            if (_this instanceof V8Function) {
                return (V8Function) _this;
            } else {
                Log.w(TAG, "This(" + name + ") is not a V8Function: " + _this);
            }
        }
        return null;
    }

    /**
     * The V8Array test must come first because every V8Array is also a V8Object; a null argument
     * falls through to convertObject and yields null.
     */
    public static Object convert(V8Object object) {
        if (object instanceof V8Array) {
            return convertArray((V8Array) object);
        } else {
            return convertObject(object);
        }
    }

    public static JSONArray convertArray(V8Array object) {
        return create(object);
    }

    public static JSONObject convertObject(V8Object object) {
        return create(object);
    }

    /**
     * Convenience method for parsing a v8 object into a json object.
     */
    private static JSONObject create(V8Object object) {
        // A null object converts to null, not to an empty JSONObject.
        if (object == null) {
            return null;
        }

        final JSONObject res = new JSONObject();
        // Nested V8 values are converted recursively by put and then released; primitives are
        // copied as they are.
        for (String key : getKeys(object)) {
            final Object value = object.get(key);
            put(res, key, value);
            release(value);
        }
        return res;
    }

    /**
     * Any failure while reading the keys, including a null result, falls back to an empty array,
     * so create returns an empty JSONObject instead of throwing.
     */
    private static String[] getKeys(V8Object object) {
        try {
            String[] keys = object.getKeys();
            if (keys != null || keys.length > 0) {
                return keys;
            }
        } catch (Exception e) {
            // Ignore
        }
        return new String[0];
    }

    public static String print(V8Object val) {
        return GenUtils.print(val);
    }

    /**
     * A JSONException, for example from a NaN or infinite number, drops only this key with a
     * warning; the remaining keys are still converted.
     */
    private static void put(final JSONObject res, String key, Object value) {
        try {
            if (value instanceof V8Array) {
                res.put(key, create((V8Array) value));
            } else if (value instanceof V8Object) {
                res.put(key, create((V8Object) value));
            } else {
                // Anything that is not a V8 handle is stored unchanged.
                res.put(key, value);
            }
        } catch (JSONException e) {
            Log.w(TAG, "Error adding this object(" + key + "): " + GenUtils.print(value));
        }
    }

    /**
     * Releases only J2V8 handles; strings, boxed primitives and null pass through untouched, so it
     * can be called on any value read from a runtime.
     */
    public static void release(Object _this) {
        if (_this instanceof Releasable) {
            ((Releasable) _this).release();
        }
    }

    /**
     * Releases a set of parameters and the array itself. Non-releasable parameters are skipped.
     */
    public static void releaseParameters(V8Array parameters) {
        if (parameters == null) return;
        // parameters.get returns a new handle for each object element, and that handle is released
        // at once; primitive elements are skipped by release.
        for (int idx = 0; idx < parameters.length(); idx++) {
            release(parameters.get(idx));
        }
        parameters.release();
    }

    /**
     * Returns a new V8Object that the caller owns and must release; nested objects and arrays are
     * built recursively.
     */
    public static V8Object convert(V8 rt, JSONObject handshakeResult) {
        return create(rt, handshakeResult);
    }

    public static V8Array convert(V8 rt, JSONArray array) {
        return create(rt, array);
    }

    /**
     * Releases each releasable element; unlike the V8Array overload there is no container to
     * release here. A null array is ignored.
     */
    public static void releaseParameters(Object[] parameters) {
        if (parameters  == null ) return;
        for (int idx = 0; idx < parameters.length; idx++ ) {
            Object param = parameters[idx];
            release(param);
        }
    }

    /////////////////////////////////////////////////////////////
    ////// JSONObject <-> V8Object Conversion Stuff /////////////
    /////////////////////////////////////////////////////////////

    /**
     * Convenience method for parsing a v8 array into a json array.
     */
    private static JSONArray create(V8Array array) {
        if (array == null) {
            return null;
        }

        // Elements are copied in index order, and each handle read is released after conversion,
        // so only the returned JSON remains.
        final JSONArray res = new JSONArray();
        for (int idx = 0; idx < array.length(); idx++) {
            final Object value = array.get(idx);
            put(res, value);
            release(value);
        }
        return res;
    }

    /**
     * Nested handles are converted recursively; other values are appended unchanged.
     */
    private static void put(JSONArray res, Object value) {
        if (value instanceof V8Array) {
            res.put(create((V8Array) value));
        } else if (value instanceof V8Object) {
            res.put(create((V8Object) value));
        } else {
            res.put(value);
        }
    }

    /**
     * Convenience method for converting a JSONObject into a V8 object.
     */
    private static V8Object create(V8 rt, JSONObject obj) {
        // The result is a new handle the caller must release; keys are added in the JSONObject's
        // iteration order.
        final V8Object res = new V8Object(rt);
        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            final String key = iter.next();
            try {
                put(rt, res, key, obj.get(key));
            } catch (JSONException e) {
                Log.w(TAG, "Error adding " + key, e);
            }
        }
        return res;
    }

    private static void put(V8 rt, V8Object res, String key, Object o) {
        // A nested object or array is added and then its handle released; res keeps the value.
        if (o instanceof JSONObject) {
            final V8Object child = create(rt, (JSONObject) o);
            res.add(key, child);
            child.release();
        } else if (o instanceof JSONArray) {
            final V8Array child = create(rt, (JSONArray) o);
            res.add(key, child);
            child.release();
        } else if (o instanceof Integer) {
            res.add(key, (int) o);
        } else if (o instanceof Double) {
            res.add(key, (double) o);
        } else if (o instanceof Boolean) {
            res.add(key, (boolean) o);
        } else if (o instanceof String) {
            res.add(key, (String) o);
        } else {
            // A value with no branch above, such as a Long or JSONObject.NULL, is logged and left
            // out of the V8 object.
            Log.w(TAG, "Couldn't find method for adding('" + key + "'): " + GenUtils.print(o));
        }
    }

    /**
     * An unsupported element throws inside the loop, is caught and logged, and the loop goes on,
     * so that element is dropped: for example [1, JSONObject.NULL, "a"] becomes [1, "a"], and
     * every later index moves down by one.
     */
    private static V8Array create(V8 rt, JSONArray array) {
        final V8Array res = new V8Array(rt);
        for (int idx = 0; idx < array.length(); idx++) {
            try {
                final Object o = array.get(idx);
                if (o instanceof Integer) {
                    res.push((int) o);
                } else if (o instanceof Boolean) {
                    res.push((boolean) o);
                } else if (o instanceof Double) {
                    res.push((double) o);
                } else if (o instanceof String) {
                    res.push((String) o);
                } else if (o instanceof JSONObject) {
                    final V8Object child = create(rt, (JSONObject) o);
                    res.push(child);
                    child.release();
                } else if (o instanceof JSONArray) {
                    final V8Array child = create(rt, (JSONArray) o);
                    res.push(child);
                    child.release();
                } else {
                    throw new Exception("Didn't find v8 conversion for this: " + GenUtils.print(o));
                }
            } catch (Exception e) {
                Log.w(TAG, "Error parsing JSONArray", e);
            }
        }
        return res;
    }
}
