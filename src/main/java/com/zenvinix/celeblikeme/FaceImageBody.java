package com.zenvinix.celeblikeme;

public class FaceImageBody {

    @com.c.a.a.c_2(a = "api_key")
    private String apiKey = "YOUR_API_KEY";
    @com.c.a.a.c_2(a = "api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    /**
     * The handler looks up the name and confidence stored under the uid in the reply.
     */
    @com.c.a.a.c_2(a = "face_uid")
    private String faceUid;


    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }
}
