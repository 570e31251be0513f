/*
 * Gson target for a reply's faces array. A missing key keeps the initial empty list.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FacesResponse {

    @SerializedName("faces")
    private List<DetectedFace> faces = new ArrayList<>();

    public List<DetectedFace> getFaces() {
        return faces;
    }


}
