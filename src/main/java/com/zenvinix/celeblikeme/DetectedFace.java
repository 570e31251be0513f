/*
 * One face from a faces array. Only tags has a getter.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetectedFace implements Serializable {

    @SerializedName("tags")
    private List<Tag> tags = new ArrayList<>();

    /**
     * These fields have no SerializedName, so Gson maps them by their field names. A missing key
     * keeps the empty list.
     */
    private List<Tag> attributes = new ArrayList<>();
    private List<Tag> features = new ArrayList<>();


    public List<Tag> getTags() {
        return tags;
    }

}
