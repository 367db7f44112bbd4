/*
 * Receives the repository's project list for ReporterListPresenter and restores each project's
 * video play progress from the presenter's AppPreferences before showing the list. On error it
 * logs the failure and has the view show an error message.
 */
package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.model.ReporterProject;
import com.velretro.manoto.data.model.ReporterVideo;
import com.velretro.manoto.data.remote.MySubscriber;
import com.velretro.manoto.ui.base.BasePresenter;

import java.util.List;

class ReporterProjectsSubscriber extends MySubscriber<List<ReporterProject>> {

  final ReporterListPresenter presenter;

  ReporterProjectsSubscriber(ReporterListPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onSafeNext(List<ReporterProject> reporterProjects) {
    for (ReporterProject project : reporterProjects) {
      List<ReporterVideo> reporterVideos = project.getVideoList();
      // Progress is filled in before showProjects, so the first bind already shows it.
      BasePresenter.updatePlayProgress(presenter.localDataSource, reporterVideos);
    }
    presenter.getView().showProjects(reporterProjects);
  }

  @Override
  public void onSafeError(Throwable e) {
    timber.log.Timber.e(e, "There was an error loading projects.");
    presenter.getView().showError();
  }
}
