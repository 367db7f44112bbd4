package com.velretro.manoto.util;

import timber.log.Timber;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {

    /**
     * Marked volatile so the request threads running intercept see changes made by rotateHost.
     */
    private volatile String currentHost;

    /**
     * Tried in this order by rotateHost, starting at index 0.
     */
    private String[] hosts = new String[]{
            "https://cdn1.example",
            "https://cdn2.example",
            "https://cdn3.example",

            "https://cdn4.example",
            "https://cdn5.example",
            "https://cdn6.example",
            "https://cdn7.example",
            "https://cdn8.example",
            "https://cdn9.example",
            "https://cdn10.example",
            "https://cdn11.example",
            "https://cdn12.example",
            "https://cdn13.example",
    };


    private String currentBaseUrl() {
        // Before any rotation, and after a full cycle, the first host is used.
        return currentHost == null ? hosts[0] : currentHost;
    }

    public String getPrivacyUrl() {
        return currentBaseUrl() + "/Privacy";
    }

    public String getTermsUrl() {
        return currentBaseUrl() + "/TermsConditions";
    }

    /**
     * Rotate to the next host, or back to the start if there are no more
     *
     * @return true if the host was rotated, false if the last host was passed and the host was reset
     */
    public boolean rotateHost() {

        Timber.d("old host: %s", currentHost);

        // Going from null to hosts[0] counts as a rotation, so a full cycle returns true once for
        // every host before it returns false.
        if (currentHost == null) {
            currentHost = hosts[0];
            Timber.d("new host(0): %s", currentHost);
            return true;
        } else {
            for (int i = 0; i < hosts.length; i++) {
                String host = hosts[i];
                if (currentHost.equals(host)) {
                    if (i < hosts.length - 1) {
                        currentHost = hosts[i + 1];
                        Timber.d("new host(%s): %s", i + 1, currentHost);
                        return true;
                    }
                }
            }

            // Also reached when currentHost is not in the list. It resets to null so the next call
            // starts over at hosts[0].
            currentHost = null;
            return false;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Only the host part of the URL is replaced; the scheme, path and query of the original
        // request are kept.
        // Read once, since rotateHost may reset it to null on another thread.
        String current = currentHost;
        if (current != null) {
            String host = HttpUrl.parse(current).host();
            Timber.v("using host:%s", host);
            // When currentHost does not parse to a host, the request goes out unchanged.
            if (host != null) {
                Timber.v("oldUrl:%s", request.url());
                HttpUrl.Builder builder = request.url().newBuilder();
                builder.host(host);
                HttpUrl newUrl = builder.build();
                Timber.v("newUrl:%s", newUrl);
                Request.Builder newRequestBuilder = request.newBuilder();
                newRequestBuilder.url(newUrl);
                request = newRequestBuilder.build();
            }
        }
        return chain.proceed(request);
    }

    @Override
    public String toString() {
        return "BaseUrlInterceptor{" +
                "host='" + currentHost + '\'' +
                "} super:" + super.toString();
    }
}
