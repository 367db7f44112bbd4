/*
 * Builds the app-wide object graph from an AppModule and exposes it to services, receivers and
 * views, and through the getters to the activity-level component. initialize() assigns providers
 * in dependency order: Gson, cache directory, network monitor and base-URL interceptor feed the
 * OkHttp client, which feeds the Retrofit builder and API service, and these in turn feed the data
 * repository, download controller and the remaining helpers. Most bindings are wrapped in
 * DoubleCheck, so the getters and injectors share one lazily created instance per component.
 * Builder.build() requires the module to be set.
 */
package com.velretro.manoto.di;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.DataRepository_Factory;
import com.velretro.manoto.data.ErrorMessageMapper;
import com.velretro.manoto.data.NetworkMonitor;
import com.velretro.manoto.data.NetworkMonitor_Factory;
import com.velretro.manoto.data.PollRepository;
import com.velretro.manoto.data.PollRepository_Factory;
import com.velretro.manoto.data.ErrorMessageMapper_Factory;
import com.velretro.manoto.data.local.AlarmReceiver;
import com.velretro.manoto.data.local.AlarmReceiver_MembersInjector;
import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.AlarmScheduler_Factory;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.AppPreferencesFactory;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.DownloadService;
import com.velretro.manoto.data.local.DownloadServiceInjector;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.local.LocalDataStore;
import com.velretro.manoto.data.local.LocalDataStoreFactory;
import com.velretro.manoto.data.local.ManotoDatabaseHelper;
import com.velretro.manoto.data.local.ManotoDatabaseHelperFactory;
import com.velretro.manoto.data.local.push.PushMessagingService;
import com.velretro.manoto.data.local.push.PushMessagingService_MembersInjector;
import com.velretro.manoto.data.remote.ManotoApiService;
import com.velretro.manoto.di2.ApiServiceFactory;
import com.velretro.manoto.di2.AppModule;
import com.velretro.manoto.di2.ApplicationFactory;
import com.velretro.manoto.di2.BaseUrlInterceptorFactory;
import com.velretro.manoto.di2.CacheFileFactory;
import com.velretro.manoto.di2.CastHelperFactory;
import com.velretro.manoto.di2.CdnUrlsFactory;
import com.velretro.manoto.di2.ContextFactory;
import com.velretro.manoto.di2.DownloadControllerFactory;
import com.velretro.manoto.di2.EventBusFactory;
import com.velretro.manoto.di2.GsonFactory;
import com.velretro.manoto.di2.ImageLoaderFactory;
import com.velretro.manoto.di2.LanternControllerFactory;
import com.velretro.manoto.di2.OkHttpClientFactory;
import com.velretro.manoto.di2.RetrofitBuilderFactory;
import com.velretro.manoto.di2.SdkFactory;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.AspectRatioImageViewMembersInjector;
import com.velretro.manoto.util.BaseUrlInterceptor;
import com.velretro.manoto.util.CdnUrls;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.NetworkChangeReceiver;
import com.velretro.manoto.util.NetworkChangeReceiver_MembersInjector;
import com.velretro.manoto.util.VersionCheckService;
import com.velretro.manoto.util.VersionCheckServiceInjector;
import com.velretro.manoto.util.cast.CastHelper;
import com.sybenor.android.sdk.TectonicSDKSample;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Implements AppComponent; its getters are the bridge that lets a child component reuse these
 * scoped instances.
 */
public final class ApplicationComponent implements AppComponent
{

	/**
	 * Each field holds a provider rather than an instance, so nothing is created until the first
	 * get().
	 */
	private Provider<Context> context;
	private Provider<Gson> gson;
	private Provider<Application> application;
	private Provider<File> cacheDir;
	private Provider<NetworkMonitor> networkMonitor;
	private Provider<BaseUrlInterceptor> baseUrlInterceptor;
	private Provider<OkHttpClient> okHttpClient;
	private Provider<Retrofit.Builder> retrofitBuilder;
	private Provider<ManotoApiService> apiService;
	private Provider<AppPreferences> appPreferences;
	private Provider<ManotoDatabaseHelper> databaseHelper;
	private Provider<LocalDataStore> localDataStore;
	private Provider<EventBus> eventBus;
	private Provider<DataRepository> apiRepository;
	private Provider<DownloadController> downloadManager;
	private MembersInjector<DownloadService> downloadServiceInjector;
	private Provider<CdnUrls> cdnUrls;
	private MembersInjector<VersionCheckService> versionCheckerInjector;
	private MembersInjector<PushMessagingService> pushMessagingServiceInjector;
	private MembersInjector<NetworkChangeReceiver> networkChangeReceiverInjector;
	private Provider<AlarmScheduler> scheduleRepository;
	private MembersInjector<AlarmReceiver> alarmReceiverInjector;
	private Provider<ImageLoader> imageLoader;
	private MembersInjector<AspectRatioImageView> aspectRatioInjector;
	private Provider<TectonicSDKSample> tectonicSdk;
	private Provider<PollRepository> pollRepository;
	private Provider<ErrorMessageMapper> errorMessageMapper;
	private Provider<LanternController> lanternController;
	private Provider<CastHelper> castManager;

	private ApplicationComponent(Builder builder) {
		this.initialize(builder);
	}

	private void initialize(final Builder builder) {
		// Context and Application are left unscoped and simply ask the module each time.
		this.context = ContextFactory.create(builder.applicationModule);
		// DoubleCheck.provider memoises the first get() under a lock, so every consumer of gson
		// sees the same Gson instance.
		this.gson = DoubleCheck.provider(GsonFactory.create(builder.applicationModule));
		this.application = ApplicationFactory.create(builder.applicationModule);
		// Depends on application, which is why the line above must run first.
		this.cacheDir = DoubleCheck.provider(CacheFileFactory.create(builder.applicationModule, application));
		this.networkMonitor = DoubleCheck.provider(NetworkMonitor_Factory.create(MembersInjectors.noOp(), application));
		this.baseUrlInterceptor = DoubleCheck.provider(BaseUrlInterceptorFactory.create(builder.applicationModule));
		// Receives the cache directory, the network monitor and the base-URL interceptor, so all
		// three must be assigned before this line.
		this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(builder.applicationModule, cacheDir, networkMonitor, baseUrlInterceptor));
		this.retrofitBuilder = DoubleCheck.provider(RetrofitBuilderFactory.create(builder.applicationModule, gson, okHttpClient));
		// End of the network chain: gson and okHttpClient feed retrofitBuilder, and
		// retrofitBuilder feeds apiService.
		this.apiService = DoubleCheck.provider(ApiServiceFactory.create(builder.applicationModule, retrofitBuilder));
		// Preferences are built from the context and the shared Gson instance.
		this.appPreferences = DoubleCheck.provider(AppPreferencesFactory.create(context, gson));
		// Not scoped, so each get() may create a new database helper; localDataStore is scoped and
		// therefore captures just one of them.
		this.databaseHelper = ManotoDatabaseHelperFactory.create(MembersInjectors.noOp(), context);
		this.localDataStore = DoubleCheck.provider(LocalDataStoreFactory.create(databaseHelper));
		this.eventBus = DoubleCheck.provider(EventBusFactory.create(builder.applicationModule));
		// The repository combines the remote API, preferences, the local store and the event bus;
		// it is scoped, so getDataManager() returns one instance.
		this.apiRepository = DoubleCheck.provider(DataRepository_Factory.create(apiService, appPreferences, localDataStore, eventBus));
		// The DownloadController comes from DownloadControllerFactory and depends on the scoped
		// repository, client, event bus and preferences, so all four must be assigned first.
		this.downloadManager = DoubleCheck.provider(DownloadControllerFactory.create(builder.applicationModule, apiRepository, okHttpClient, eventBus, appPreferences));
		// Service and receiver injectors are not scoped; they only capture providers and resolve
		// them on each injectMembers call.
		this.downloadServiceInjector = DownloadServiceInjector.create(context, apiRepository, downloadManager, eventBus, okHttpClient);
		this.cdnUrls = DoubleCheck.provider(CdnUrlsFactory.create(builder.applicationModule));
		this.versionCheckerInjector = VersionCheckServiceInjector.create(cdnUrls, eventBus, appPreferences, okHttpClient);
		this.pushMessagingServiceInjector = PushMessagingService_MembersInjector.create(appPreferences);
		this.networkChangeReceiverInjector = NetworkChangeReceiver_MembersInjector.create(eventBus);
		// Unscoped, so each get() goes through the factory again; the alarm receiver injector is
		// the only consumer in this class.
		this.scheduleRepository = AlarmScheduler_Factory.create(context, apiRepository);
		this.alarmReceiverInjector = AlarmReceiver_MembersInjector.create(scheduleRepository, appPreferences);
		// Scoped image loader built from the module and preferences; the view injector and cast
		// helper below share it.
		this.imageLoader = DoubleCheck.provider(ImageLoaderFactory.create(builder.applicationModule, appPreferences));
		this.aspectRatioInjector = AspectRatioImageViewMembersInjector.create(imageLoader);
		// The SDK is created once from the module and context and feeds pollRepository on the next
		// line.
		this.tectonicSdk = DoubleCheck.provider(SdkFactory.create(builder.applicationModule, context));
		// Needs tectonicSdk, appPreferences and cdnUrls, all assigned above.
		this.pollRepository = DoubleCheck.provider(PollRepository_Factory.newInstance(tectonicSdk, appPreferences, cdnUrls));
		// Needs no inputs, so create() takes no arguments; DoubleCheck still makes it a single
		// shared instance.
		this.errorMessageMapper = DoubleCheck.provider(ErrorMessageMapper_Factory.create());
		this.lanternController = DoubleCheck.provider(LanternControllerFactory.create(builder.applicationModule, context, eventBus, appPreferences));
		this.castManager = DoubleCheck.provider(CastHelperFactory.create(builder.applicationModule, context, appPreferences, imageLoader, cdnUrls));
	}

	/**
	 * Each inject method only forwards to its prebuilt injector; which one runs is chosen by the
	 * argument's declared type.
	 */
	@Override
	public void inject(DownloadService downloadService) {
		this.downloadServiceInjector.injectMembers(downloadService);
	}

	@Override
	public void inject(VersionCheckService versionCheckService) {
		this.versionCheckerInjector.injectMembers(versionCheckService);
	}

	@Override
	public void inject(PushMessagingService pushMessagingService) {
		this.pushMessagingServiceInjector.injectMembers(pushMessagingService);
	}

	@Override
	public void inject(NetworkChangeReceiver networkChangeReceiver) {
		this.networkChangeReceiverInjector.injectMembers(networkChangeReceiver);
	}

	@Override
	public void inject(AlarmReceiver alarmReceiver) {
		this.alarmReceiverInjector.injectMembers(alarmReceiver);
	}

	@Override
	public void inject(AspectRatioImageView aspectRatioImageView) {
		this.aspectRatioInjector.injectMembers(aspectRatioImageView);
	}

	/**
	 * Because apiRepository is scoped, repeated calls return the same repository instance.
	 */
	@Override
	public DataRepository getDataManager() {
		return this.apiRepository.get();
	}

	@Override
	public DownloadController getDownloadController() {
		return this.downloadManager.get();
	}

	@Override
	public CastHelper getCastManager() {
		return this.castManager.get();
	}

	@Override
	public AppPreferences getAppPreferences() {
		return this.appPreferences.get();
	}

	/**
	 * Unlike most getters this one reads an unscoped provider, so its result comes from
	 * ContextFactory on every call.
	 */
	@Override
	public Context context() {
		return this.context.get();
	}

	@Override
	public EventBus getEventBus() {
		return this.eventBus.get();
	}

	@Override
	public PollRepository getPollRepository() {
		return this.pollRepository.get();
	}

	@Override
	public ErrorMessageMapper getErrorMessageMapper() {
		return this.errorMessageMapper.get();
	}

	@Override
	public LanternController getLanternController()
	{
		return this.lanternController.get();
	}

	@Override
	public OkHttpClient getHttpClient()
	{
		return this.okHttpClient.get();
	}

	@Override
	public BaseUrlInterceptor getBaseUrlInterceptor() {
		return this.baseUrlInterceptor.get();
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Builder for {@link ApplicationComponent}. */
	public static final class Builder {
		private AppModule applicationModule;

		private Builder() {}

		/**
		 * Throws IllegalStateException if applicationModule(...) was never called, because every
		 * factory in initialize() reads the module.
		 */
		public AppComponent build() {
			if (applicationModule == null) throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
			return new ApplicationComponent(this);
		}

		public Builder applicationModule(AppModule applicationModule) {
			// Preconditions.checkNotNull rejects a null module immediately, so the setter can
			// never leave the field null after being called.
			this.applicationModule = Preconditions.checkNotNull(applicationModule);
			return this;
		}
	}

}
