package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.MembersInjectors;

import e.a.a_2;

/**
 * Builds a new presenter on each get, so every activity instance gets its own presenter and
 * subscription.
 */
public final class NewsArticlePresenterFactory implements dagger.internal.Factory<NewsArticlePresenter> {
    private final c.b_2<NewsArticlePresenter> membersInjector;
    private final a_2<DataRepository> articleRepositoryProvider;
    private final a_2<AppPreferences> articleLocalSourceProvider;

    public NewsArticlePresenterFactory(c.b_2<NewsArticlePresenter> membersInjector, a_2<DataRepository> articleRepositoryProvider, a_2<AppPreferences> articleLocalSourceProvider) {
        this.membersInjector = membersInjector;
        this.articleRepositoryProvider = articleRepositoryProvider;
        this.articleLocalSourceProvider = articleLocalSourceProvider;
    }

    @Override
    public NewsArticlePresenter get() {
        NewsArticlePresenter instance = new NewsArticlePresenter(articleRepositoryProvider.get(), articleLocalSourceProvider.get());
        // Members are injected after construction, so constructor code cannot rely on injected
        // fields.
        MembersInjectors.injectMembers(membersInjector, instance);
        return instance;
    }

    public static dagger.internal.Factory<NewsArticlePresenter> create(c.b_2<NewsArticlePresenter> membersInjector, a_2<DataRepository> articleRepositoryProvider, a_2<AppPreferences> articleLocalSourceProvider) {
        return new NewsArticlePresenterFactory(membersInjector, articleRepositoryProvider, articleLocalSourceProvider);
    }
}
