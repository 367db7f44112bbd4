package com.velretro.manoto.data.local;

import android.content.Context;

import c.b_2;

import com.velretro.manoto.data.DataRepository;

import e.a.a_2;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Field injector for DownloadService: each call pulls a value from every provider and assigns it
 * to the service's fields.
 */
public final class DownloadServiceInjector implements b_2<DownloadService> {
  private final a_2<Context> contextProvider;

  private final a_2<DataRepository> downloadRepositoryProvider;

  private final a_2<DownloadController> downloadControllerProvider;

  private final a_2<EventBus> eventBusProvider;

  private final a_2<OkHttpClient> okHttpClientProvider;

  public DownloadServiceInjector(
      a_2<Context> contextProvider,
      a_2<DataRepository> downloadRepositoryProvider,
      a_2<DownloadController> downloadControllerProvider,
      a_2<EventBus> eventBusProvider,
      a_2<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static b_2<DownloadService> create(
      a_2<Context> contextProvider,
      a_2<DataRepository> downloadRepositoryProvider,
      a_2<DownloadController> downloadControllerProvider,
      a_2<EventBus> eventBusProvider,
      a_2<OkHttpClient> okHttpClientProvider) {
    return new DownloadServiceInjector(contextProvider, downloadRepositoryProvider, downloadControllerProvider, eventBusProvider, okHttpClientProvider);
  }

  @Override
  public void a(DownloadService instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.downloadRepository = downloadRepositoryProvider.get();
    // The controller is stored in the service's downloadStore field.
    instance.downloadStore = downloadControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.httpClient = okHttpClientProvider.get();
  }
}
