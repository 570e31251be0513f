package com.zenvinix.celeblikeme;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the first group is read; any further groups are ignored.
 */
public class MatchesResponse {

    @com.c.a.a.c_2(a = "faces_matches")
    private List<MatchGroup> facesMatches = new ArrayList<>();


    public List<MatchGroup> getFacesMatches() {
        return facesMatches;
    }

}
