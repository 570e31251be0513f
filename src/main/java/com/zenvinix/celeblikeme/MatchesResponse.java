/*
 * Gson target for a GetRecognizeResult reply. faces_matches becomes a MatchGroup list, which stays
 * empty when the key is absent.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MatchesResponse {

    @SerializedName("faces_matches")
    private List<MatchGroup> facesMatches = new ArrayList<>();


    public List<MatchGroup> getFacesMatches() {
        return facesMatches;
    }

}
