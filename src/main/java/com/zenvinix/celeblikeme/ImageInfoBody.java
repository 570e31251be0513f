/*
 * Request body for GetImageInfo. It sends api_key and api_secret together with the img_uid that
 * requestImageInfo sets before execute.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class ImageInfoBody {

    @SerializedName("api_key")
    private String apiKey = "YOUR_API_KEY";
    @SerializedName("api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    @SerializedName("img_uid")
    private String imgUid;


    public void setImgUid(String imgUid) {
        this.imgUid = imgUid;
    }
}
