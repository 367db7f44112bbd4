/*
 * Writes a debug message to logcat when TectonicSDK.JS_TO_LOGCAT is set. Once
 * setLogEventEnabled(true) has been called, it also posts the message as a LogEvent on the default
 * EventBus. The two outputs are independent of each other.
 */
package com.sybenor.android.sdk.utils;

import android.util.Log;

import com.sybenor.android.sdk.TectonicSDK;
import com.sybenor.android.sdk.event.LogEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLogger {

	private static String TAG = "EventLog";
	private static boolean logEventEnabled;

	public static void log(String msg){
		if(TectonicSDK.JS_TO_LOGCAT) {
			Log.d(TAG, msg);
		}

		if (logEventEnabled) {
			EventBus.getDefault().post(new LogEvent(msg));
		}
	}

	public static void setLogEventEnabled (boolean value) {
		logEventEnabled = value;
	}

}
