/*
 * Callbacks the reporter list presenter uses to deliver loaded projects or to report a failed
 * load.
 */
package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.model.ReporterProject;
import com.velretro.manoto.ui.base.BaseView;

import java.util.List;

interface ReporterListView extends BaseView {

    void showProjects(List<ReporterProject> projects);

    void showError();
}
