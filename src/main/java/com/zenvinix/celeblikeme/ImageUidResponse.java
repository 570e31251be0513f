/*
 * Gson model of a reply carrying only img_uid; when the field is missing from the reply, getImgUid
 * returns null.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class ImageUidResponse {

    /**
     * The uid under which the API keeps the classified image.
     */
    @SerializedName("img_uid")
    private String imgUid;


    public String getImgUid() {
        return imgUid;
    }
}
