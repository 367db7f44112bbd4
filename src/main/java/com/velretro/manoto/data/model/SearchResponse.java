/*
 * Holds the SearchResultList list of SearchResult items, returned through getResults.
 */
package com.velretro.manoto.data.model;

import java.util.List;

public class SearchResponse {

    private List<SearchResult> SearchResultList;

    public List<SearchResult> getResults() {
        return SearchResultList;
    }

}
