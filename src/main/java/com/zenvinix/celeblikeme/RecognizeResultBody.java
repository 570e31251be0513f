/*
 * Request body for GetRecognizeResult. It sends api_key and api_secret together with the
 * recognize_uid being polled, which is set before each execute.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class RecognizeResultBody {


    @SerializedName("api_key")
    private String apiKey = "YOUR_API_KEY";
    @SerializedName("api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    @SerializedName("recognize_uid")
    private String recognizeUid;


    public void setRecognizeUid(String recognizeUid) {
        this.recognizeUid = recognizeUid;
    }
}
