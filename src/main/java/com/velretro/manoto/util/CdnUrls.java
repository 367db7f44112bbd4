/*
 * Keeps an ordered list of base hosts and a cursor into it, and builds full URLs by prefixing a
 * path with the host under the cursor. findWorkingUrl probes a version JSON on the current host
 * and moves the cursor forward after each failed probe. It stops when a probe succeeds, or throws
 * once the cursor wraps past the last host. The cursor is mutable per-instance state shared by
 * resolveUrl, advanceUrlIndex and findWorkingUrl, so every caller holding the same instance sees
 * the host last chosen.
 */
package com.velretro.manoto.util;

import timber.log.Timber;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Web urls from where files can be downloaded.
 */
public class CdnUrls {

    /**
     * Order matters: index 0 is tried first and advanceUrlIndex walks forward through the list;
     * the last entry uses plain http rather than https.
     */
    private static final String[] urls = {
            "https://cdn1.example",
            "https://cdn2.example",
            "https://cdn3.example",
            "https://cdn4.example",
            "https://cdn5.example",
            "https://cdn6.example",
            "https://cdn7.example",
            "http://cdn8.example"
    };
    /**
     * Cursor into urls; it starts at 0 and is reset to 0 whenever it moves past the last entry.
     */
    private int urlIndex = 0;

    /**
     * Plain concatenation, so a path should begin with "/"; an empty path yields the bare host of
     * the current entry.
     */
    public String resolveUrl(String path) {
        return resolveUrlAt(path, urlIndex);
    }

    /**
     * Returns false exactly when the cursor wraps: with eight urls, moving from 7 to 8 resets it
     * to 0 and reports no more, so a caller looping on the result tries each remaining host once.
     */
    boolean advanceUrlIndex() {
        urlIndex++;
        boolean hasMoreUrls = true;
        if (urlIndex >= getUrlCount()) {
            Timber.w("We've run out of urls to use!! Going back to zero...");
            urlIndex = 0;
            hasMoreUrls = false;
        }
        return hasMoreUrls;
    }

    public int getUrlCount() {
        return urls.length;
    }

    private String resolveUrlAt(String path, int urlIndex) {
        return urls[urlIndex] + path;
    }

    /**
     * On success the cursor is left on the working host, so later resolveUrl calls on this
     * instance use it.
     */
    public String findWorkingUrl() throws Exception {
        // try urls one after the other until one of them responds
        while (true) {
            String versionUrl = resolveUrl("/jsons/ver-com.velretro.manoto.json");
            boolean isCurrentUrlWorking = checkUrl(versionUrl);
            if (isCurrentUrlWorking) {
                break;
            }
            if (advanceUrlIndex()) {
                Timber.d("Version failed, trying new url...");
            } else {
                // Only hosts from the starting cursor to the end of the list are tried in one
                // call; if the cursor began at 3, entries 0 to 2 are not probed before this
                // throws.
                throw new Exception("All URLS blocked!");
            }
        }
        String workingUrl = resolveUrl("");
        Timber.i("Url confirmed:%s", workingUrl);
        return workingUrl;
    }

    /**
     * A probe counts as working when the body parses as a JSON object, whatever the HTTP status
     * code.
     */
    private boolean checkUrl(String urlToCheck) {
        try {
            Timber.d("checkUrl(urlToCheck:%s)", urlToCheck);

            OkHttpClient httpClient = new OkHttpClient();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlToCheck);

            Request request = requestBuilder.build();
            Call call = httpClient.newCall(request);

            Response response = call.execute();

            ResponseBody body = response.body();

            if (body == null) {
                throw new IOException("Body is null");
            }

            String content = body.string();

            // A body that is not a JSON object throws JSONException here, which the generic catch
            // turns into false.
            JSONObject json = new JSONObject(content);
            Timber.v("got response for %s: %s", urlToCheck, json);
            return true;
        } catch (UnknownHostException u) {
            // internet connection is not available
            Timber.w(u, "Not connected - assuming url is ok");
            // DNS failure returns true, so when the device is offline findWorkingUrl stops on the
            // current host instead of cycling through the list and throwing.
            return true;
        } catch (Exception e) {
            Timber.w(e, "Url download failed");
            return false;
        }
    }
}
