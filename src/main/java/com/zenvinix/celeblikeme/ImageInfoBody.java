package com.zenvinix.celeblikeme;

public class ImageInfoBody {

    @com.c.a.a.c_2(a = "api_key")
    private String apiKey = "YOUR_API_KEY";
    @com.c.a.a.c_2(a = "api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    /**
     * The img uid comes from a classify reply or from a queued detect reply.
     */
    @com.c.a.a.c_2(a = "img_uid")
    private String imgUid;


    public void setImgUid(String imgUid) {
        this.imgUid = imgUid;
    }
}
