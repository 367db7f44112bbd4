/*
 * Checks that a URL is reachable by sending a HEAD request with 10-second connect and read
 * timeouts and requiring status 200. Any other status, a malformed URL or a network error is
 * rethrown as a TectonicException with code GEO_BLOCKED.
 */
package com.sybenor.android.sdk.utils;

import android.util.Log;

import com.sybenor.android.sdk.TectonicException;
import com.sybenor.android.sdk.TectonicSDK;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks that a URL answers a HEAD request with HTTP 200
 */
public class GeoCheck {

	private static final String TAG = "GeoCheck";
	private static boolean DEBUG = TectonicSDK.DEBUG;

	public static void check(String url) throws TectonicException {

		// A null or blank URL, including the text "null", skips the check and counts as a pass.
		if(GenUtils.isBlank(url)){
			return;
		}

		HttpURLConnection conn = null;
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setReadTimeout(10000 );
			conn.setConnectTimeout(10000  /* milliseconds */ );
			conn.setRequestMethod("HEAD");
			conn.connect();
			int response = conn.getResponseCode();
			if(DEBUG) Log.v(TAG, "The response is: " + response);
			if(response != 200) {
				throw new Exception("GeoCheck failed, response: "+response);
			}

		} catch (Exception e) {
			throw new TectonicException("GeoCheck failed", e, TectonicException.GEO_BLOCKED);
		} finally {
			if(conn != null){
				conn.disconnect();
			}
		}
	}
}
