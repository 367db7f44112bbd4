/*
 * Holds the ListWeekDate list of ScheduleDay entries, returned through getDays.
 */
package com.velretro.manoto.data.model;

import java.util.List;

public class ScheduleResponse {

    private List<ScheduleDay> ListWeekDate;

    public List<ScheduleDay> getDays() {
        return ListWeekDate;
    }
}
