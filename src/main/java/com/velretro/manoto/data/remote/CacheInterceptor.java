package com.velretro.manoto.data.remote;

import com.velretro.manoto.data.NetworkMonitor;

import timber.log.Timber;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercept OkHttp in order to cache data.
 */

public class CacheInterceptor implements Interceptor {

    private NetworkMonitor networkStatus;

    public CacheInterceptor(NetworkMonitor networkStatus) {
        this.networkStatus = networkStatus;
    }

    private String cacheControl() {
        // Connectivity is checked after the response arrives, not when the request started, so a
        // connection lost mid-request yields the offline header.
        if (networkStatus.checkConnection()) {
            // Normal cache: cache valid for 1 hour
            return "public, max-age=" + 3600;
        } else {
            // Offline cache: cache valid for a week
            return "public, only-if-cached, max-stale=" + 604800;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String freshHeader = request.header("fresh");
        // Only the header's presence matters; its value is never read, and the header itself stays
        // on the request sent.
        if (freshHeader != null) {
            // fresh header exists
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
        }
        Response originalResponse = chain.proceed(request);
        Timber.v("Original headers: %s", originalResponse.headers());

        Response.Builder builder = originalResponse.newBuilder();
        // Both are dropped before the new value is set, so no server directive such as no-cache
        // survives next to it.
        builder.removeHeader("Pragma");
        builder.removeHeader("Cache-Control");

        String newCacheControl = cacheControl();
        builder.header("Cache-Control", newCacheControl);

        Response forcedResponse = builder.build();
        Timber.v("Forced headers: %s", forcedResponse.headers());
        return forcedResponse;
    }
}
