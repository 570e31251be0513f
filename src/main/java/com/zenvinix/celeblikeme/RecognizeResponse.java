/*
 * Gson target for a RecognizeFaces reply. recognize_uid stays null when absent.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class RecognizeResponse {

    @SerializedName("recognize_uid")
    private String recognizeUid;


    public String getRecognizeUid() {
        return recognizeUid;
    }

}
