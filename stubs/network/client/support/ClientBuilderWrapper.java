// Stand-in for network.client.support.ClientBuilderWrapper, a package no registry serves and that
// no real library stands behind; written from its one caller (AppModule.provideOkHttpClient). It
// sets up an OkHttp builder: the duration becomes the connect, read and write timeouts, and the
// NetworkMonitor drives the project's own CacheInterceptor, added as an application interceptor
// (so its "fresh" header bypasses the cache) and as a network interceptor (so its Cache-Control is
// what the cache stores).
package network.client.support;

import com.velretro.manoto.data.NetworkMonitor;
import com.velretro.manoto.data.remote.CacheInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ClientBuilderWrapper {

    private final OkHttpClient.Builder builder;

    private ClientBuilderWrapper(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public static ClientBuilderWrapper wrap(OkHttpClient.Builder builder) {
        return new ClientBuilderWrapper(builder);
    }

    public void setDuration(long duration, TimeUnit unit) {
        builder.connectTimeout(duration, unit);
        builder.readTimeout(duration, unit);
        builder.writeTimeout(duration, unit);
    }

    public void setNetworkMonitor(NetworkMonitor networkMonitor) {
        CacheInterceptor cacheInterceptor = new CacheInterceptor(networkMonitor);
        builder.addInterceptor(cacheInterceptor);
        builder.addNetworkInterceptor(cacheInterceptor);
    }

    public OkHttpClient.Builder unwrap() {
        return builder;
    }
}
