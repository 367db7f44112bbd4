/*
 * Wires per-screen dependencies for activities, fragments and dialogs on top of an
 * application-level component. Builder.build() refuses to run without an AppComponent, and then
 * the private constructor runs initialize(). initialize() first creates providers that are handed
 * the builder for the shared bindings: preferences, downloads, event bus, lantern, cast and
 * repository. It chains those into presenter and adapter factories and finally into a
 * MembersInjector per screen type. Each inject overload only forwards its target to the matching
 * injector, so every field must be assigned before any inject call; the constructor ensures this
 * by running initialize() first.
 */
package com.velretro.manoto.di;

import android.content.Context;

import com.velretro.manoto.confirm.ConfirmDialog;
import com.velretro.manoto.confirm.ConfirmDialog_MembersInjector;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.ErrorMessageMapper;
import com.velretro.manoto.data.PollRepository;
import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.AlarmScheduler_Factory;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.local.ImageLoaderFactory;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.episodes.EpisodeListActivityMembersInjector;
import com.velretro.manoto.ui.episodes.EpisodeListAdapter;
import com.velretro.manoto.ui.episodes.EpisodeListAdapterFactory;
import com.velretro.manoto.ui.ireporter.ReporterListActivity;
import com.velretro.manoto.ui.ireporter.ReporterListActivityMembersInjector;
import com.velretro.manoto.ui.ireporter.ReporterListPresenterFactory;
import com.velretro.manoto.ui.ireporter.ReporterProjectAdapterFactory;
import com.velretro.manoto.ui.myprogrammes.ActivityMembersInjector;
import com.velretro.manoto.ui.myprogrammes.MyAlarmsAdapter;
import com.velretro.manoto.ui.myprogrammes.MyAlarmsAdapterFactory;
import com.velretro.manoto.ui.myprogrammes.MyAlarmsFragment;
import com.velretro.manoto.ui.myprogrammes.MyAlarmsFragmentMembersInjector;
import com.velretro.manoto.ui.myprogrammes.MyDownloadsAdapter;
import com.velretro.manoto.ui.myprogrammes.MyDownloadsAdapterFactory;
import com.velretro.manoto.ui.myprogrammes.MyDownloadsFragment;
import com.velretro.manoto.ui.myprogrammes.MyDownloadsFragmentMembersInjector;
import com.velretro.manoto.ui.myprogrammes.MyProgrammesActivity;
import com.velretro.manoto.ui.myprogrammes.MyProgrammesPresenter;
import com.velretro.manoto.ui.myprogrammes.MyProgrammesPresenterFactory;
import com.velretro.manoto.ui.news.NewsCategoryAdapter_Factory;
import com.velretro.manoto.ui.news.NewsListActivity;
import com.velretro.manoto.ui.news.NewsListActivity_MembersInjector;
import com.velretro.manoto.ui.news.NewsListPresenter_Factory;
import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.newsarticle.NewsArticleMembersInjectorFactory;
import com.velretro.manoto.ui.newsarticle.NewsArticlePresenterFactory;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivityMembersInjector;
import com.velretro.manoto.ui.player.EpisodePlayerAdapter;
import com.velretro.manoto.ui.player.EpisodePlayerAdapter_Factory;
import com.velretro.manoto.ui.player.VideoPlayerPresenter;
import com.velretro.manoto.ui.player.VideoPlayerPresenter_Factory;
import com.velretro.manoto.ui.player.EpisodePlayerFragment;
import com.velretro.manoto.ui.player.EpisodePlayerFragment_MembersInjector;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.ui.player.PlayerController;
import com.velretro.manoto.ui.player.PlayerController_Factory;
import com.velretro.manoto.ui.player.PlayerMembersInjector;
import com.velretro.manoto.ui.player.PlayerPresenter;
import com.velretro.manoto.ui.player.PlayerPresenterFactory;
import com.velretro.manoto.ui.schedule.ScheduleActivity;
import com.velretro.manoto.ui.schedule.ScheduleActivity_MembersInjector;
import com.velretro.manoto.ui.schedule.ScheduleDayAdapter;
import com.velretro.manoto.ui.schedule.ScheduleDayAdapter_Factory;
import com.velretro.manoto.ui.schedule.ScheduleDayFragment;
import com.velretro.manoto.ui.schedule.ScheduleDayFragment_MembersInjector;
import com.velretro.manoto.ui.schedule.SchedulePresenter;
import com.velretro.manoto.ui.schedule.SchedulePresenter_Factory;
import com.velretro.manoto.ui.search.SearchListActivity;
import com.velretro.manoto.ui.search.SearchListActivity_MembersInjector;
import com.velretro.manoto.ui.search.SearchListAdapter;
import com.velretro.manoto.ui.search.SearchListAdapter_Factory;
import com.velretro.manoto.ui.search.SearchPresenter;
import com.velretro.manoto.ui.search.SearchPresenter_Factory;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.shows.ShowListActivityMembersInjector;
import com.velretro.manoto.ui.shows.ShowListAdapter;
import com.velretro.manoto.ui.shows.ShowListAdapterFactory;
import com.velretro.manoto.ui.shows.ShowListPresenter;
import com.velretro.manoto.ui.shows.ShowListPresenterFactory;
import com.velretro.manoto.ui.splash.SplashActivity;
import com.velretro.manoto.ui.splash.SplashActivityMembersInjector;
import com.velretro.manoto.ui.splash.SplashPresenter;
import com.velretro.manoto.ui.splash.SplashPresenterFactory;
import com.velretro.manoto.ui.tectonic.PollDialogFragment;
import com.velretro.manoto.ui.tectonic.PollDialogFragment_MembersInjector;
import com.velretro.manoto.ui.tectonic.voting.VotingActivity;
import com.velretro.manoto.ui.tectonic.voting.VotingActivityMembersInjector;
import com.velretro.manoto.ui.tectonic.voting.VotingPresenter_Factory;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionAdapter;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionAdapter_Factory;
import com.velretro.manoto.ui.terms.TermsActivity;
import com.velretro.manoto.ui.terms.TermsActivity_MembersInjector;
import com.velretro.manoto.ui.test.TestActivity;
import com.velretro.manoto.ui.test.TestActivity_MembersInjector;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.BaseUrlInterceptor;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.MediaPlayerHelper;
import com.velretro.manoto.util.MediaPlayerHelper_Factory;
import com.velretro.manoto.util.ShareHelperFactory;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ViewInjector, the type Builder.build() returns, so callers see only the inject
 * overloads and none of the provider fields.
 */
public final class ActivityComponent implements ViewInjector
{
	/**
	 * Shared bindings come first because nearly every activity injector below takes the same five
	 * of them (preferences, download controller, event bus, lantern controller, cast helper) ahead
	 * of its screen-specific arguments.
	 */
	private Provider<AppPreferences> appPreferences;
	private Provider<DownloadController> downloadManager;
	private Provider<EventBus> eventBus;
	private Provider<LanternController> lanternController;
	private Provider<CastHelper> castManager;
	private Provider<DataRepository> apiRepository;
	/**
	 * Presenter providers are created through factory create() calls and are not wrapped in
	 * DoubleCheck here, unlike the scoped bindings of the application component.
	 */
	private Provider<SplashPresenter> splashPresenter;
	/**
	 * Injector fields are built once in initialize() and reused for every instance of their target
	 * type that is injected.
	 */
	private MembersInjector<SplashActivity> splashInjector;
	private Provider<BaseUrlInterceptor> baseUrlInterceptor;
	private Provider<ShowListPresenter> showListPresenter;
	private Provider<ShowListAdapter> showListAdapter;
	private MembersInjector<ShowListActivity> showListInjector;
	private MembersInjector<BaseActivity> baseInjector;
	private Provider<EpisodeListAdapter> episodeListAdapter;
	private MembersInjector<EpisodeListActivity> episodeListInjector;
	private Provider<SearchPresenter> searchPresenter;
	private Provider<SearchListAdapter> searchListAdapter;
	private MembersInjector<SearchListActivity> searchListInjector;
	private Provider<SchedulePresenter> schedulePresenter;
	private Provider<Context> appContext;
	private Provider<AlarmScheduler> scheduleRepository;
	private MembersInjector<ScheduleActivity> scheduleInjector;
	private Provider<VideoPlayerPresenter> episodePlayerPresenter;
	private Provider<EpisodePlayerAdapter> episodePlayerAdapter;
	private Provider<PlayerController> playerController;
	private Provider<ImageLoader> imageLoader;
	private Provider<ShareHelper> shareHelper;
	private MembersInjector<EpisodePlayerActivity> episodePlayerInjector;
	private Provider<MyProgrammesPresenter> myProgrammesPresenter;
	private MembersInjector<MyProgrammesActivity> myProgrammesInjector;
	/**
	 * Declared as raw Provider, so these four presenter and adapter providers and votingPresenter
	 * carry no element type in this class.
	 */
	private Provider reporterPresenter;
	private Provider reporterAdapter;
	private MembersInjector<ReporterListActivity> reporterListInjector;
	private Provider newsPresenter;
	private Provider newsAdapter;
	private MembersInjector<NewsListActivity> newsListInjector;
	private Provider newsArticlePresenter;
	private MembersInjector<NewsArticleActivity> newsArticleInjector;
	private Provider<PlayerPresenter> newsPlayerHelper;
	private MembersInjector<NewsPlayerActivity> newsPlayerInjector;
	private MembersInjector<TermsActivity> termsInjector;
	private Provider<VoteQuestionAdapter> votingAdapter;
	private Provider<PollRepository> pollRepository;
	private Provider<ErrorMessageMapper> errorMessageMapper;
	private Provider votingPresenter;
	private MembersInjector<VotingActivity> votingInjector;
	private Provider<ScheduleDayAdapter> scheduleDayAdapter;
	private MembersInjector<ScheduleDayFragment> scheduleDayInjector;
	private Provider<MyAlarmsAdapter> alarmsAdapter;
	private MembersInjector<MyAlarmsFragment> alarmsInjector;
	private Provider<MyDownloadsAdapter> downloadsAdapter;
	private MembersInjector<MyDownloadsFragment> downloadsInjector;
	private Provider<MediaPlayerHelper> mediaPlayerHelper;
	private MembersInjector<EpisodePlayerFragment> mediaPlayerInjector;
	/**
	 * The dialog and test injectors take narrower argument lists than the activity injectors, for
	 * example only preferences for ConfirmDialog.
	 */
	private MembersInjector<ConfirmDialog> confirmDialogInjector;
	/**
	 * Built from the image loader only; no inject overload in this class forwards to it.
	 */
	private MembersInjector<PollDialogFragment> tectonicInjector;
	private MembersInjector<TestActivity> testInjector;

	/**
	 * Private, so the only way in is Builder.build(), which has already rejected a missing
	 * application component.
	 */
	private ActivityComponent(Builder builder) {
		initialize(builder);
	}

	/**
	 * Returns an empty builder; applicationComponent(...) must be called on it before build() or
	 * build() throws IllegalStateException.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The order of assignments matters: each factory create() call receives the current field
	 * values, so a provider must be assigned before any line that passes it on. If a provider were
	 * assigned later, the factory would receive null.
	 */
	private void initialize(Builder builder) {
		// Bindings taken over from the application component
		this.appPreferences = new AppPreferencesProvider(this, builder);
		// Each of these wrapper providers gets both this component and the builder, whose
		// application component build() has already checked to be non-null.
		this.downloadManager = new DownloadControllerProvider(this, builder);
		this.eventBus = new EventBusProvider(this, builder);
		this.lanternController = new LanternControllerProvider(this, builder);
		this.castManager = new CastManagerProvider(this, builder);
		this.apiRepository = new DataManagerProvider(this, builder);

		// MembersInjectors.noOp() is passed because the presenter has no members to inject beyond
		// its constructor arguments; the repository and preferences providers come from the lines
		// above.
		this.splashPresenter = SplashPresenterFactory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		this.splashInjector = SplashActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, splashPresenter);
		// Assigned here, before showListPresenter on the next line and termsInjector further down,
		// because both receive it.
		this.baseUrlInterceptor = new BaseUrlInterceptorProvider(this, builder);
		this.showListPresenter = ShowListPresenterFactory.create(MembersInjectors.noOp(), apiRepository, appPreferences, baseUrlInterceptor);
		this.showListAdapter = ShowListAdapterFactory.create(MembersInjectors.noOp(), appPreferences);
		// Argument order follows the injector's create signature: the five shared bindings, then
		// the presenter, then the adapter. Swapping two providers of the same type would still
		// compile but inject the wrong object.
		this.showListInjector = ShowListActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, showListPresenter, showListAdapter);
		// The plain BaseActivity injector fills only the five shared bindings; it is used for
		// activities that have no screen-specific members.
		this.baseInjector = BaseActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager);

		// The episode list adapter depends only on the download controller, so it needs none of
		// the repository bindings.
		this.episodeListAdapter = EpisodeListAdapterFactory.create(MembersInjectors.noOp(), downloadManager);
		this.episodeListInjector = EpisodeListActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, episodeListAdapter);
		this.searchPresenter = SearchPresenter_Factory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		this.searchListAdapter = SearchListAdapter_Factory.create(MembersInjectors.noOp());
		this.searchListInjector = SearchListActivity_MembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, searchPresenter, searchListAdapter);
		this.schedulePresenter = SchedulePresenter_Factory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		// The application context provider has to exist before scheduleRepository on the next
		// line, which is the first binding that needs it.
		this.appContext = new ContextProvider(this, builder);
		// AlarmScheduler is built from its own factory here, from the context and the repository.
		// The schedule, episode player and my-programmes injectors all receive this same provider.
		this.scheduleRepository = AlarmScheduler_Factory.create(appContext, apiRepository);
		this.scheduleInjector = ScheduleActivity_MembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, schedulePresenter,
				scheduleRepository);
		// The video player presenter additionally takes the download controller, assigned at the
		// top of initialize().
		this.episodePlayerPresenter = VideoPlayerPresenter_Factory.create(MembersInjectors.noOp(), apiRepository, appPreferences, downloadManager);
		this.episodePlayerAdapter = EpisodePlayerAdapter_Factory.create(MembersInjectors.noOp(), downloadManager);
		this.playerController = PlayerController_Factory.create(MembersInjectors.noOp());
		// imageLoader must exist before shareHelper, episodePlayerInjector, newsArticleInjector
		// and tectonicInjector, all of which use it.
		this.imageLoader = ImageLoaderFactory.create(appPreferences);
		// The ShareHelper binding comes from ShareHelperFactory fed with the image loader.
		this.shareHelper = ShareHelperFactory.create(imageLoader);
		// This injector has the longest dependency list here: the shared five, plus presenter,
		// adapter, player controller, repository, the alarm scheduler and the share helper. All of
		// these must already be assigned at this point.
		this.episodePlayerInjector = EpisodePlayerActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, episodePlayerPresenter,
				episodePlayerAdapter, playerController, apiRepository, scheduleRepository, shareHelper);

		this.myProgrammesPresenter = MyProgrammesPresenterFactory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		// Same argument shape as the schedule injector: shared bindings, a presenter, then the
		// alarm scheduler provider assigned earlier.
		this.myProgrammesInjector = ActivityMembersInjector.newInstance(appPreferences, downloadManager, eventBus, lanternController, castManager, myProgrammesPresenter,
				scheduleRepository);
		this.reporterPresenter = ReporterListPresenterFactory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		this.reporterAdapter = ReporterProjectAdapterFactory.create(MembersInjectors.noOp());
		this.reporterListInjector = ReporterListActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, reporterPresenter,
				reporterAdapter);
		this.newsPresenter = NewsListPresenter_Factory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		this.newsAdapter = NewsCategoryAdapter_Factory.create(MembersInjectors.noOp());
		this.newsListInjector = NewsListActivity_MembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, newsPresenter, newsAdapter);
		this.newsArticlePresenter = NewsArticlePresenterFactory.create(MembersInjectors.noOp(), apiRepository, appPreferences);
		// Needs both imageLoader and shareHelper, which were created together above for this
		// reason.
		this.newsArticleInjector = NewsArticleMembersInjectorFactory.create(appPreferences, downloadManager, eventBus, lanternController, castManager, newsArticlePresenter,
				imageLoader, shareHelper);
		this.newsPlayerHelper = PlayerPresenterFactory.create(MembersInjectors.noOp(), apiRepository);
		// The news player presenter takes only the repository, while the injector receives the
		// repository again alongside the share helper.
		this.newsPlayerInjector = PlayerMembersInjector
				.create(appPreferences, downloadManager, eventBus, lanternController, castManager, newsPlayerHelper, apiRepository, shareHelper);
		this.termsInjector = TermsActivity_MembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, baseUrlInterceptor);

		this.votingAdapter = VoteQuestionAdapter_Factory.create(MembersInjectors.noOp());
		// pollRepository and errorMessageMapper come through builder-backed wrapper providers and
		// must be assigned before votingPresenter, which consumes both.
		this.pollRepository = new PollRepositoryProvider(this, builder);
		this.errorMessageMapper = new ErrorMessageMapperProvider(this, builder);
		// Unlike the other presenters this one takes no preferences: it takes the repository, the
		// poll repository and the error mapper.
		this.votingPresenter = VotingPresenter_Factory.create(MembersInjectors.noOp(), apiRepository, pollRepository,
				errorMessageMapper);
		this.votingInjector = VotingActivityMembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, votingAdapter,
				votingPresenter);

		this.scheduleDayAdapter = ScheduleDayAdapter_Factory.create(MembersInjectors.noOp());
		// Fragment injectors do not take the shared five; each gets only what its fields need,
		// here just the day adapter.
		this.scheduleDayInjector = ScheduleDayFragment_MembersInjector.create(scheduleDayAdapter);

		this.alarmsAdapter = MyAlarmsAdapterFactory.create(MembersInjectors.noOp());
		this.alarmsInjector = MyAlarmsFragmentMembersInjector.create(alarmsAdapter, apiRepository);

		// The downloads adapter needs the download controller and the repository; the fragment
		// injector below additionally gets the event bus and preferences.
		this.downloadsAdapter = MyDownloadsAdapterFactory.create(MembersInjectors.noOp(), downloadManager, apiRepository);
		this.downloadsInjector = MyDownloadsFragmentMembersInjector
				.create(downloadsAdapter, apiRepository, eventBus, appPreferences);
		this.mediaPlayerHelper = MediaPlayerHelper_Factory.create(appPreferences);
		// Argument order here differs from the activity injectors: event bus first, then
		// preferences, download controller and media player helper.
		this.mediaPlayerInjector = EpisodePlayerFragment_MembersInjector
				.create(eventBus, appPreferences, downloadManager, mediaPlayerHelper);
		this.confirmDialogInjector = ConfirmDialog_MembersInjector.create(appPreferences);
		this.tectonicInjector = PollDialogFragment_MembersInjector.create(imageLoader);
		// The test activity gets the shared five plus the repository and no presenter.
		this.testInjector = TestActivity_MembersInjector.create(appPreferences, downloadManager, eventBus, lanternController, castManager, apiRepository);
	}

	/**
	 * Each inject overload is a one-line delegation; overload resolution picks the injector by the
	 * argument's static type. For example, a ShowListActivity reference reaches showListInjector
	 * even if it also extends BaseActivity.
	 */
	@Override
	public void inject(SplashActivity splashActivity) {
		splashInjector.injectMembers(splashActivity);
	}

	@Override
	public void inject(ShowListActivity showListActivity) {
		showListInjector.injectMembers(showListActivity);
	}

	@Override
	public void inject(BaseActivity baseActivity) {
		baseInjector.injectMembers(baseActivity);
	}

	@Override
	public void inject(EpisodeListActivity episodeListActivity) {
		episodeListInjector.injectMembers(episodeListActivity);
	}

	@Override
	public void inject(SearchListActivity searchListActivity) {
		searchListInjector.injectMembers(searchListActivity);
	}

	@Override
	public void inject(ScheduleActivity scheduleActivity) {
		scheduleInjector.injectMembers(scheduleActivity);
	}

	@Override
	public void inject(EpisodePlayerActivity episodePlayerActivity) {
		episodePlayerInjector.injectMembers(episodePlayerActivity);
	}

	@Override
	public void inject(MyProgrammesActivity myProgrammesActivity) {
		myProgrammesInjector.injectMembers(myProgrammesActivity);
	}

	@Override
	public void inject(ReporterListActivity reporterListActivity) {
		reporterListInjector.injectMembers(reporterListActivity);
	}

	@Override
	public void inject(NewsListActivity newsListActivity) {
		newsListInjector.injectMembers(newsListActivity);
	}

	@Override
	public void inject(NewsArticleActivity newsArticleActivity) {
		newsArticleInjector.injectMembers(newsArticleActivity);
	}

	@Override
	public void inject(NewsPlayerActivity newsPlayerActivity) {
		newsPlayerInjector.injectMembers(newsPlayerActivity);
	}

	@Override
	public void inject(TermsActivity termsActivity) {
		termsInjector.injectMembers(termsActivity);
	}

	@Override
	public void inject(VotingActivity votingActivity) {
		votingInjector.injectMembers(votingActivity);
	}

	@Override
	public void inject(ScheduleDayFragment scheduleDayFragment) {
		scheduleDayInjector.injectMembers(scheduleDayFragment);
	}

	@Override
	public void inject(MyAlarmsFragment myAlarmsFragment) {
		alarmsInjector.injectMembers(myAlarmsFragment);
	}

	@Override
	public void inject(MyDownloadsFragment myDownloadsFragment) {
		downloadsInjector.injectMembers(myDownloadsFragment);
	}

	/**
	 * The parameter shares the name of the field, so this. is required to reach the injector;
	 * without it the call would resolve to the fragment itself, which has no injectMembers.
	 */
	@Override
	public void inject(EpisodePlayerFragment mediaPlayerInjector) {
		this.mediaPlayerInjector.injectMembers(mediaPlayerInjector);
	}

	@Override
	public void inject(ConfirmDialog confirmDialog) {
		confirmDialogInjector.injectMembers(confirmDialog);
	}

	@Override
	public void inject(TestActivity testActivity) {
		testInjector.injectMembers(testActivity);
	}

	/** Factory class used to construct instances of {@link ActivityComponent}. */
	public static final class Builder {
		/**
		 * Package-visible rather than private, so code in this package that is handed the builder
		 * can read the application component.
		 */
		AppComponent applicationComponent;

		private Builder() {}

		/**
		* Constructs an instance of {@link ActivityComponent} from the provided
		* application component.
		*
		* @return new {@link ActivityComponent} with provided application component
		* @throws IllegalStateException if the application component is not set
		*/
		public ViewInjector build() {
			// Fails fast when applicationComponent(...) was never called, so initialize() never
			// runs without the parent bindings.
			if (applicationComponent == null) throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			return new ActivityComponent(this);
		}

		/**
		* Sets the given {@link AppComponent} on this builder to be used to
		* construct the {@link ActivityComponent}. It may not be {@code null}.
		*
		* @return {@code this} builder
		*/
		public Builder applicationComponent(AppComponent applicationComponent) {
			// checkNotNull rejects null at set time, so build()'s null check only catches the case
			// where the setter was never called.
			this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
			return this;
		}
	}

}
