/*
 * Wraps one AsyncHttpClient web socket connection and reports its life cycle to a single
 * SocketListener. open starts an asynchronous connect, using the SSL context and trust managers
 * from a KeyPinStore when one is given. The completion callback either reports an error or
 * installs the text and close callbacks and then reports open. The connecting and connected flags
 * track this life cycle for the controller, which polls them.
 */
package com.sybenor.android.sdk.js;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.sybenor.android.sdk.TectonicSDK;
import com.sybenor.android.sdk.utils.KeyPinStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Simple wrapper around the underlying web socket implementation.
 */
public class WebSocket {

    /**
     * Standard WebSocket close status codes; in this class only CLOSE_ABNORMAL is used, for a
     * failed connect.
     */
    public static final int CLOSE_GOING_AWAY = 1001;
    public static final int CLOSE_PROTOCOL_ERROR = 1002;
    public static final int CLOSE_UNSUPPORTED = 1003;
    public static final int CLOSE_NO_STATUS = 1005;
    public static final int CLOSE_ABNORMAL = 1006;
    public static final int CLOSE_NORMAL = 1000;

    /**
     * connecting is true from open until the connect callback runs; connected is true from onOpen
     * until onClose or onError.
     */
    private boolean connected = false;
    private boolean connecting = false;
    private SocketListener listener;
    private String url;
    private String TAG = WebSocket.class.getSimpleName();

    private KeyPinStore keyPinStore;
    /**
     * The library socket is set only after a successful connect and is null until then.
     */
    private com.koushikdutta.async.http.WebSocket socket;

    public WebSocket(String url, KeyPinStore keyPinStore) {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "Creating Websocket:" + this);
        }
        this.url = url;
        this.keyPinStore = keyPinStore;
    }

    /**
     * connected is cleared before the listener is told, so the listener already sees isConnected
     * as false.
     */
    private void onClose() {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "onClose()");
        }
        connected = false;
        if (listener != null) {
            listener.onClose();
        } else {
            Log.w(TAG, "onClose - no listener!");
        }
    }

    /**
     * connected is cleared before the listener runs; SocketController.onError relies on this to
     * tell an error on its current socket from an error on another one.
     */
    private void onError(final String error, final int code) {
        connected = false;
        if (listener != null) {
            listener.onError(error, code);
        } else {
            Log.w(TAG, "onError - no listener!");
        }
    }

    private void onMessage(String msg) {
        if ( TectonicSDK.DEBUG ) {
            Log.d(TAG, "onMessage(" + msg +")");
        }
        if (listener != null) {
            listener.onMessage(msg);
        } else {
            Log.w(TAG, "onMessage - no listener!");
        }
    }

    private void onOpen() {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "onOpen()");
        }
        connected = true;
        if (listener != null) {
            listener.onOpen();
        } else {
            Log.w(TAG, "onOpen - no listener!");
        }
    }

    /**
     * Always ends with onClose, even when no connection was made or closing threw, so the listener
     * hears a close for every call; the library's closed callback can report a second one.
     */
    void close() {
        try {
            if (socket != null) {
                socket.getSocket().close();
            }
        } catch (Exception e) {
            Log.w(TAG, "Error closing socket", e);
        }
        onClose();
    }

    public String getUrl() {
        return url;
    }

    boolean isConnected() {
        return connected;
    }

    boolean isConnecting() {
        return connecting;
    }

    void open() {
        connecting = true;

        if ( socket != null && TectonicSDK.DEBUG ) {
            Log.e(TAG, "WTF IS THIS SOCKET NOT NULL????: " + socket);
        }

        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "creating new socket(url:" + url + ") with pinning(" + (keyPinStore != null) + "), socket: " + socket);
        }
        // getDefaultInstance returns a shared client, so these SSL settings change that shared
        // client's middleware on every open; without a KeyPinStore both are reset to null.
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        if (keyPinStore != null) {
            client.getSSLSocketMiddleware().setSSLContext(keyPinStore.getContext());
            client.getSSLSocketMiddleware().setTrustManagers(keyPinStore.getTrustManagers());
        } else {
            client.getSSLSocketMiddleware().setSSLContext((SSLContext) null);
            client.getSSLSocketMiddleware().setTrustManagers((TrustManager[]) null);
        }


        // Create new socket
        client.websocket(url, null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception error, com.koushikdutta.async.http.WebSocket newSocket) {
                if (TectonicSDK.DEBUG) {
                    Log.d(TAG, "websocket completed open");
                }
                // Cleared before either outcome is reported, so a listener polling isConnecting
                // stops waiting in both cases.
                connecting = false;
                if (error != null) {
                    Log.e(TAG, "websocket.onCompleted error: " + error.getMessage(), error);
                    WebSocket.this.onError(error.getMessage(), CLOSE_ABNORMAL);
                } else {
                    // The socket and its callbacks are in place before onOpen, so sends made in
                    // response to the open already have a socket.
                    socket = newSocket;
                    socket.setStringCallback(new com.koushikdutta.async.http.WebSocket.StringCallback() {
                        @Override
                        public void onStringAvailable(String s) {
                            WebSocket.this.onMessage(s);
                        }
                    });
                    // A close by the server or a dropped link reaches the listener as onClose.
                    socket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            WebSocket.this.onClose();
                        }
                    });
                    if (TectonicSDK.DEBUG) {
                        Log.d(TAG, "created socket: " + socket);
                    }
                    WebSocket.this.onOpen();
                }
            }
        });
    }

    /**
     * Sends the text through the library socket, which exists only after a successful open.
     */
    void send(Object method_json) {

        final String json_str = method_json.toString();

        // Send the message
        socket.send(json_str);
    }

    /**
     * Passing null detaches the owner, and later events are then only logged as warnings.
     */
    void setListener(SocketListener listener) {
        if (TectonicSDK.DEBUG) {
            Log.d(TAG, "setListener:" + listener);
        }
        this.listener = listener;
    }

    /**
     * onError is reported only for a failed connect here, while onClose follows an explicit close
     * or the library's closed callback.
     */
    interface SocketListener {
        void onClose();

        void onError(String error, int code);

        /**
         * Called with each received text message.
         */
        void onMessage(String msg);

        void onOpen();
    }
}
