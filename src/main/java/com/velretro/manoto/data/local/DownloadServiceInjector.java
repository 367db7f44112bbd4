/*
 * Fills the injectable fields of a DownloadService from five providers: a Context, the repository,
 * the download controller, the event bus and the HTTP client.
 */
package com.velretro.manoto.data.local;

import android.content.Context;

import dagger.MembersInjector;

import com.velretro.manoto.data.DataRepository;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public final class DownloadServiceInjector implements MembersInjector<DownloadService> {
  private final Provider<Context> contextProvider;

  private final Provider<DataRepository> downloadRepositoryProvider;

  private final Provider<DownloadController> downloadControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DownloadServiceInjector(
      Provider<Context> contextProvider,
      Provider<DataRepository> downloadRepositoryProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Static factory that returns the same injector the constructor would build.
   */
  public static MembersInjector<DownloadService> create(
      Provider<Context> contextProvider,
      Provider<DataRepository> downloadRepositoryProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DownloadServiceInjector(contextProvider, downloadRepositoryProvider, downloadControllerProvider, eventBusProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // A null service throws NullPointerException before any field is set. Each provider's get() is
    // called on every injection, so the service receives whatever each provider hands out at that
    // moment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appContext = contextProvider.get();
    instance.downloadRepository = downloadRepositoryProvider.get();
    instance.downloadController = downloadControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.httpClient = okHttpClientProvider.get();
  }
}
