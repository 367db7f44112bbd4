/*
 * Builds the app's shared objects from one Application: the context, event bus, Gson, HTTP client,
 * Retrofit builder and API service, plus helpers for downloads, images, casting and the SDK.
 * Networking is layered: the cache file feeds provideOkHttpClient, the client and a Gson feed
 * provideRetrofitBuilder, and provideApiService finishes that builder with a base URL. The factory
 * classes in this package call these methods and reject null results. Apart from provideEventBus
 * and the two methods returning the stored application, each method creates a new object on every
 * call.
 */
package com.velretro.manoto.di2;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.NetworkMonitor;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.remote.ManotoApiService;
import com.velretro.manoto.data.remote.NullOnEmptyConverterFactory;
import com.velretro.manoto.util.BaseUrlInterceptor;
import com.velretro.manoto.util.CdnUrls;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;
import com.sybenor.android.sdk.TecService;
import com.sybenor.android.sdk.TectonicSDKSample;

import java.io.File;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import network.client.support.ClientBuilderWrapper;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {

	/**
	 * Set once in the constructor; getApplication and provideContext both hand out this same
	 * object.
	 */
	protected final Application application;

	public AppModule(Application application) {
		this.application = application;
	}

    Application getApplication() {
        return application;
    }

    BaseUrlInterceptor provideBaseUrlInterceptor() {
		Timber.d("new BaseUrlInterceptor");
		return new BaseUrlInterceptor();
	}

	Context provideContext() {
		return application;
	}

    EventBus provideEventBus() {
        // Returns the library's process-wide default bus, so every holder shares one instance,
        // unlike the other providers here.
        return EventBus.getDefault();
    }

    Gson provideGson() {
        return new GsonBuilder().create();
    }

	CdnUrls provideCdnUrls() {
		return new CdnUrls();
	}

    ManotoApiService provideApiService(Retrofit.Builder retrofitBuilder) {
		// Retrofit rejects a base URL that does not end in a slash; this one does, so a relative
		// endpoint path such as "items" resolves to the base followed by "items". The URL is
		// written into the caller's builder, which keeps it afterwards.
		retrofitBuilder.baseUrl("https://api.service.example/api1/");
		return retrofitBuilder.build().create(ManotoApiService.class);
	}

    OkHttpClient provideOkHttpClient(File cacheFile, NetworkMonitor networkMonitor, BaseUrlInterceptor baseUrlInterceptor) {
        // 10 MiB HTTP response cache
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);

        OkHttpClient.Builder bld = new OkHttpClient.Builder();
        // Added as an application interceptor, so it sees each call once, before OkHttp's cache
        // and network layers.
        bld.addInterceptor(baseUrlInterceptor);

        // The wrapper receives the builder after the interceptor is added, and the five-minute
        // duration and network monitor are applied through it. The cache and timeouts below go on
        // the builder that unwrap returns, and that builder is the one built.
        ClientBuilderWrapper clientBuilder = ClientBuilderWrapper.wrap(bld);
        clientBuilder.setDuration(5, TimeUnit.MINUTES);
        clientBuilder.setNetworkMonitor(networkMonitor);

        OkHttpClient.Builder okHttpClient = clientBuilder.unwrap();
        okHttpClient.cache(cache);
        // Connect, read and write each time out after 30 seconds. These limits are set apart from
        // the five-minute setting above.
        okHttpClient.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.readTimeout(30, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(30, TimeUnit.SECONDS);


        return okHttpClient.build();
    }

	File provideCacheFile(Application context) {
		// OkHttp treats this path as a directory; it sits inside the application's cache directory
		// and is sized by the 10,485,760-byte cache above.
		return new File(context.getCacheDir(),
				"cache_file");
	}

	Retrofit.Builder provideRetrofitBuilder(Gson gson, OkHttpClient okHttpClient) {
		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
		// Retrofit asks converter factories in the order they were added, so this one gets first
		// chance before Gson. The Gson factory accepts any type, so a converter added after it
		// would never be reached.
		retrofitBuilder.addConverterFactory(new NullOnEmptyConverterFactory());
		retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
		// Lets service methods return RxJava Observables instead of Call objects.
		retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
		// Services built from this builder send their requests through the given client, with its
		// cache, interceptor and timeouts.
		retrofitBuilder.client(okHttpClient);
		return retrofitBuilder;
	}

    LanternController provideLanternController(Context context,
                                            EventBus eventBus,
                                            AppPreferences localDatabase) {
        return new LanternController(context, eventBus, localDatabase);
    }

    DownloadController provideDownloadController(DataRepository remoteDataSource,
                                             OkHttpClient okHttpClient,
                                             EventBus eventBus,
                                             AppPreferences localDatabase) {
		return new DownloadController(remoteDataSource, okHttpClient, eventBus, localDatabase);
	}

	CastHelper provideCastHelper(Context context, AppPreferences appPreferences, ImageLoader imageLoader, CdnUrls cdnUrls) {
		Timber.i("Creating new CastHelper");
		return new CastHelper(context, appPreferences, imageLoader, cdnUrls);
	}

	ImageLoader provideImageLoader(AppPreferences localDatabase) {
		return new ImageLoader(localDatabase);
	}

	TectonicSDKSample provideSdk(Context context) {
		// The static field is set before the constructor runs. As a static, the value applies to
		// every later reader in the process, not only to this instance.
		TecService.SDK_BASE_URL = "https://downloads.sdk.example";
		return new TectonicSDKSample(context);
	}
}
