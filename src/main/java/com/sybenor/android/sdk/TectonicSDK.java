/*
 * Drives a background service from the app side. connect() starts the service or reuses a live
 * connection, while exec() and getVars() start it with a method request; each request's callback
 * is queued under the method ID carried by its intent. Results return as JsonResultEvent on the
 * shared static event bus, where onMessageReceived hands them to the queued callbacks and removes
 * them, and SDK-type errors trigger a disconnect and a delayed reconnect. Connection state is the
 * sticky TectonicConnectionEvent on the bus. Variable updates arrive as VarUpdateEvent and go to
 * every listener whose key pattern matches an updated key.
 */
package com.sybenor.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.sybenor.android.sdk.event.JsonResultEvent;
import com.sybenor.android.sdk.event.TectonicConnectionEvent;
import com.sybenor.android.sdk.event.VarUpdateEvent;
import com.sybenor.android.sdk.utils.EventLogger;
import com.sybenor.android.sdk.utils.GenUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TectonicSDK {

    /**
     * Gates the verbose logging throughout this class; JS_TO_LOGCAT below copies its value only
     * once, when the class is initialized.
     */
    public static boolean DEBUG;
    /** redirects console logging to logcat messages */
    public static boolean JS_TO_LOGCAT = DEBUG;
    /** allows pinning to specific js version */
    public static String FORCE_JS_VERSION = null;
    public static String VERSION_NAME = "2.4.0";


    public static final String FN_BUY = "buy";
    public static final String FN_BUY_OPTIONS = "getBuyOptions";
    public static final String FN_LOGIN = "login";
    public static final String FN_POLL_RESULTS = "getLatestPollResults";
    public static final String FN_QUESTION = "question";
    public static final String FN_VOTE = "vote";
    public static final String FN_VOTE_INSTANT = "voteInstant";
    public static final String FN_SEND_Q = "sendQuestion";
    public static final String FN_SUBMIT_POLL = "submitPoll";
    public static final String FN_CLAIM_CREDITS = "claimSponsorCredits";


    private static String TAG = "TectonicSDK";

    private static final String META_ID = "com.sybenor.serviceID";

    static TectonicSDK instance;

    /**
     * Static override for the manifest service ID, shared by every instance; while null, the
     * manifest value is read on each call.
     */
    private static Integer serviceID = null;
    /**
     * Shared static bus carrying connection state as a sticky TectonicConnectionEvent, request
     * results and variable updates. This instance registers on it when it starts a new connection
     * and unregisters on disconnect.
     */
    public static EventBus eventBus = EventBus.getDefault();

    protected Context ctx;
    /**
     * Intent of the connection started by connect(). Non-null together with a running service
     * means a connection is already under way, and disconnect() clears it.
     */
    private Intent serviceIntent;

    /**
     * @param ctx Calling context; its application context is kept.
     */
    protected TectonicSDK(Context ctx) {

        // Keeping the application context means the SDK holds no reference to a short-lived caller
        // such as an activity.
        this.ctx = ctx.getApplicationContext();

    }

    public int getServiceID() {
        return getServiceID(ctx);
    }

    /**
     * Starts the service with the given method and registers the callback for its result.
     *
     * @param methodId - the JS method to call
     * @param configData - JSONObject passed along with the method
     * @param callback - callback to react to any results from the javascript.
     */
    public void exec(String methodId, JSONObject configData,
                     Callback<JSONObject> callback) {
        // The callback is keyed by the method ID stored in the intent's extras, which
        // onMessageReceived matches against each result event's method ID. It is queued before the
        // service starts, so it is in place before any result can arrive.
        Intent intent = TecService.createIntent(ctx, methodId, configData);
        addCallback(intent.getStringExtra(TecService.ARG_METHOD_ID), callback);
        startService(intent);
    }


    /**
     * Overrides the service ID read from the AndroidManifest.
     *
     * @param serviceID - service ID value to use for connection
     */
    public void setServiceID(int serviceID) {
        // Being static, the new ID applies to all instances and to later getServiceID calls; it
        // does not reconnect by itself.
        TectonicSDK.serviceID = serviceID;
    }

    private boolean isSDKError(TectonicException e) {
        // A code listed by isSdkError settles it at once; otherwise the message text decides.
        if (e.isSdkError()) {
            if (DEBUG) {
                Log.d(TAG, "is sdk defined error "+e.getErrorCode());
            }
            return true;
        }
        // assume some errors can also be sdk issues.
        String msg = e.getMessage();
        // getMessage includes the appended code, so RuntimeError (-1004) counts here even though
        // SYSTEM_ERROR alone does not, while ReferenceError (-1004) does not.
        if (!GenUtils.isBlank(msg) && msg.contains("Runtime")) {
            if (DEBUG) {
                Log.d(TAG, "is sdk js runtime error");
            }
            return true;
        }

        if (DEBUG) {
            Log.d(TAG, "not an sdk issue...");
        }
        return false;
    }

    protected void disconnect() {

        // Only a running service is stopped; otherwise nothing is posted and this instance stays
        // registered on the bus.
        if (TecService.isRunning(ctx)) {
            if (DEBUG)
                Log.i(TAG, "WarmTec - Disconnecting tectonic service");
            try {
                // A failure to stop the service is only logged, so the connection state below is
                // still reset.
                ctx.stopService(serviceIntent);
            } catch (Exception e) {
                if (DEBUG)
                    Log.w(TAG, "stopService issue: "+e.getMessage());
            }
            // Clearing the intent makes connect() treat the next call as a fresh connection
            // instead of one already under way.
            serviceIntent = null;
            // Replacing the sticky connection event with one holding an error changes what
            // isConnected() reads for later callers.
            eventBus.postSticky(
                    new TectonicConnectionEvent(
                            new TectonicException("Reconnecting",TectonicException.ERROR_UNKNOWN)
                    )
            );
            eventBus.unregister(this);
        }
        else {
            if (DEBUG)
                log("WarmTec - no disconnect needed");
            EventLogger.log("(Service is not running)");
        }
    }

    public boolean isConnected() {
        // Connection state is whatever sticky TectonicConnectionEvent was posted last; if none has
        // been posted yet, this reports not connected.
        TectonicConnectionEvent event = eventBus.getStickyEvent(TectonicConnectionEvent.class);
        return (event != null && event.isConnected());
    }


    /**
     * Connects to the service, or reuses a running connection.
     *
     * @param callback - calls if there were any issues, or if the connection succeeded; when null,
     *                 a default callback posts failures and runs the pending reconnect callback.
     */
    private synchronized void connect(final Callback<JSONObject> callback) {

        if (DEBUG) {
            Log.i(TAG, "WarmTec,reconnectCallback - connect(" + callback + ")");
        }
        // A null callback gets a default one. On failure it posts a non-sticky connection event;
        // on success it runs the pending reconnectCallback once and clears it.
        Callback<JSONObject> finalCallback = callback;
        if (callback == null) {
            finalCallback = new Callback<JSONObject>() {
                @Override
                protected void onError(TectonicException error) {

                    EventBus.getDefault().post(new TectonicConnectionEvent(error));
                }

                @Override
                protected void onSuccess(JSONObject result) throws Exception {
                    if (DEBUG) {
                        Log.d(TAG, "reconnectCallback - Connect succeeded...");
                    }
                    if (reconnectCallback != null) {
                        reconnectCallback.run();
                        reconnectCallback = null;
                    }

                }
            };
        } else {
            if (DEBUG) {
                Log.d(TAG, "reconnectCallback - no need to create reconnectCallback we have a callback: "+ finalCallback);
            }
        }

        final Callback<JSONObject> finalCallback2 = finalCallback;
        // Three paths: if already connected, the vars are re-read and the sticky event refreshed.
        // If the service is running with a stored intent, a connection is under way and the
        // callback joins that request. Otherwise a new connection is started.
        if (isConnected()) {
            Log.d(TAG, "WarmTec - already connected");
            EventLogger.log("(Service is already connected)");


            getVars(new Callback<JSONObject>() {
                @Override
                public void onError(TectonicException error) {
                    if (DEBUG) {
                        Log.w(TAG, "WarmTec - getVars error", error);
                    }
                    finalCallback2.error(error);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    finalCallback2.succeed(result);
                    // The callback runs before the sticky event is refreshed with the fetched
                    // vars.
                    eventBus.postSticky(new TectonicConnectionEvent(result));
                }
            });

        } else if (TecService.isRunning(ctx) && serviceIntent != null) {
            if (DEBUG) {
                Log.d(TAG, "WarmTec - already connecting");
            }
            // Queued under the pending intent's method ID, the callback is answered by the same
            // result as the earlier connect.
            addCallback(serviceIntent.getStringExtra(TecService.ARG_METHOD_ID), finalCallback);
        }
        else {
            if (DEBUG) {
                Log.d(TAG, "WarmTec - connecting");
            }
            // Registering before starting the service lets this instance receive result events for
            // the new request.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            serviceIntent = TecService.createIntent(ctx, getServiceID());
            addCallback(serviceIntent.getStringExtra(TecService.ARG_METHOD_ID), finalCallback);
            startService(serviceIntent);
        }
    }
    private void startService(Intent intent) {
        try {
            // A refused start, for example from the background, is reported to the callbacks
            // added for this intent as a SYSTEM_ERROR, which does not set off a reconnect.
            ctx.startService(intent);
        }
        catch (IllegalStateException e) {
            if (DEBUG) {
                Log.w(TAG, "Unable to launch service in the background", e);
            }
            onMessageReceived(new JsonResultEvent(intent.getStringExtra(TecService.ARG_METHOD_ID),
                    new TectonicException(e.getMessage(), e, TectonicException.SYSTEM_ERROR)));
        }
    }

    /**
     * Pending callbacks, each paired with the method ID whose result it waits for. The Vector is
     * created on first use and holds each entry until its result is delivered.
     */
    private List<Pair<String, Callback<JSONObject>>> callbacks;


    private synchronized void addCallback(String methodID, Callback<JSONObject> callback) {
        if (DEBUG) {
            Log.d(TAG, "reconnectCallback - addCallback(methodID:" + methodID +
                    ", callback:" + callback + ")");
        }
        // A null callback is dropped silently, so nothing is queued for it.
        if (callback == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new Vector<>();
        }
        for (int i = 0; i < callbacks.size(); i++) {
            // Duplicates are found by reference: a callback object already queued, under any
            // method ID, is not added again.
            if (callbacks.get(i).second == callback) {
                if (DEBUG) {
                    Log.w(TAG, "Found duplicate callback, ignoring...");
                }
                return;
            }
        }
        callbacks.add(new Pair<>(methodID, callback));
    }



    /**
     * Registers an object on the event bus, if it isn't registered yet, and connects to the
     * service.
     *
     * @param obj
     */
    public void attach(Object obj) {
        try {


            // Registering an already registered object would throw, so it is checked first. Other
            // bus errors, such as an object with no @Subscribe methods, are only logged and
            // connecting still goes ahead.
            if (!eventBus.isRegistered(obj)) {
                eventBus.register(obj);
            }
        } catch (EventBusException e) {
            if (DEBUG) {
                Log.w(TAG, "Ignoring eventBus exception: " + e.getMessage());
            }
        }
        // Passing null uses the default callback, which also runs any pending reconnectCallback.
        connect(null);
    }

    /**
     * Listeners keyed by the variable key pattern they listen to.
     */
    private Hashtable<String, Callback<JSONObject>> listeners;

    /**
     * Registers a listener for listening to patterns.
     * <p>
     * The listener is notified when updated variable keys match the pattern. Keys are split
     * on '.', and a '*' segment matches any segment.
     * <p>
     *     <code>
     *         sdk.addListener("myVar", new Callback<JSONObject>() {...}));
     *     </code>
     *
     * @param key
     * @param listener
     */
    public void addListener(String key, Callback<JSONObject> listener) {
        if (DEBUG) {
            Log.d(TAG, "addListener(" + key + ")");
        }
        if (listeners == null) {
            listeners = new Hashtable<>();
        }
        // One listener per key: adding a second listener under the same key replaces the first.
        listeners.put(key,listener);
    }

    /**
     * Clears out all listeners.
     */
    public void clearListeners() {
        if (DEBUG) {
            Log.d(TAG, "clearListeners()");
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Examples: updated a.b.c matches listeners a, a.* and a.*.c but not a.x. Updated a does not
     * match listener a.b, and listener * matches every key.
     */
    static boolean matches(final String updatedKey, final String listenerKey) {


        if (listenerKey.equals("*")) {
            return true;
        }
        String[] splittedUpdatedKey = updatedKey.split("[.]");
        String[] splittedListenerKey = listenerKey.split("[.]");

        boolean ret = false;
        // Walks the updated key's segments; each one must equal the listener segment at the same
        // position or face a * segment.
        for (int i = 0; i < splittedUpdatedKey.length; ++i) {
            String updatedKeySegment = splittedUpdatedKey[i];

            // Listener key is shorter and all its segments matched so far: a prefix match.
            if (splittedListenerKey.length <= i) {
                return true;
            }

            String listenerKeySegment = splittedListenerKey[i];
            if (!updatedKeySegment.equals(listenerKeySegment) &&
                    !listenerKeySegment.equals("*")) {
                return false;
            }
        }

        // a listener key with more segments than the updated key doesn't match
        return splittedListenerKey.length <= splittedUpdatedKey.length ? true : ret;

    }


    ///
    // OK - Convenience Methods...
    ///

    /**
     * Convenience method for getting the overrides in the SDK.
     *
     * @param callback
     */
    public void getOverrides(Callback<JSONObject> callback) {
        // Sends the GetOverrides method with no config; the result reaches callback through exec's
        // queue.
        exec("GetOverrides", null, callback);
    }

    /**
     * Convenience method for getting the SDK's env variables
     *
     * @param callback
     */
    public void getVars(Callback<JSONObject> callback) {
        // Uses the intent factory that takes only a context and queues callback under whatever
        // method ID that intent carries. connect() uses this to refresh vars on an existing
        // connection.
        Intent intent = TecService.createIntent(ctx);
        addCallback(intent.getStringExtra(TecService.ARG_METHOD_ID), callback);
        startService(intent);
    }

    public void detach(Object obj) {
        detach(obj, true);
    }

    public void detach(Object obj, boolean disconnect) {
        // With disconnect false, the service keeps running and only obj stops receiving bus
        // events.
        if (disconnect) {
            disconnect();
        }

        if (eventBus.isRegistered(obj)) {
            eventBus.unregister(obj);
        }


    }

    /**
     * Returns the service ID set via {@link #setServiceID(int)}, or else the one from the
     * AndroidManifest meta-data.
     *
     * @param ctx
     */
    public static int getServiceID(Context ctx) {
        if (serviceID != null) {
            return serviceID;
        }

        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle b;
            // A manifest without meta-data leaves metaData null, which lands in the
            // NullPointerException branch. A meta-data block lacking the key yields 0 from getInt
            // rather than an error.
            b = ai.metaData;
            int serviceID = b.getInt(META_ID);
            if (DEBUG)
                log("got serviceID: "+serviceID);
            return serviceID;
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG)
                Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            if (DEBUG)
                Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // Both failures end in this exception, so callers such as connect() fail when no ID can be
        // found.
        throw new IllegalArgumentException("There was an error retrieving "+META_ID+" from your AndroidManifest.");
    }

    /**
     * returns the default android device id
     */
    static String getAndroidDeviceId(Context ctx) {
        // Reads the device's ANDROID_ID secure setting; getString returns null when the setting is
        // absent.
        String deviceId = android.provider.Settings.Secure.getString(
                ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        if (DEBUG) {
            log("Using deviceID: " + deviceId);
        }

        return deviceId;
    }

    public static int getApiVersion() {
        return TecService.API_VERSION;
    }

    private static void log(final String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Work to run once after the next successful default connect; setOverrides sets it before
     * reconnecting, and it is cleared after it runs.
     */
    private Runnable reconnectCallback;

    private void reconnect() {
        // Disconnect runs on the caller's thread. The reconnect itself waits 5 seconds on a new
        // thread, and an interrupt only cuts the wait short.
        disconnect();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DEBUG) {
                        log("WarmTec - waiting 5s before reconnect");
                    }
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // connect is synchronized, so this blocks until any call holding the instance's
                // lock finishes.
                connect(null);
            }
        }).start();
    }

    /**
     * Passes a result event to the callbacks registered for its method ID.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public synchronized void onMessageReceived(JsonResultEvent event) {
        if (DEBUG)  {
            Log.v(TAG, "onMessageReceived: " + event);
        }
        try {
            // Error classification runs first, so an SDK error starts a disconnect and delayed
            // reconnect before its callbacks are told about the error.
            processError(event);

            if (callbacks == null) {
                return;
            }

            boolean foundMethod = false;
            // Every queued callback with a matching method ID is answered, not just the first.
            for (int i = 0; i < callbacks.size(); i++) {
                Pair pair = callbacks.get(i);
                if (((String) pair.first).equals(event.getMethodID())) {
                    foundMethod = true;

                    if (DEBUG) {
                        Log.d(TAG, "Found callback for method " + event.getMethodID());
                    }
                    if (event.isError()) {
                        ((Callback) pair.second).error(event.getError());
                    } else {
                        ((Callback) pair.second).succeed(event.getJson());
                    }
                    // Removing an entry shifts later ones down by one, so the index steps back to
                    // avoid skipping the next entry.
                    callbacks.remove(i);
                    --i;
                }
            }
            if (!foundMethod) {
                if (DEBUG) {
                    Log.w(TAG, "No callback found for method " + event.getMethodID());
                }
            }
        } catch (Exception e) {
            // Any exception ends delivery for this event and is logged only when DEBUG is set,
            // never rethrown to the bus.
            if (DEBUG) {
                Log.e(TAG, "Error receiving message: " + event, e);
            }
        }
    }

    /**
     * When an env. var change event hits the event bus, we'll receive a notification here.
     *
     * @param evt
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onVarUpdate(VarUpdateEvent evt) {


        if (listeners == null) {
            if (DEBUG) {
                Log.d(TAG, "Ignoring var update - no listeners defined");
            }
            return;
        }

        JSONObject json = evt.getJson();
        // Each matching listener receives the whole update object, once per matching updated key.
        // For example, an update with keys a.x and a.y calls listener a twice.
        for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
            String updatedKey = iter.next();
            if (DEBUG) {
                Log.v(TAG, "Looking at updatedKey: "+updatedKey);
            }

            for (Enumeration<String> list = listeners.keys(); list.hasMoreElements(); ) {
                String listenerKey = list.nextElement();
                if (DEBUG) {
                    Log.v(TAG, "Looking at listener key: "+listenerKey);
                }
                if (matches(updatedKey, listenerKey)) {

                    if (DEBUG) {
                        Log.v(TAG, "Calling listener for key: " + listenerKey);
                    }
                    Callback<JSONObject> listener = listeners.get(listenerKey);
                    if (listener != null) {
                        listener.succeed(json);
                    }
                }
            }
        }
    }

    private void processError(JsonResultEvent event) {

        // Only errors classified as SDK errors restart the connection; successes and other errors
        // pass straight to the callbacks.
        if (event.isError() && isSDKError(event.getError())) {
            reconnect();
        }
    }

    /**
     * Replaces the service's config and js URLs and reconnects if connected.
     *
     * @param configUrl
     * @param jsUrl
     * @param pinEnabled
     */
    public void overrideUrls(String configUrl, String jsUrl, boolean pinEnabled) {
        TecService.SDK_CONFIG_URL = configUrl;
        TecService.SDK_JS_URL = jsUrl;
        TecService.PIN_ENABLED = pinEnabled;
        // A reconnect is started only if currently connected; otherwise nothing more happens here.
        if (isConnected()) {
            reconnect();
        }
    }


    public void setOverrides(final JSONObject overrides,
                             final Callback<JSONObject> callback) {

        if (DEBUG) {
            Log.d(TAG, "reconnectCallback - setOverrides("+overrides+") with callback: "+callback);
        }
        // Example: with current ID 100 and overrides holding sid 200, the sid entry is removed and
        // the ID switches to 200. If connected, SetOverrides then waits until the reconnect
        // succeeds. With sid 100, the entry is just removed and the overrides are sent directly
        // when connected.
        if (overrides.has("sid")) {
            try {
                int sid = overrides.getInt("sid");
                // This removes the entry from the caller's object, which the deferred request also
                // sends.
                overrides.remove("sid"); // don't send the ServiceID back...;
                if (sid != getServiceID()) {
                    if (DEBUG) {
                        Log.i(TAG, "reconnectCallback - SIDs are different ("+getServiceID()+"/"+sid+") - creating reconnect callback...");
                    }

                    setServiceID(sid);
                    if (isConnected()) {
                        reconnectCallback = new Runnable() {
                            @Override
                            public void run() {
                                if (DEBUG) {
                                    log("reconnectCallback - Calling reconnect(1) callback (overrides)...");
                                }
                                exec("SetOverrides", overrides, callback);
                            }
                        };
                        // Returning here keeps the branch below from sending the overrides over
                        // the old connection.
                        reconnect();
                        return;
                    }
                } else {
                    if (DEBUG) { // no need to reconnect...
                        Log.i(TAG, "reconnectCallback - SIDs are the same ("+getServiceID()+") - skipping reconnect callback...");
                    }
                }
            } catch (JSONException e) {
                // A sid that getInt cannot read as an int stays in overrides, and the code below
                // still sends or defers them.
                if (DEBUG)
                    Log.w(TAG, "reconnectCallback - json Error", e);
            }
        }

        if (isConnected()) {
            if (DEBUG) {
                Log.i(TAG, "reconnectCallback - Executing overrides...");
            }
            exec("SetOverrides", overrides, callback);
        } else {
            if (DEBUG) {
                Log.i(TAG, "reconnectCallback - reconnecting before executing overrides...");
            }
            // When not connected, the overrides wait in reconnectCallback, which the default
            // callback of connect(null) runs once the reconnect succeeds.
            reconnectCallback = new Runnable() {
                @Override
                public void run() {
                    if (DEBUG) {
                        log("reconnectCallback - Calling reconnect(2) callback (overrides)...");
                    }
                    exec("SetOverrides", overrides, callback);
                }
            };
            reconnect();
        }
    }


    /**
     * Receives either a result or a {@link TectonicException}; errors thrown by
     * {@link #onSuccess} are passed to {@link #onError}.
     */
    public static abstract class Callback<E> {

        protected abstract void onError(TectonicException error);

        protected abstract void onSuccess(E result) throws Exception;

        /**
         * Any exception is turned into a TectonicException: one already of that type passes
         * unchanged, and others are wrapped with ERROR_UNKNOWN.
         */
        public final void error(final Exception e) {
            onError(TectonicException.create(e));
        }

        public final void succeed(E result) {
            try {
                onSuccess(result);
            } catch (Exception e) {
                onError(TectonicException.create(e));
            }

        }
    }

}
