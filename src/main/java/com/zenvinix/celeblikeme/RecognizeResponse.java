package com.zenvinix.celeblikeme;

public class RecognizeResponse {

    /**
     * This is the job id later polled with GetRecognizeResult.
     */
    @com.c.a.a.c_2(a = "recognize_uid")
    private String recognizeUid;


    public String getRecognizeUid() {
        return recognizeUid;
    }

}
