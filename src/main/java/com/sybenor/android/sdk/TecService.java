/*
 * Hosts a J2V8 JavaScript runtime inside an Android service, runs an SDK script from bundled
 * assets, a cached file or a download, and relays app requests into that script and results back
 * out through EventBus. onStartCommand sorts intents into three kinds: a service id starts
 * connect, a method name calls the script, and an intent with neither returns the current vars.
 * Most script work is posted to the single worker HandlerThread so it stays on one thread. connect
 * builds the runtime, exposes native callbacks (timers, socket, localStorage, tecEnv), runs the
 * script and calls TecApi.init, whose callback later reports the connection through setConnected.
 * Results leave as JsonResultEvent tagged with the method id minted by createIntent, and
 * connection state leaves as a sticky TectonicConnectionEvent. The static currentMethodID and
 * isJsConnected are shared across service instances.
 */
package com.sybenor.android.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.sybenor.android.sdk.event.ConnectivityEvent;
import com.sybenor.android.sdk.event.JsonResultEvent;
import com.sybenor.android.sdk.event.TectonicConnectionEvent;
import com.sybenor.android.sdk.event.VarUpdateEvent;
import com.sybenor.android.sdk.js.JsWrapper;
import com.sybenor.android.sdk.js.SocketController;
import com.sybenor.android.sdk.utils.ConnectivityMonitor;
import com.sybenor.android.sdk.utils.EventLogger;
import com.sybenor.android.sdk.utils.FileLogger;
import com.sybenor.android.sdk.utils.GenUtils;
import com.sybenor.android.sdk.utils.GeoCheck;
import com.sybenor.android.sdk.utils.KeyPinStore;
import com.sybenor.android.sdk.utils.OverrideUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.sybenor.android.sdk.TectonicSDK.DEBUG;
import static com.sybenor.android.sdk.js.JsWrapper.releaseParameters;
import static com.sybenor.android.sdk.utils.GenUtils.isBlank;
import static com.sybenor.android.sdk.utils.GenUtils.isServiceRunning;
import static com.sybenor.android.sdk.utils.GenUtils.print;
import static com.sybenor.android.sdk.utils.GenUtils.printChunked;
import static com.sybenor.android.sdk.utils.GenUtils.printStack;

public class TecService extends Service {

    /**
     * Stays -1 until getConfig reads "apiVersion" from the downloaded config.
     */
    public static int API_VERSION = -1;
    /**
     * Intent extra keys: a service id selects the connect path in onStartCommand, a method name
     * selects the call path, and every intent carries a method id that tags the event answering
     * it.
     */
    private static String ARG_METHOD = "MethodName";
    public static String ARG_METHOD_ID = "MethodID";
    private static String ARG_PARAMS = "Parameters";
    private static String ARG_SERVICE_ID = "ServiceID";
    private static String TAG = "TecService";
    public static final String KEY_SERVICE_ID = "sid";
    /**
     * Method names that onStartCommand handles natively instead of forwarding them to TecApi.call.
     */
    public static final String FN_GET_OVERRIDES = "GetOverrides";
    public static final String FN_SET_OVERRIDES = "SetOverrides";
    public static final String FN_GET_CONFIG = "GetConfig";

    /**
     * Root for both the config URL and the script URL whenever their overrides below are null.
     */
    public static String SDK_BASE_URL = "https://dl.vendor.example";

    /**
     * When non-null it is returned as the config URL for every service id, and the service id
     * check in getConfigUrl is skipped.
     */
    public static String SDK_CONFIG_URL;

    /**
     * When non-null it is used for every script version, so the version name no longer affects the
     * URL.
     */
    public static String SDK_JS_URL;

    /**
     * When true, HTTPS downloads use keyPinStore's socket factory and each init loads keyPinStore
     * before connecting; when false keyPinStore is set to null.
     */
    public static boolean PIN_ENABLED = true;

    /**
     * Counter behind getMethodID; it is pre-incremented, so the first id handed out is "1".
     */
    private static int currentMethodID = 0;
    /**
     * Set by the script through tecEnv.setConnected and cleared on disconnect and destroy;
     * onStartCommand reads it to choose between a full connect and answering at once.
     */
    private static boolean isJsConnected = false;
    /**
     * Parsed config cached by getConfig; once it is set, later calls, including those made by a
     * reconnect, return it without downloading again.
     */
    private JSONObject config;
    ConnectivityMonitor connMonitor;

    // Location of the cached js file for the given name
    private File createFileName(String md5Hash) {
        // Callers pass the script version name, so version "core" maps to <filesDir>/core.js;
        // jsDir is only set in onCreate.
        return new File(jsDir + "/" + md5Hash + ".js");
    }

    /**
     * Creates an Intent that initialises the given service
     * @param serviceId the service to initialise
     */
    public static Intent createIntent(final Context context, final int serviceId) {
        // The service id extra makes onStartCommand take its connect branch, and the method id
        // stored here becomes pendingInitMethodID, which is answered with the vars once the script
        // reports it is connected.
        final Intent result = new Intent(context, TecService.class);
        result.putExtra(ARG_SERVICE_ID, serviceId);
        result.putExtra(ARG_METHOD_ID, getMethodID());
        return result;
    }

    /**
     * Runs the teardown synchronously on the caller's thread; the callers shown are worker thread
     * tasks, or onDestroy posting it there.
     */
    private void disconnect() {
        socketDisconnect.run();
    }

    /**
     * Performs a GET and returns the body with every line followed by '\n', so a body "a\r\nb"
     * comes back as "a\nb\n"; IOExceptions propagate to the caller.
     */
    private String downloadFile(final String urlStr) throws IOException {
        if (DEBUG)
            Log.d(TAG, "Downloading: " + urlStr);
        InputStream stream = null;
        try {
           URL url = new URL(urlStr);

            final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            // Pinning only applies to HTTPS connections; with pinning on and no keyPinStore
            // loaded, the download fails before any connection is made.
            if (PIN_ENABLED) {
                if (urlConnection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) urlConnection;
                    if (keyPinStore == null)
                        throw new IOException("No keyPinStore found");
                    httpsConnection.setSSLSocketFactory(keyPinStore.getContext().getSocketFactory());
                }
            }

            // Read timeout of 10 s and connect timeout of 15 s; either expiring throws an
            // IOException out of this method.
            urlConnection.setReadTimeout(10000 /* milliseconds */);
            urlConnection.setConnectTimeout(15000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            // Starts the query
            urlConnection.connect();
            int response = urlConnection.getResponseCode();
            if (DEBUG)
                Log.d(TAG, "The response is: " + response);
            // Only a status of 400 or above counts as a failure here; the body of any lower status
            // is read and returned.
            if (response >= 400)
                throw new IOException("Error downloading file, response: " + response);
            stream = urlConnection.getInputStream();

            // Convert the InputStream into a string

            final BufferedReader r = new BufferedReader(new InputStreamReader(stream));
            // The reader has no explicit charset, so the platform default is used, which is UTF-8
            // on Android.
            StringBuilder total = new StringBuilder();
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line).append('\n');
            }
            final String jsFile = total.toString();
            if (DEBUG)
                printChunked(TAG, "Downloaded: " + jsFile);
            return jsFile;

            // Make sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            // stream is still null when the failure happened before getInputStream, so nothing is
            // closed in that case.
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * true builds a new monitor (onCreate); false detaches and drops it (onDestroy), and teardown
     * errors are only logged so that destroy carries on.
     */
    private void enableConnectionMonitor(final boolean enable) {
        if (enable) {
            connMonitor = new ConnectivityMonitor(this);
        } else {
            try {
                if (connMonitor != null)
                    connMonitor.disconnect(this);
                connMonitor = null;
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, "Error enabling conn monitor: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Used where no request id is known, so the failure event is posted under the method id "ERR".
     */
    private void fatalError(final Throwable err) {
        fatalError("ERR", err);
    }

    /**
     * The app's private files directory, set in onCreate; downloaded scripts are cached there.
     */
    private File jsDir;

    /**
     * Lazily downloads the config from getConfigUrl, parses it, records apiVersion and checks the
     * app's minimum version; every exception inside the try is rethrown as a TectonicException
     * with CONFIG_DOWNLOAD_FAILED.
     */
    private JSONObject getConfig() throws TectonicException {
        try {
            if (config == null) {
                String url = getConfigUrl(serviceId);
                log("Downloading config from " + url);
                final String configJs = downloadFile(url);
                config = new JSONObject(configJs);
                // getInt throws JSONException when "apiVersion" is absent, which the catch below
                // turns into CONFIG_DOWNLOAD_FAILED.
                API_VERSION = config.getInt("apiVersion");
                if (config.has("androidVersion")) {
                    if (DEBUG)
                        Log.d(TAG, "Version: checking app version...");
                    // Example: androidVersion 42 with installed versionCode 40 throws with the
                    // upgrade URL, while 40 against 40 passes; googlePlayURL must be present
                    // whenever androidVersion is, or getString throws.
                    int required = config.getInt("androidVersion");
                    int actual = getVersionCode();
                    String upgradeUrl = config.getString("googlePlayURL");
                    if (required > actual) {
                        throw new TectonicMinimumVersionException(actual, required, upgradeUrl);
                    }
                } else if (DEBUG) {
                    Log.d(TAG, "Version: no app version check needed.");
                }
            }
            return config;
        } catch (UnknownHostException e) {
            throw new TectonicException("Connectivity error downloading config: " + e.getMessage(), TectonicException.CONFIG_DOWNLOAD_FAILED);
        } catch (SSLHandshakeException e) {
            if (DEBUG)
                Log.w(TAG, "SSL exception downloading config", e);
            throw new TectonicException("Error downloading config", e, TectonicException.CONFIG_DOWNLOAD_FAILED);
        } catch (Exception e) {
            throw new TectonicException("Error downloading config", e, TectonicException.CONFIG_DOWNLOAD_FAILED);
        }
    }

    /**
     * The override wins; otherwise the id must be positive, so id 7 gives SDK_BASE_URL +
     * "/config/7.json" and id 0 throws.
     */
    public static String getConfigUrl(final int serviceId) throws Exception {
        String result = SDK_CONFIG_URL;
        if (result != null)
            return result;
        if (serviceId <= 0)
            throw new Exception("Invalid service id: " + serviceId);
        return SDK_BASE_URL + "/config/" + serviceId + ".json";
    }

    /**
     * Example: version "core" gives SDK_BASE_URL + "/js/core.js" unless SDK_JS_URL is set.
     */
    public static String getJsUrl(final String js) {
        String result = SDK_JS_URL;
        if (result != null)
            return result;
        return SDK_BASE_URL + "/js/" + js + ".js";
    }

    private static String getMethodID() {
        // Pre-increment before conversion: successive calls return "1", "2", "3".
        return (++currentMethodID) + "";
    }

    /**
     * Calls TecApi.getOverrides() in the script and converts its result; runtime must already
     * exist, so it is only reached from the worker thread after connect.
     */
    private JSONObject getOverrides() {
        final V8Object api = runtime.getObject("TecApi");
        V8Object tmp = api.executeObjectFunction("getOverrides", null);
        return JsWrapper.convertObject(tmp);
    }

    /**
     * Returns the trimmed text of an APK asset, or null when it can't be opened; retrieveJs treats
     * null or blank as not embedded.
     */
    private String getResourceFileAsString(String fileName) {
        String result = null;

        InputStream resourceAsStream = null;
        BufferedReader reader = null;
        try {
            final AssetManager am = getAssets();
            resourceAsStream = am.open(fileName);
            reader = new BufferedReader(new InputStreamReader(resourceAsStream));
            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                buf.append(line).append("\n");
            }
            if (DEBUG)
            GenUtils.printChunked(TAG, "got file (" + fileName + ") from resources: " + buf);
            // trim removes the trailing newline, unlike readFile and downloadFile, which keep one
            // after each line.
            result = buf.toString().trim();
        } catch (IOException e) {
            if (DEBUG)
                Log.i(TAG, "JS Not found in SDK resources: " +fileName);
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped asset stream.
                    reader.close();
                } catch (IOException e) {
                    error(e);
                }
            }
        }

        return result;
    }

    /**
     * Loaded by the init task before connect and passed on to SocketController; null when pinning
     * is disabled.
     */
    KeyPinStore keyPinStore;
    /**
     * Returns 0 when the package lookup fails, so any positive androidVersion in the config will
     * then exceed it in getConfig.
     */
    private int getVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
            return 0;
        }
    }

    private boolean isConnected() {
        // Both checks are false before the first connect, while socket is still null.
        return socket != null && socket.isConnected();
    }

    private boolean isConnecting() {
        return socket != null && socket.isConnecting();
    }

    /**
     * Treats any throwable whose message contains "Runtime" (case-sensitive) as a script runtime
     * error: "V8 Runtime error" gives true, while a null or blank message gives false.
     */
    private boolean isJsError(final Throwable e) {
        final String err = e.getMessage();
        if (!isBlank(err) && err.contains("Runtime")){
            if (DEBUG)
                Log.d(TAG, "is sdk js runtime error");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRunning(Context ctx) {
        // Delegates to GenUtils.isServiceRunning with this class.
        return isServiceRunning(ctx, TecService.class);
    }

    /**
     * Created by setInterval; shutdownNow stops future ticks, though ticks already posted to the
     * worker thread still run.
     */
    ScheduledExecutorService executor;
    private void killExecutor() {
        if (DEBUG)
            Log.d(TAG, "killing executor");
        if (executor != null)
            executor.shutdownNow();
    }

    /**
     * Destroys the socket, then releases the runtime without reporting leaked handles;
     * isJsConnected is only cleared when both steps complete, and any other exception is passed to
     * error(Object).
     */
    Runnable socketDisconnect = new Runnable() {
        @Override
        public void run() {
            try {
                if (socket != null)
                    socket.destroy();
                try {
                    runtime.release(false);
                } catch (IllegalStateException e) {
                    if (DEBUG)
                        Log.w(TAG, "Runtime release issues: " + e.getMessage());
                    // A second release is attempted once after an IllegalStateException; if it
                    // throws too, the outer catch logs it and isJsConnected stays as it was.
                    runtime.release(false);
                }

                isJsConnected = false;
                log("Socket disconnected");
            } catch (Exception e) {
                error(e);
            }
        }
    };

    /**
     * Exposed to the script as bindws; the script passes its socket object as the first argument
     * and SocketController attaches its methods to it, while a call with no arguments binds
     * nothing.
     */
    JavaVoidCallback bind = new JavaVoidCallback() {
        public void invoke(final V8Object receiver, final V8Array parameters) {
            if (DEBUG)
                Log.i(TAG, "binding...");

            try {
                // Bind methods to the socket
                if (DEBUG)
                    Log.i(TAG, "bind(" + print(parameters) + ")");
                if (parameters.length() > 0) {
                    V8Object jsSocket = (V8Object) parameters.get(0);
                    socket.bindMethods(jsSocket);
                }
                releaseParameters(parameters);
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, "Error binding: " + e.getMessage(), e);
            }
        }
    };

    /**
     * Exposed as setInterval(fn, ms): the first call comes after ms and then every ms, so 30000
     * fires at 30 s, 60 s and so on; a period of zero or less makes scheduleAtFixedRate throw
     * IllegalArgumentException, which is not caught here.
     */
    JavaVoidCallback setInterval = new JavaVoidCallback() {
        public void invoke(final V8Object receiver, final V8Array parameters) {
            if (DEBUG)
                Log.v(TAG, "setInterval(" + print(parameters) + ")");
            final V8Function fn = (V8Function) parameters.getObject(0);
            int ms = parameters.getInteger(1);

            Runnable r = new Runnable() {
                public void run() {
                    // The tick runs on the executor thread, so it hops to the worker thread, where
                    // the rest of the runtime is used, before calling fn.
                    workerThread.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fn.call(null, null);
                            } catch (Exception e) {
                                if (DEBUG)
                                    Log.w(TAG, "Heartbeat error: " + e.getMessage(), e);
                            }
                        }
                    });
                }
            };
            if (DEBUG)
                Log.v(TAG, "Starting heartbeat thread every " + ms + "ms...");
            // A new executor is created on each call, and clearInterval only shuts down the one
            // most recently stored in this field.
            executor = Executors.newSingleThreadScheduledExecutor();
            executor.scheduleAtFixedRate(r, ms, ms, TimeUnit.MILLISECONDS);
            releaseParameters(parameters);
        }
    };

    /**
     * Arguments are only logged; it stops the single executor whatever interval the script names.
     */
    JavaVoidCallback clearInterval = new JavaVoidCallback() {
        public void invoke(final V8Object receiver, final V8Array parameters) {
            try {
                if (DEBUG)
                    Log.v(TAG, "clearInterval(" + print(parameters) + ")");
                killExecutor();
                releaseParameters(parameters);
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, "Error in clearInterval: " + e.getMessage(), e);
            }
        }
    };

    /**
     * Exposed as setTimeout(fn, delay); arguments after the second are ignored, and a missing fn
     * or a delay of 0 or less is logged as "Invalid args", so setTimeout(f, 0) never fires.
     */
    JavaVoidCallback setTimeout = new JavaVoidCallback() {
        public void invoke(final V8Object receiver, final V8Array parameters) {
            try {
                if (DEBUG)
                    Log.v(TAG, "setTimeout(" + print(parameters) + ")");
                V8Function fn = null;
                int delay = -1;
                for (int i = 0; i < parameters.length(); i++) {
                    Object next = parameters.get(i);
                    if (i == 0)
                        fn = (V8Function) next;
                    else if (i == 1)
                        delay = (Integer) next;
                }
                if (fn == null || delay <= 0) {
                    throw new Exception("Invalid args");
                } else {
                    if (DEBUG)
                        Log.d(TAG, "firing timeout delay of "+ delay);
                    final V8Function finalFn = fn;
                    // Posted straight to the worker handler so the callback runs on the same
                    // thread as all other script work.
                    workerThread.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finalFn.call(null, null);
                            } catch (Exception e) {
                                if (DEBUG)
                                    Log.w(TAG, e.getMessage(), e);
                            } finally {
                                // fn is released after its single call, whether or not the call
                                // throws.
                                finalFn.release();
                            }
                        }
                    }, delay);
                }
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, e.getMessage(), e);
            }
        }
    };

    /**
     * Serialises script work on one thread; created in onCreate and closed in onDestroy after
     * disconnect.
     */
    private MyWorkerThread workerThread;
    /**
     * Replaced on each connect, which destroys the previous controller first.
     */
    private SocketController socket;
    /**
     * A fresh runtime is created on every connect and released by socketDisconnect.
     */
    private V8 runtime;
    /**
     * Taken from the latest service id intent; method intents are refused until it is positive.
     */
    private int serviceId;
    private FileLogger fileLogger;
    /**
     * Backs the script's tecEnv object and records the connection type from connectivity events.
     */
    private TecEnv env;

    /**
     * Only logs each argument and releases them; the cast assumes every argument is a script
     * object.
     */
    JavaVoidCallback returnVars = new JavaVoidCallback() {
        public void invoke(final V8Object receiver, final V8Array parameters) {
            if (DEBUG)
                Log.i(TAG, "returnVars()");
            for (int i = 0; i < parameters.length(); i++) {
                V8Object obj = (V8Object) parameters.get(i);
                if (DEBUG)
                    Log.i(TAG, "parameters["+i+"]: " + JsWrapper.print(obj));
            }
            releaseParameters(parameters);
        }
    };

    /**
     * The script calls returnJson(methodID, error, data) as built in onStartCommand; any other
     * argument count is only logged, so no result event reaches the app for that call.
     */
    JavaVoidCallback returnJson = new JavaVoidCallback() {
        public void invoke(final V8Object receiver, final V8Array parameters) {
            String methodID = null;
            try {
                if (DEBUG)
                    Log.i(TAG, "returnJson(" + print(parameters) + ")");
                if (parameters.length() == 3) {
                    methodID = (String) parameters.get(0);
                    JSONObject error = JsWrapper.convertObject((V8Object) parameters.get(1));
                    JSONObject obj = JsWrapper.convertObject((V8Object) parameters.get(2));
                    returnJson(methodID, error, obj);
                } else {
                    if (DEBUG)
                        Log.w(TAG, "This method call has the wrong parameters (expecting 3, received "+parameters.length() +").");
                }
                releaseParameters(parameters);
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, "Error returning json: " + e.getMessage(), e);
                // When the id was read before the failure, the app still gets a SYSTEM_ERROR
                // result under it instead of no reply.
                if (methodID != null)
                    returnError(methodID, e);
            }
        }
    };

    /**
     * Last connection state posted by showUIConnected, used to suppress repeated sticky events for
     * the same state.
     */
    private boolean uiShowingConnected = false;

    /**
     * Posts a failure result that the app matches to its request by methodID.
     */
    private void error(final String methodID, final Throwable err) {
        if (DEBUG)
            Log.d(TAG, "error(methodID:"+methodID+", error:" + err + ")");
        JsonResultEvent ev = new JsonResultEvent(methodID, err);
        EventBus.getDefault().post(ev);
    }

    /**
     * The throw is caught at once; its only effect is to wrap err as a JS_RUNTIME_ERROR
     * TectonicException and post it as the failure for methodID.
     */
    private void fatalError(final String methodID, final Throwable err) {
        try {
            throw new TectonicException("Fatal error", err, TectonicException.JS_RUNTIME_ERROR);
        } catch (TectonicException e) {
            JsonResultEvent ev = new JsonResultEvent(methodID, e);
            EventBus.getDefault().post(ev);
        }
    }

    /**
     * Params travel as a JSON string because intent extras hold strings; with null params the
     * extra is absent, and the script is passed null.
     */
    public static Intent createIntent(final Context ctx, final String methodName, final JSONObject params) {
        final Intent intent = new Intent(ctx, TecService.class);
        intent.putExtra(ARG_METHOD, methodName);
        if (params != null) {
            intent.putExtra(ARG_PARAMS, params.toString());
        }
        intent.putExtra(ARG_METHOD_ID, getMethodID());
        return intent;
    }
    /**
     * Carries no method name and no service id, so onStartCommand's last branch answers with the
     * current vars.
     */
    public static Intent createIntent(final Context ctx) {
        final Intent intent = new Intent(ctx, TecService.class);
        intent.putExtra(ARG_METHOD_ID, getMethodID());
        return intent;
    }

    public Context getCtx() {
        // Gives the anonymous and inner classes the service context, where their own this refers
        // to the inner instance.
        return this;
    }

    /**
     * Logs an error message
     */
    public void error(Object err) {
        // Only logs; unlike error(String, Throwable), no result event is posted.
        log("Error: " + err);
    }

    public JSONObject getVars() {
        // runtime must exist, so calls are made on the worker thread after connect.
        final V8Object api = runtime.getObject("TecApi");
        V8Object tmp = api.executeObjectFunction("getVars", null);
        return JsWrapper.convertObject(tmp);
    }

    /**
     * Writes a message to the console, the file log and the event log
     */
    public void log(String message) {
        // fileLogger is created in onCreate, so logging only works from then on.
        if (DEBUG)
            Log.d(TAG, "log:" + message);
        fileLogger.logMessage(message);
        EventLogger.log(message);
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG)
            Log.d(TAG, "onBind(doing nothing): " + print(intent));
        return null;
    }

    /**
     * Runs on the posting thread and ignores changes while the socket is connecting; otherwise it
     * records the connection type and, on the worker thread, calls TecApi.onOnline or onOffline.
     * If that call fails, a script runtime error becomes a fatal "ERR" result; otherwise, when the
     * device is online, a full connect is tried and a failed connect is torn down.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onConnectivityChange(final ConnectivityEvent ev) {
        if (DEBUG)
            Log.d(TAG, "Connectivity change: " + ev + " isConnecting:" + isConnecting() + ", isConnected:" + isConnected());
        if (isConnecting()) {
            if (DEBUG)
                Log.w(TAG, "Ignoring connectivity change, we are in the process of connecting...");
        } else {
            env.setConnectionType(ev.getConnectionType());
            workerThread.post(new Runnable() {
                @Override
                public void run() {
                    String fn = "onOnline";
                    try {
                        if (!ev.isConnected())
                            fn = "onOffline";
                        if (DEBUG)
                            Log.d(TAG, "Calling " + fn);
                        // Before the first connect runtime is null, so the thrown exception is not
                        // a script error, and an online event leads to connect(); with no service
                        // id set yet, getConfigUrl then throws and disconnect follows.
                        if (runtime != null)
                            runtime.executeScript("TecApi." + fn + "();");
                        else
                            throw new Exception("Can't send " + fn + " - no runtime available");
                    } catch (Throwable e) {
                        if (DEBUG)
                            Log.w(TAG, "Error calling " + fn + ": " + e.getMessage(), e);
                        if (isJsError(e)) {
                            fatalError(e);
                        } else {
                            if (ev.isConnected()) {
                                try {
                                    connect();
                                } catch (Throwable e1) {
                                    if (DEBUG)
                                        Log.w(TAG, "Connect failed: " + e1.getMessage(), e1);
                                    disconnect();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before connect, because createFileName builds cache paths from it.
        jsDir = getFilesDir();

        // prepareHandler must follow start, since getLooper returns null until the thread is
        // running and waits until its looper is ready.
        workerThread = new MyWorkerThread("myWorkerThread");
        workerThread.start();
        workerThread.prepareHandler();

        env = new TecEnv();
        // Registration is needed for onConnectivityChange, and it happens before the monitor is
        // created.
        EventBus.getDefault().register(this);
        // Created before the first log call just below, which writes to it.
        fileLogger = new FileLogger(this);
        enableConnectionMonitor(true);
        log("Service created");
    }

    @Override
    public void onDestroy() {
        log("Service destroyed");
        // Unregistering first stops further connectivity events from posting work to a thread that
        // is about to close.
        EventBus.getDefault().unregister(this);
        // Posts the sticky disconnected event unless one was already the last state shown; this
        // path does not touch the runtime.
        showUIConnected(false);
        killExecutor();

        // Teardown is queued behind any pending script work, and closing the thread from inside
        // its own task lets the queue drain first.
        workerThread.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                workerThread.close();
            }
        });
        enableConnectionMonitor(false);
        // Cleared at once because the flag is static and would otherwise carry over into the next
        // instance of the service.
        isJsConnected = false;
        super.onDestroy();
        log("Destroyed.");
    }

    /**
     * Id of the latest init request still waiting for the connection; a newer init overwrites it,
     * so only the last one gets the vars.
     */
    private String pendingInitMethodID;

    /**
     * Dispatches on the intent's extras: a service id first, then a method name, else a request
     * for the vars. START_NOT_STICKY keeps the system from recreating the service with a null
     * intent after it is killed.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (DEBUG) {
            Log.d(TAG, "onStartCommand(" + print(intent) + ", flags:" + flags + ", startId:" + startId + ")");
            Log.d(TAG, String.format("isSocketConnected(%s) isSocketConnecting(%s) isJsConnected(%s)", isConnected(), isConnecting(), isJsConnected));
        }
        if (intent != null) {
            final String methodID = intent.getStringExtra(ARG_METHOD_ID);
            if (intent.hasExtra(ARG_SERVICE_ID)) {
                // Assigned on the calling thread before the task is posted, so a method intent
                // that follows already sees a positive id.
                serviceId = intent.getIntExtra(ARG_SERVICE_ID, 0);
                if (DEBUG)
                    Log.d(TAG, "attempting connect with method:" + methodID);
                pendingInitMethodID = methodID;
                workerThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The pin store is reloaded on every init, before connect hands it to
                            // SocketController.
                            if (PIN_ENABLED) {
                                if (DEBUG)
                                    Log.d(TAG, "Setting up certificate pin");
                                keyPinStore = KeyPinStore.getInstance(getCtx());
                            }
                            else
                                keyPinStore = null;
                            if (DEBUG)
                                Log.d(TAG, "Setting up sid("
                                        + serviceId
                                        +") jsConnected:" + isJsConnected
                                        + " runtime: " + runtime);
                            // An id of 0 or less fails as IMPLEMENTATION_ERROR; if the script is
                            // not connected, connect runs and the answer comes later through
                            // setConnected; if it is connected, the answer is sent now.
                            if (serviceId <= 0) {
                                throw new TectonicException("Service id must be greater than zero", TectonicException.IMPLEMENTATION_ERROR);
                            } else if (!isJsConnected) {
                                if (DEBUG)
                                    Log.d(TAG, "Calling connect because js is not connected");
                                connect();
                            } else {
                                sendInitResponseIfNeeded();
                            }
                        } catch (final Throwable e) {
                            // Any failure tears down the socket and runtime and posts the error
                            // under this init's id.
                            disconnect();
                            error(methodID, e);
                        }
                    }
                });
            } else if (intent.hasExtra(ARG_METHOD)) {
                // Needs an earlier service id intent; without one the NOT_CONNECTED error is
                // posted at once from the calling thread, wrapped by fatalError as
                // JS_RUNTIME_ERROR.
                if (serviceId > 0) {
                    final String methodName = intent.getStringExtra(ARG_METHOD);
                    final String jsonParamsStr = intent.getStringExtra(ARG_PARAMS);
                    workerThread.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // On success the caller receives {"success":true}; params that
                                // fail to parse produce an error result instead.
                                if (FN_SET_OVERRIDES.equals(methodName)) {
                                    try {
                                        JSONObject obj = new JSONObject(jsonParamsStr);
                                        setOverrides(obj);
                                        JSONObject result = new JSONObject();
                                        result.put("success", true);
                                        returnJson(methodID, null, result);
                                    } catch (JSONException e) {
                                        error(methodID, e);
                                    }
                                } else if (FN_GET_OVERRIDES.equals(methodName)) {
                                    JSONObject result = getOverrides();
                                    returnJson(methodID, null, result);
                                } else if (FN_GET_CONFIG.equals(methodName)) {
                                    // Returns the cached config, downloading it first if no
                                    // connect has loaded it yet.
                                    final JSONObject configJson = getConfig();
                                    returnJson(methodID, null, configJson);
                                } else if (methodName != null){
                                    // Quote the names as JS string literals so they can't break out of the script
                                    // and re-serialise the parameters so only a JSON object literal is embedded
                                    final String paramsLiteral = jsonParamsStr == null
                                            ? "null"
                                            : new JSONObject(jsonParamsStr).toString();
                                    // Example: method "vote", params {"a":1} and id "5" give
                                    // TecApi.call("vote", {"a":1}, function (error, data) {
                                    // returnJson("5", error, data); }); a null method name calls
                                    // nothing and posts no result.
                                    String js = "TecApi.call(" + JSONObject.quote(methodName) + ", " + paramsLiteral + ", function (error, data) {\n" +
                                            "returnJson(" + JSONObject.quote(String.valueOf(methodID)) + ", error, data);\n" +
                                            "});";
                                    // Nothing is returned here; the result arrives later when the
                                    // script invokes its callback, which reaches the returnJson
                                    // Java callback.
                                    runtime.executeScript(js);
                                }
                            } catch (Throwable e) {
                                error(methodID, e);
                            }
                        }
                    });
                } else {
                    try {
                        throw new TectonicException("SDK is not yet initialised", TectonicException.NOT_CONNECTED);
                    } catch (TectonicException e) {
                        fatalError(methodID, e);
                    }
                }
            } else {
                // Answers with the current vars and refreshes the sticky connection event; when
                // the script is not connected it posts NOT_CONNECTED.
                workerThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isJsConnected) {
                                JSONObject result = getVars();
                                returnJson(methodID, null, result);
                                updateConnectionEvent(result);
                            } else {
                                throw new TectonicException("Vote is disconnected", TectonicException.NOT_CONNECTED);
                            }
                        } catch (Exception e) {
                            error(methodID, e);
                        }
                    }
                });
            }
        } else {
            // A null intent is only logged and gets no reply.
            Log.w(TAG, "got null intent - ignoring");
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Builds an error object with code SYSTEM_ERROR and routes it through returnJson, which turns
     * it into a failure event.
     */
    private void returnError(String methodID, Exception ex) {
        try {
            JSONObject error = new JSONObject();
            error.put("message", "Internal error: " + ex.getMessage());
            error.put("code", TectonicException.SYSTEM_ERROR);
            returnJson(methodID, error, null);
        } catch (JSONException e) {
            if (DEBUG)
                Log.w(TAG, "Error creating error json: " + ex.getMessage(), ex);
        }

    }

    /**
     * A non-null error wins: TectonicException.create converts it, and the exception is thrown,
     * caught and posted as a failure; otherwise obj is posted as the success result, even when it
     * is null.
     */
    private void returnJson(final String methodID, JSONObject error, JSONObject obj) {
        if (DEBUG)
            Log.d(TAG, String.format("returnJson method(%s) error(%s) data(%s) ",
                    methodID,
                    error,
                    obj));
        try {
            if (error != null) {
                throw TectonicException.create(error);
            }
            JsonResultEvent ev = new JsonResultEvent(methodID, obj);
            EventBus.getDefault().post(ev);
        } catch (Exception e) {
            error(methodID, e);
        }
    }

    /**
     * Runs only when the script is connected and an init is waiting; called from setConnected and
     * from an init that finds the script already connected, and clearing the id afterwards means
     * each init is answered once.
     */
    private void sendInitResponseIfNeeded() {
        if (isJsConnected && this.pendingInitMethodID != null) {
            V8Object tec = runtime.getObject("TecApi");
            V8Object tmp = tec.executeObjectFunction("getVars", null);
            JSONObject vars = JsWrapper.convertObject(tmp);
            tmp.release();
            updateConnectionEvent(vars);
            if (DEBUG)
                Log.d(TAG, "Sending vars to init callback: " + vars);
            returnJson(this.pendingInitMethodID, null, vars);
            if (DEBUG)
                Log.d(TAG, "Clearing pendingInitMethodID:" + this.pendingInitMethodID);
            this.pendingInitMethodID = null;
            tec.release();
        }
    }

    /**
     * Converts the overrides into a script object and calls TecApi.setOverrides with it as the
     * only argument.
     */
    private void setOverrides(final JSONObject obj) {
        if (DEBUG)
            Log.d(TAG, "reconnectCallback - setOverrides(" + obj + ")");
        V8Object tec = runtime.getObject("TecApi");
        final V8Object ovr = JsWrapper.convert(runtime, obj);
        V8Array params = new V8Array(runtime);
                params.push(ovr);
        tec.executeFunction("setOverrides", params);
    }

    /**
     * Posts a sticky event only when the state changes; connecting with empty vars, e.g. {}, posts
     * nothing and leaves the flag false, so a later call tries again.
     */
    private void showUIConnected(boolean connected) {
        if (DEBUG)
            Log.d(TAG, "showUIConnected(connected:"+connected+")");
        if (uiShowingConnected != connected) {
            if (DEBUG)
                Log.i(TAG, "applying showUIConnected(" + connected + ")");
            try {
                if (connected) {
                    final V8Object vars = runtime.getObject("TecApi").executeObjectFunction("getVars", null);
                    JSONObject varsJson = JsWrapper.convertObject(vars);
                    vars.release();
                    if (varsJson.length() > 0) {
                        if (DEBUG)
                            Log.i(TAG, "posting TectonicConnectionEvent:connected");
                        TectonicSDK.eventBus.postSticky(new TectonicConnectionEvent(varsJson));
                        uiShowingConnected = true;
                    } else {
                        if (DEBUG)
                            Log.i(TAG, "not posting TectonicConnectionEvent since vars are empty");
                    }
                } else {
                    if (DEBUG)
                        Log.i(TAG, "posting TectonicConnectionEvent:disconnected");
                    try {
                        throw new TectonicException("Disconnected", TectonicException.NOT_CONNECTED);
                    } catch (TectonicException e) {
                        // The disconnected event carries a NOT_CONNECTED exception instead of
                        // vars.
                        TectonicSDK.eventBus.postSticky(new TectonicConnectionEvent(e));
                        uiShowingConnected = false;
                    }
                }
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, "Error showing UI connected: " + e.getMessage(), e);
            }
        } else {
            if (DEBUG)
                Log.d(TAG, "no need to set ui to connected:"+connected+" we are already showing: uiShowingConnected:"+uiShowingConnected);
        }
    }

    /**
     * If a connected sticky event already exists, its vars are replaced in place and nothing new
     * is posted; otherwise a new connected sticky event is posted.
     */
    private void updateConnectionEvent(final JSONObject vars) {
        if (DEBUG)
            Log.d(TAG, "updateConnectionEvent: " + vars);
        TectonicConnectionEvent stickyEvent = TectonicSDK.eventBus.getStickyEvent(TectonicConnectionEvent.class);
        if (stickyEvent != null && stickyEvent.isConnected()) {
            if (DEBUG)
                Log.d(TAG, "updating vars on existing sticky event");
            stickyEvent.setVars(vars);
        } else {
            if (DEBUG)
                Log.d(TAG, "posting new sticky event");
            TectonicSDK.eventBus.postSticky(new TectonicConnectionEvent(vars));
        }
    }

    /**
     * Exposed to the script as the tecEnv object; connect registers its getters by name, taking no
     * arguments, plus the callback fields below.
     */
    class TecEnv {
        private String connectionType;

        public V8Object getConfig() {
            // Needs config to be loaded already; retrieveJs calls getConfig before the script
            // runs, so it is loaded by the time the script can call this.
            return JsWrapper.convert(runtime, config);
        }

        public String getSource() {
            return "google";
        }

        public String getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(String connectionType) {
            // Set from onConnectivityChange; it stays null until the first connectivity event.
            this.connectionType = connectionType;
        }

        public int getServiceId() {
            // Reads the outer service's serviceId, so it reflects the latest init intent.
            return serviceId;
        }

        /**
         * Joins the arguments with ", ", writing null ones as "null", so ('a', 3, null) logs "a,
         * 3, null"; it goes to EventLogger only, not to fileLogger.
         */
        public JavaVoidCallback logMessage = new JavaVoidCallback() {
            public void invoke(final V8Object receiver, final V8Array parameters) {
                try {
                    StringBuilder result = new StringBuilder();
                    for (int i = 0; i < parameters.length(); i++) {
                        Object next = parameters.get(i);
                        String value = "null";
                        if (next != null) {
                            value = next.toString();
                        }

                        if (i != 0)
                            result.append(", ");
                        result.append(value);
                    }
                    if (DEBUG)
                        Log.d(TAG, "tecEnv.logMessage("+result+")");

                    EventLogger.log(result.toString());
                    JsWrapper.release(receiver);
                    JsWrapper.releaseParameters(parameters);
                } catch (Exception e) {
                    if (DEBUG)
                        Log.w(TAG, "Couldn't log message: " + e.getMessage(), e);
                }
            }
        };

        public String getDeviceId() {
            return TectonicSDK.getAndroidDeviceId(getCtx());
        }

        public String getNativeSDKVersion() {
            return TectonicSDK.VERSION_NAME;
        }

        /**
         * The script's init callback passes a boolean; the flag is set before
         * sendInitResponseIfNeeded because that method checks it.
         */
        JavaVoidCallback setConnected = new JavaVoidCallback() {
            public void invoke(final V8Object receiver, final V8Array parameters) {
                if (DEBUG)
                    Log.i(TAG, "setConnected(" + print(parameters) + ")");
                isJsConnected = (Boolean) parameters.get(0);
                showUIConnected(isJsConnected);
                releaseParameters(parameters);
                sendInitResponseIfNeeded();

            }
        };

        /**
         * Converts the first argument to JSON and posts it as a VarUpdateEvent on
         * EventBus.getDefault().
         */
        public JavaVoidCallback variablesUpdated = new JavaVoidCallback() {
            public void invoke(final V8Object receiver, final V8Array parameters) {
                if (DEBUG)
                    Log.i(TAG, "variablesUpdated(" + print(parameters) + ")");
                try {
                    final V8Object jsJson = (V8Object) parameters.get(0);
                    final JSONObject json = JsWrapper.convertObject(jsJson);

                    // Release our V8 objects...
                    jsJson.release();
                    EventBus.getDefault().post(new VarUpdateEvent(json));
                    JsWrapper.release(receiver);
                    JsWrapper.releaseParameters(parameters);
                } catch (Exception e) {
                    if (DEBUG)
                        Log.w(TAG, "Error in variablesUpdated: " + e.getMessage(), e);
                }
            }
        };

        /**
         * Only logs and releases the receiver handle.
         */
        public void create(final V8Object receiver) {
            if (DEBUG)
                Log.d(TAG, "Calling TecEnv.create: " + receiver);

            receiver.release();
        };

    }

    /**
     * Backs the script's localStorage with the "JS.localStorage" preferences file; each value is
     * stored under "<key>-<TYPE>", so setItem("count", 5) writes "count-INT" and getItem later
     * finds it by the prefix "count-".
     */
    class LocalStorage {
        private static final String DIV = "-";
        private static final String STR = "STR";
        private static final String INT = "INT";
        private static final String LONG = "LNG";
        private static final String JSON = "JSN";
        private static final String ARR = "ARR";
        private static final String BOOL = "BOO";
        private static final String DATE = "DAT";
        /**
         * The initializer calls getSharedPreferences on the outer service, so an instance can only
         * be built once the service has its context, as in connect.
         */
        SharedPreferences sp = getSharedPreferences("JS.localStorage", Context.MODE_PRIVATE);

        private String convertKey(final Object key) {
            if (DEBUG)
                Log.v(TAG, "convertKey(" + key + ")");
            // Script string keys are used as they are; any other key is logged with a stack trace
            // and converted with toString.
            if (key instanceof String)
                return (String)key;
            printStack("Not sure what this is: " + key + " (" + key.getClass() +"): " + print(key));
            return key.toString();
        }

        private List<String>getAllKeysWithPrefix(final String prefix) {
            // Scans every stored key on each call, so its cost grows with the size of the store.
            final Iterator<String> it = sp.getAll().keySet().iterator();
            final List<String> result = new ArrayList<String>();
            while(it.hasNext()) {
                String key = it.next();
                if (key.startsWith(prefix))
                    result.add(key);
            }
            return result;
        }

        public void clear() {
            // Wipes the whole preferences file, not one key.
            sp.edit().clear().apply();
        }

        public void remove(final Object key) {
            // Values are stored under "<key>-<type>", so remove the entry with a type suffix
            final String prefix = convertKey(key) + DIV;
            final SharedPreferences.Editor editor = sp.edit();
            // Example: remove("a") with "a-INT" and "a-b-STR" stored removes "a-INT", whose suffix
            // "INT" has no divider, and keeps "a-b-STR", which belongs to the key "a-b".
            for (String fullKey : getAllKeysWithPrefix(prefix)) {
                if (!fullKey.substring(prefix.length()).contains(DIV))
                    editor.remove(fullKey);
            }
            editor.apply();
        }

        /**
         * The typed getters take full stored keys from get and return false, 0 or null when the
         * key is missing.
         */
        private Boolean getBool(final Object key) {
            return sp.getBoolean(convertKey(key), false);
        }

        private Integer getInt(final Object key) {
            return sp.getInt(convertKey(key), 0);
        }

        private long getLong(final Object key) {
            long i = sp.getLong(convertKey(key), 0);
            if (DEBUG)
                Log.d(TAG, "getLong("+key+"): " + i);
            return i;
        }

        private void setInt(final Object key, final int val) {
            sp.edit().putInt(convertKey(key), val).apply();
        }

        private void setLong(final Object key, final long val) {
            if (DEBUG)
                Log.d(TAG, "setLong("+key+", " + val + ")");
            sp.edit().putLong(convertKey(key), val).apply();
        }

        private void setBool(final Object key, final boolean val) {
            sp.edit().putBoolean(convertKey(key), val).apply();
        }

        private String getString(final Object key) {
            final String val = sp.getString(convertKey(key), null);
            if (DEBUG)
                Log.d(TAG, "getString("+key+"): " + val);
            return val;
        }

        private void setString(final Object key, final String val) {
            if (DEBUG)
                Log.d(TAG, "setString("+key+", " + val + ")");
            sp.edit().putString(convertKey(key), val).apply();
        }

        /**
         * Exactly one entry must match "<key>-"; with none, or with several, the result is null.
         */
        public Object get(final Object key) {
            if (DEBUG)
                Log.d(TAG, "get("+key+")");
            String strKey = convertKey(key);
            List<String>matched = getAllKeysWithPrefix(strKey + DIV);
            if (matched.size() < 1) {
                return null;
            } else if (matched.size() > 1) {
                if (DEBUG)
                    Log.w(TAG, "Found multiple objects with '"+strKey+"': " + matched);
                return null;
            } else {
                final String fullKey = matched.get(0);
                // The type is whatever follows "<key>-", so keys containing the divider still work
                final String dataType = fullKey.substring(strKey.length() + DIV.length());
                // The suffix picks the reader: "count-INT" has dataType "INT" and goes through
                // getInt, while an unknown suffix falls through to the warning below and returns
                // null.
                switch (dataType) {
                    case STR:
                        return getString(fullKey);
                    case INT:
                        return getInt(fullKey);
                    case LONG:
                        return getLong(fullKey);
                    case BOOL:
                        return getBool(fullKey);
                    case ARR:
                        try {
                            String json = getString(fullKey);
                            final JSONArray jsonArray = new JSONArray(json);
                            final V8Array result = new V8Array(runtime);
                            // Every element is read with getString, so a stored [1,2] comes back
                            // to the script as ["1","2"].
                            for (int i = 0;  i < jsonArray.length(); i++)
                                result.push(jsonArray.getString(i));
                            return result;
                        } catch (Exception e) {
                            if (DEBUG)
                                Log.w(TAG, e);
                        }
                    case JSON:
                        try {
                            String json = getString(fullKey);
                            final JSONObject jsonObject = new JSONObject(json);
                            final V8Object jsJson = JsWrapper.convert(runtime, jsonObject);
                            // Logs the returned object, so every JSON read also reaches the file
                            // log and the event log.
                            log("Returning: " + print(jsJson));
                            return jsJson;
                        } catch (Exception e) {
                            if (DEBUG)
                                Log.w(TAG, e);
                        }
                        break;
                }
                if (DEBUG)
                    Log.w(TAG, "Don't recognise: " + fullKey);

            }
            return null;
        }

        /**
         * Each set first removes the key's entry of any type, so the key holds one typed entry.
         */
        public void set(final Object key, final Object val) {
            // A null value is ignored without removing anything, so the key keeps its old value.
            if (val == null) {
                log("setItem('" + key + ",null): Value is null, ignoring");
            } else {
                String strKey = convertKey(key);
                // Clears the key's entry of any type before writing, so changing a key from a
                // string to an int leaves a single entry.
                remove(key);
                // The checks run in order and the first match decides; the array check must
                // precede the object check because V8Array extends V8Object.
                if (val instanceof V8Array) {
                    V8Array v8Json = (V8Array) val;
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < v8Json.length(); i++)
                        jsonArray.put(v8Json.get(i));

                    setString(strKey + DIV + ARR, jsonArray.toString());
                    return;
                }
                if (val instanceof String) {
                    setString(strKey + DIV + STR, val.toString());
                    return;
                }
                if (val instanceof Integer) {
                    setInt(strKey + DIV + INT, (Integer) val);
                    return;
                }
                if (val instanceof Long) {
                    setLong(strKey + DIV + LONG, (Long) val);
                    return;
                }
                if (val instanceof Boolean) {
                    // Round-trips the Boolean through its text, which yields the same true or
                    // false value.
                    setBool(strKey + DIV + BOOL, Boolean.valueOf(val.toString()));
                    return;
                }
                if (val instanceof V8Object) {
                    V8Object v8Json = (V8Object) val;
                    // Stored as JSON text under the JSN suffix; get parses it back into a script
                    // object.
                    Object jsonObject = JsWrapper.convert(v8Json);
                    setString(strKey + DIV + JSON, jsonObject.toString());
                    return;
                }
                if (DEBUG)
                    Log.w(TAG, "Couldn't find type for this: " + print(val));
                // A value matching none of the checks, such as a Double like 2.5, is stored as its
                // toString under STR and comes back as the string "2.5".
                setString(strKey + DIV + STR, val.toString());
            }
        }
    }

    /**
     * Builds a fresh runtime and registers every native callback before any script runs, because
     * the script refers to them when it loads; then it runs the script, checks the config and geo
     * rules, and calls TecApi.init. Exceptions propagate to the caller, and the connection itself
     * is only reported later through setConnected.
     */
    public void connect() throws Exception {
        if (DEBUG)
            Log.d(TAG, "Running socketConnect...");

        runtime = V8.createV8Runtime();

        runtime.registerJavaMethod(this.setTimeout, "setTimeout");
        // Setup callback object for socket, console, overrides, etc
        final V8Object en = new V8Object(this.runtime);
        // Releasing the Java handle after registration leaves the object reachable from the script
        // as the global tecEnv.
        runtime.add("tecEnv", en);
        en.registerJavaMethod(this.env, "getDeviceId", "getDeviceId", new Class<?>[0]);
        en.registerJavaMethod(this.env, "getConfig", "getConfig", new Class<?>[0]);
        en.registerJavaMethod(this.env, "getSource", "getSource", new Class<?>[0]);
        en.registerJavaMethod(this.env, "getServiceId", "getServiceId", new Class<?>[0]);
        en.registerJavaMethod(this.env, "getConnectionType", "getConnectionType", new Class<?>[0]);
        en.registerJavaMethod(this.env, "getNativeSDKVersion", "getNativeSDKVersion", new Class<?>[0]);
        en.registerJavaMethod(this.env.logMessage, "logMessage");
        en.registerJavaMethod(this.env.setConnected, "setConnected");
        en.registerJavaMethod(this.fileLogger, "logFlush", "logFlush", new Class<?>[0]);
        en.registerJavaMethod(this.env.variablesUpdated, "variablesUpdated");
        en.release();
        if (socket != null) {
            socket.destroy(); // Destroy previous socket if it exists
        }

        // The controller uses the worker handler and the pin store loaded by the init task.
        socket = new SocketController(runtime, workerThread.getHandler(), keyPinStore);
        // Expose the SocketController type
        runtime.registerJavaMethod(socket, "start", "WebSocket", new Class<?>[] { V8Object.class, String[].class }, true);
        // Expose bind() on socket - ws.bindws()
        runtime.registerJavaMethod(bind, "bindws");

        // Lets the script callback embedded in onStartCommand deliver results for a method id.
        runtime.registerJavaMethod(this.returnJson, "returnJson");
        runtime.registerJavaMethod(this.setInterval, "setInterval");
        runtime.registerJavaMethod(this.clearInterval, "clearInterval");

        LocalStorage storage = new LocalStorage();

        // Expose local storage methods

        V8Object localStorage = new V8Object(this.runtime);
        // getItem, setItem, removeItem and clear map to get, set, remove and clear on the storage
        // object.
        runtime.add("localStorage", localStorage);
        localStorage.registerJavaMethod(storage, "get", "getItem", new Class<?>[] { Object.class });
        localStorage.registerJavaMethod(storage, "set", "setItem", new Class<?>[] { Object.class, Object.class });
        localStorage.registerJavaMethod(storage,  "remove", "removeItem", new Class<?>[] { Object.class });
        localStorage.registerJavaMethod(storage, "clear", "clear", new Class<?>[0]);

        // retrieveJs also triggers the config download, so an inactive service or a too-old app
        // fails here before any script runs.
        String js = retrieveJs();
        if (DEBUG)
            printChunked(TAG, "About to execute: \n" + js);

        runtime.executeScript(js);

        // Returns the config cached by retrieveJs, with no second download.
        final JSONObject config = getConfig();
        String geoCheckURL = null;
        if (config.has("geoCheck"))
            geoCheckURL = config.getString("geoCheck");
        if (DEBUG)
            Log.d(TAG, "Got geocheck url: " + geoCheckURL);
        // An installed settings app clears the geo check URL, as an absent "geoCheck" key does.
        if (OverrideUtils.isSettingsAppInstalled(this)) {
            if (DEBUG)
                Log.d(TAG, "Skipping geocheck because the settings app is installed");
            geoCheckURL = null;
        }
        // An exception thrown here propagates, so TecApi.init is never called.
        GeoCheck.check(geoCheckURL);

        if (DEBUG)
            Log.v(TAG, "geoCheckPassed()");
        // The init callback logs its result and forwards it to setConnected, which casts it to
        // Boolean, so the script must pass true or false.
        String statement = "TecApi.init(function (out) {\n" +
                "tecEnv.logMessage('init response: '+out);\n";
                statement += "tecEnv.setConnected(out);\n";
                statement += "});";
        if (DEBUG)
            Log.d(TAG, "About to run: " + statement);
        runtime.executeScript(statement);
        log("...socketConnect complete.");
    }

    /**
     * Checks that the service is active, picks the version from "sdkCore" unless FORCE_JS_VERSION
     * is set, and looks for it in three places: for version "2.1" the asset "2.1.js", then the
     * cached <filesDir>/2.1.js, then a download from getJsUrl("2.1"), which is cached for next
     * time.
     */
    private String retrieveJs() throws TectonicException {
        try {
            final JSONObject config = getConfig();
            // A status of 0 marks the service inactive; when "status" is absent the check is
            // skipped.
            if (config.has("status") && config.getInt("status") == 0) {
                throw new TectonicException("Sorry this voting service (" + serviceId + ") is no longer active", TectonicException.CONFIG_DOWNLOAD_FAILED);
            }
            String sdkVersion = config.getString("sdkCore");
            if (TectonicSDK.FORCE_JS_VERSION != null)
                sdkVersion = TectonicSDK.FORCE_JS_VERSION;
                String result = getResourceFileAsString(sdkVersion + ".js");
                if (!isBlank(result)) {
                    log("Using embedded file from assets");
                } else {
                    log("No js found in resources, checking downloads...");
                    result = readFile(sdkVersion);
                    if (isBlank(result)) {
                        if (DEBUG)
                            Log.d(TAG, "not found: sdkVersionRequired(" + sdkVersion + ")");
                        String jsUrl = getJsUrl(sdkVersion);
                        log("Downloading " + jsUrl + "...");
                        result = downloadFile(jsUrl);
                        writeFile(sdkVersion, result);
                        log("...complete.");
                    } else {
                        log("Using local js file...");
                    }
                }

            return result;
        } catch (JSONException e) {
            throw new TectonicException("Json parse exception", e, TectonicException.JAVASCRIPT_DOWNLOAD_FAILED);
        } catch (IOException e) {
            throw new TectonicException("Error reading/writing file", e, TectonicException.JAVASCRIPT_DOWNLOAD_FAILED);
        }
    }
    /**
     * Returns null when no cached file exists; otherwise the UTF-8 text with a newline after every
     * line.
     */
    private String readFile(final String md5Hash) throws IOException {
        File file = createFileName(md5Hash);
        if (!file.exists()) {
            if (DEBUG)
                Log.w(TAG, "Couldn't find " + file);
            return null;
        } else {
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(file),"UTF-8"));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            br.close();
            return text.toString();
        }
    }

    /**
     * Overwrites any earlier content; getBytes uses the platform default charset, which is UTF-8
     * on Android and matches readFile.
     */
    private void writeFile(final String md5Hash, CharSequence data) throws IOException {
        FileOutputStream fdel = null;
        File file = createFileName(md5Hash);

        if (!file.exists() && !file.createNewFile())
            throw new IOException("File creation failed");

        try {
            fdel = new FileOutputStream(file);
            fdel.write(data.toString().getBytes());
        } finally {
            if (fdel != null)
                fdel.close();
        }
    }

    /**
     * A HandlerThread with its own handler; prepareHandler must be called after start, and posts
     * made before that fail inside post and are only logged, so those tasks never run.
     */
    public static class MyWorkerThread extends HandlerThread {


        private Handler mWorkerHandler;

        public MyWorkerThread(String name) {
            super(name);
        }

        /**
         * On API 18 and up quitSafely lets messages that are already due finish, while older
         * versions discard everything still queued.
         */
        public void close() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                quitSafely();
            else
                quit();
        }

        /**
         * Handler.post after the looper has quit returns false without throwing, so tasks posted
         * after close are dropped silently.
         */
        public void post(Runnable r) {
            try {
                mWorkerHandler.post(r);
            } catch (Throwable e) {
                if (DEBUG)
                    Log.w(TAG, "error posting to myWorkerHandler", e);
            }
        }

        public Handler getHandler() {
            return mWorkerHandler;
        }

        public void prepareHandler() {
            mWorkerHandler = new Handler(getLooper());
        }
    }


}
