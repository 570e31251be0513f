/*
 * Request body for RecognizeFaces. It sends api_key and api_secret, the face uid to look up, and
 * the target set to search.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class RecognizeFacesBody {

    @SerializedName("api_key")
    private String apiKey = "YOUR_API_KEY";
    @SerializedName("api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    /**
     * Holds a single face uid, as set by FaceResponseHandler.
     */
    @SerializedName("faces_uids")
    private String facesUids;
    @SerializedName("targets")
    private String targets;


    public void setFacesUids(String facesUids) {
        this.facesUids = facesUids;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }
}
