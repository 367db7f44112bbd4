/*
 * Holds the ListTopProjects list, returned to callers through getTopProjects.
 */
package com.velretro.manoto.data.model;

import java.util.List;

public class ReporterVideoResponse {

    private List<ReporterProject> ListTopProjects;

    public List<ReporterProject> getTopProjects() {
        return ListTopProjects;
    }
}
