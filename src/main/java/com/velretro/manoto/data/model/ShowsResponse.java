/*
 * Holds the JSON key ListTopShows, which Gson matches by field name, as a list of Show.
 */
package com.velretro.manoto.data.model;

import java.util.List;

public class ShowsResponse {
    private List<Show> ListTopShows;

    public List<Show> getTopShows() {
        return ListTopShows;
    }
}
