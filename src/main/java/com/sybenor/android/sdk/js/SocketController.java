/*
 * Backs a script-side WebSocket object in a J2V8 runtime with the native WebSocket wrapper. start
 * records the URL. bindMethods then takes the object's onopen, onclose, onerror and onmessage
 * functions, exposes send and close to the script, and opens the connection, so start has to run
 * first. Socket callbacks can arrive outside the runtime's thread, so every call back into the
 * runtime is posted to the supplied Handler. That handler's thread therefore has to be the one
 * that uses the runtime. State changes are mirrored into the script as TecApi._ws.readyState.
 */
package com.sybenor.android.sdk.js;

import android.os.Handler;
import android.util.Log;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.sybenor.android.sdk.TectonicSDK;
import com.sybenor.android.sdk.utils.GenUtils;
import com.sybenor.android.sdk.utils.KeyPinStore;

public class SocketController extends JsWrapper implements WebSocket.SocketListener {

    private static String TAG = SocketController.class.getSimpleName();
    /**
     * The values match the browser WebSocket readyState codes (connecting, open, closing, closed),
     * because setState copies them straight into the script.
     */
    public final static int SOCKET_DISCONNECTED = 3;
    public final static int SOCKET_DISCONNECTING = 2;
    public final static int SOCKET_CONNECTED = 1;
    public final static int SOCKET_INIT = 0;

    private Handler handler;
    private V8 runtime;
    private String url;
    /**
     * The controller owns these callback handles until unbind releases them; each is null before
     * bindMethods and after unbind.
     */
    private V8Function onclose;
    private V8Function onerror;
    private V8Function onmessage;
    private V8Function onopen;
    private WebSocket socket;
    private int state = SOCKET_INIT;
    private KeyPinStore keyPinStore;

    public SocketController(V8 runtime, Handler handler, KeyPinStore keyPinStore) {
        this.runtime = runtime;
        this.handler = handler;
        this.keyPinStore = keyPinStore;
    }

    private V8 getRuntime() {
        return runtime;
    }

    /**
     * url must already be set by start. Any previous socket is replaced through safeCreate, and
     * this controller is registered as listener before the asynchronous open, so the open callback
     * has somewhere to go.
     */
    private void open() {
        if (TectonicSDK.DEBUG) Log.d(TAG, "opening new socket...");
        safeCreate(url);
        socket.setListener(this);
        socket.open();
    }

    /**
     * Posts the call so the function runs on the handler's thread, with no receiver and no
     * arguments. A null function is skipped, and anything the script throws is logged and
     * swallowed.
     */
    private void run(final V8Function fcn) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TectonicSDK.DEBUG) {
                        Log.v(TAG, "running: " + fcn);
                    }
                    if (fcn != null) {
                        fcn.call(null, null);
                    }
                } catch (Throwable e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Blocks the calling thread, polling every 50 ms, until a previous socket finishes connecting
     * and, if that socket was open, until it reports closed.
     */
    private void safeCreate(String url) {
        if (TectonicSDK.DEBUG) {
            Log.i(TAG, "safeCreate: " + url);
        }
        // Clean up any other socket we have
        if (TectonicSDK.DEBUG) Log.i(TAG, "safeCreate: socket != null " + (socket != null));
        if (socket != null) {
            if (TectonicSDK.DEBUG) Log.i(TAG, "safeCreate: socket.isConnecting " + socket.isConnecting());
            if (TectonicSDK.DEBUG) Log.i(TAG, "safeCreate: isConnected " + isConnected());
            // The old socket is detached first, so its callbacks, including the close below, no
            // longer reach this controller or change its state.
            socket.setListener(null);

            // Wait for connecting to finish
            while (socket.isConnecting()) {
                if (TectonicSDK.DEBUG) Log.v(TAG, "Waiting for connecting to finish...");
                sleep(50);
            }

            if (isConnected()) {
                if (TectonicSDK.DEBUG) Log.v(TAG, "Closing stale socket");
                socket.close();

                // Wait for connection to close
                while (isConnected()) {
                    if (TectonicSDK.DEBUG) Log.v(TAG, "Waiting for connected to finish...");
                    sleep(50);
                }

                if (TectonicSDK.DEBUG) Log.v(TAG, "Existing socket is closed");
                socket = null;
            } else {
                if (TectonicSDK.DEBUG) Log.v(TAG, "safeCreate: closing not connected socket.");
                socket.close();
                socket = null;
            }
        }
        // Both branches above leave socket null, so a new wrapper for url is built on every call.
        if (socket == null) {
            socket = new WebSocket(url, keyPinStore);
            if (TectonicSDK.DEBUG) {
                Log.v(TAG, "Created new socket: " + socket);
            }
        }
    }

    /**
     * Interruption is swallowed, so the polling loops keep waiting; the thread's interrupt flag is
     * left cleared.
     */
    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            if (TectonicSDK.DEBUG) {
                Log.w(TAG, "error sleeping");
            }
        }
    }

    /**
     * The update runs on the handler's thread; for SOCKET_CONNECTED the script built is if
     * (TecApi._ws) TecApi._ws.readyState = 1; Errors are logged in debug builds and otherwise
     * ignored.
     */
    private void updateSocketReadyState(final int state) {
        if (TectonicSDK.DEBUG) Log.d(TAG, "updateSocketReadyState(state:" + state + ")");

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runtime.executeScript("if (TecApi._ws) TecApi._ws.readyState = " + state + ";");
                } catch (IllegalStateException e) {
                    if (TectonicSDK.DEBUG) {
                        Log.w(TAG, "Error updating SocketReadyState: " + e.getMessage());
                    }
                } catch (Throwable e) {
                    if (TectonicSDK.DEBUG) {
                        Log.w(TAG, "Error updating SocketReadyState: " + e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Releases the passed object after binding, while the function handles taken from it are kept
     * in the fields. send and close are registered so script calls reach the methods below. open
     * runs last, so url from start must already be set.
     */
    public void bindMethods(final V8Object webSocket) {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "bindMethods, webSocket: " + webSocket + ", this:" + this);
        }
        onopen = bind(webSocket, "onopen");
        onclose = bind(webSocket, "onclose");
        onerror = bind(webSocket, "onerror");
        onmessage = bind(webSocket, "onmessage");
        webSocket.registerJavaMethod(this, "send", "send", new Class<?>[]{Object.class});
        webSocket.registerJavaMethod(this, "close", "close", new Class<?>[]{});
        webSocket.release();
        open();
    }

    /**
     * Close socket.
     */
    public void close() {
        if ( TectonicSDK.DEBUG ) {
            Log.d(TAG, "closing socket: " + socket);
        }
        // Acts only while connected: sets SOCKET_DISCONNECTING, closes the socket, whose close
        // reports back through onClose as SOCKET_DISCONNECTED, then releases the callbacks and
        // drops the socket. A second call, or a call before the socket opens, does nothing.
        if (isConnected()) {
            setState(SOCKET_DISCONNECTING);
            if (socket != null) {
                socket.close();
            }
            unbind();
            socket = null;
        }
    }

    /**
     * Closes the socket without changing state or releasing the callback handles; the listener
     * stays attached, so the close still reaches onClose.
     */
    public void destroy() {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "destroying socket controller");
        }

        if (socket != null) {
            socket.close();
        }
    }

    /**
     * True only while a socket exists and has reported onOpen without a later close or error.
     */
    public boolean isConnected() {
        if ( TectonicSDK.DEBUG ) {
            if ( socket == null ) {
                Log.v(TAG, "isConnected - false, socket is null");
            }
            else {
                Log.v(TAG, "isConnected: " + socket.isConnected());
            }
        }
        return socket != null && socket.isConnected();
    }

    public boolean isConnecting() {
        if ( TectonicSDK.DEBUG ) {
            if ( socket == null ) {
                Log.v(TAG, "isConnecting - false, socket is null");
            }
            else {
                Log.v(TAG, "isConnecting: " + socket.isConnecting());
            }
        }
        return socket != null && socket.isConnecting();
    }

    /**
     * Called by the socket and, directly, by onError. It marks the script's socket closed and runs
     * its onclose on the handler thread.
     */
    @Override
    public void onClose() {
        setState(SOCKET_DISCONNECTED);
        run(onclose);
    }

    /**
     * Fires when there has been an error or the socket was forcibly closed.
     */
    @Override
    public void onError(final String error, final int code) {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "onError(error:" + error + ", code:" + code + ")");
        }
        // WebSocket.onError clears its own connected flag before it calls here, so this check is
        // true only when socket is a different instance that is still connected.
        if (isConnected()) {
            if (TectonicSDK.DEBUG) {
                Log.d(TAG, "We are connected so assuming the failed socket has been abandoned");
            }
            return;
        }

        // First mark socket as disconnected
        setState(SOCKET_DISCONNECTED);

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The script's onerror receives a single close-event-like argument {code,
                    // reason}; for example, a failed connect arrives as code 1006 with the
                    // exception's message.
                    V8Object close = new V8Object(getRuntime()).add("code", code).add("reason", error);
                    V8Array parameters = new V8Array(getRuntime()).push(close);
                    if (onerror != null) {
                        onerror.call(null, parameters);
                    }
                    // Both the argument object and the array are released once the call returns.
                    releaseParameters(parameters);

                    // Always close the socket, assuming there is an issue
                    close();
                    // close acts only on a connected socket, so onClose is called directly to make
                    // sure the script still gets onclose after onerror.
                    onClose();
                } catch (Throwable e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void onMessage(final String msg) {
        if (TectonicSDK.DEBUG) {
            GenUtils.printChunked(TAG, "onMessage(" + msg + ")");
        }

        // Builds a {data: msg} object and passes it to onmessage as its only argument on the
        // handler thread; both handles are released after the call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Build parameters
                    V8Object message = new V8Object(getRuntime()).add("data", msg);
                    V8Array parameters = new V8Array(getRuntime()).push(message);

                    // Send the message
                    if (onmessage != null) {
                        onmessage.call(null, parameters);
                    }
                    releaseParameters(parameters);
                } catch (Throwable e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void onOpen() {
        // setState posts its update before run posts onopen, and the handler runs them in that
        // order, so the script sees readyState 1 when onopen runs.
        setState(SOCKET_CONNECTED);
        run(onopen);
    }

    /**
     * Send data over the socket; registered as a Java method on the JS socket.
     */
    public void send(Object ws_data) {
        try {
            if (TectonicSDK.DEBUG) {
                Log.d(TAG, "sending: " + ws_data);
                Log.d(TAG, "to: " + socket + " on " + this);
            }
            // ws_data comes from the script and is sent as its toString text, so a JS string goes
            // out unchanged; any failure is logged and the message is dropped.
            String method_json = ws_data.toString();
            socket.send(method_json);
        } catch (Exception e) { //NullPointerException
            Log.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores the state and posts it to the script, whose readyState changes only once the handler
     * runs the update.
     */
    public void setState(int state) {
        this.state = state;
        updateSocketReadyState(state);
    }

    /**
     * Only args[0] is used as the URL; the receiver, the script's new WebSocket object, is released
     * immediately.
     */
    public void start(V8Object receiver, String... args) {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "!!! start (e.g create WebSocket with url:" + args[0] + ")");
        }
        this.url = args[0];
        receiver.release();
    }

    /**
     * Releases the four callback handles and nulls them, so later events skip them in run, onError
     * and onMessage instead of calling released handles.
     */
    public void unbind() {
        if (TectonicSDK.DEBUG) Log.v(TAG, "Releasing V8Functions...");
        release(onopen);
        release(onclose);
        release(onerror);
        release(onmessage);
        onopen = null;
        onclose = null;
        onerror = null;
        onmessage = null;
    }
}
