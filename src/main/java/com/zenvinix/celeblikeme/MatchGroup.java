/*
 * Gson target for one entry of faces_matches. Its matches keep the reply's order, and the handler
 * reads only the first.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchGroup implements Serializable {

    @SerializedName("matches")
    private List<CelebMatch> matches = new ArrayList<>();

    public List<CelebMatch> getMatches() {
        return matches;
    }
}
