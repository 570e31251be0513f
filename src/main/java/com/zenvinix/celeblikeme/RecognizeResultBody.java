package com.zenvinix.celeblikeme;

public class RecognizeResultBody {


    @com.c.a.a.c_2(a = "api_key")
    private String apiKey = "YOUR_API_KEY";
    @com.c.a.a.c_2(a = "api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    /**
     * Every poll sends the same recognize_uid, taken from the previous reply.
     */
    @com.c.a.a.c_2(a = "recognize_uid")
    private String recognizeUid;


    public void setRecognizeUid(String recognizeUid) {
        this.recognizeUid = recognizeUid;
    }
}
