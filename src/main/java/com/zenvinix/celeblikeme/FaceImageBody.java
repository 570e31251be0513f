/*
 * Request body for GetFaceImage. It sends api_key and api_secret together with the face_uid that
 * requestFaceImage sets before execute.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class FaceImageBody {

    @SerializedName("api_key")
    private String apiKey = "YOUR_API_KEY";
    @SerializedName("api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    @SerializedName("face_uid")
    private String faceUid;


    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }
}
