/*
 * Dagger factory for NewsArticlePresenter. Each get builds a new presenter from the repository and
 * preferences providers, then runs the members injector over it so injected fields are set before
 * the instance is returned. create only wraps its three arguments in a new factory.
 */
package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NewsArticlePresenterFactory implements dagger.internal.Factory<NewsArticlePresenter> {
    private final dagger.MembersInjector<NewsArticlePresenter> membersInjector;
    private final Provider<DataRepository> articleRepositoryProvider;
    private final Provider<AppPreferences> articleLocalSourceProvider;

    public NewsArticlePresenterFactory(dagger.MembersInjector<NewsArticlePresenter> membersInjector, Provider<DataRepository> articleRepositoryProvider, Provider<AppPreferences> articleLocalSourceProvider) {
        this.membersInjector = membersInjector;
        this.articleRepositoryProvider = articleRepositoryProvider;
        this.articleLocalSourceProvider = articleLocalSourceProvider;
    }

    @Override
    public NewsArticlePresenter get() {
        NewsArticlePresenter instance = new NewsArticlePresenter(articleRepositoryProvider.get(), articleLocalSourceProvider.get());
        // Members injection runs after construction, so the constructor cannot rely on injected
        // fields.
        MembersInjectors.injectMembers(membersInjector, instance);
        return instance;
    }

    public static dagger.internal.Factory<NewsArticlePresenter> create(dagger.MembersInjector<NewsArticlePresenter> membersInjector, Provider<DataRepository> articleRepositoryProvider, Provider<AppPreferences> articleLocalSourceProvider) {
        return new NewsArticlePresenterFactory(membersInjector, articleRepositoryProvider, articleLocalSourceProvider);
    }
}
