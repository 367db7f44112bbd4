/*
 * Loads reporter projects for a ReporterListView. loadProjects subscribes to the repository on an
 * I/O thread and hands the results to a ReporterProjectsSubscriber on the main thread. It keeps
 * the Subscription so that detachView can cancel it.
 */
package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;

import rx.Subscription;

class ReporterListPresenter extends BasePresenter<ReporterListView> {

  private final DataRepository repository;
  /**
   * Package-private so that ReporterProjectsSubscriber can read stored play progress from it.
   */
  final AppPreferences localDataSource;
  private Subscription subscription;


  ReporterListPresenter(DataRepository repository, AppPreferences localDataSource) {
    this.repository = repository;
    this.localDataSource = localDataSource;
  }

  @Override
  public void detachView() {
    super.detachView();
    if (subscription != null) subscription.unsubscribe();
  }

  void loadProjects() {
    checkViewAttached();
    subscription = repository.getReporterProjects()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new ReporterProjectsSubscriber(this));

  }

}
