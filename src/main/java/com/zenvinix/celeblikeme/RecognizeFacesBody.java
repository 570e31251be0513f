package com.zenvinix.celeblikeme;

/**
 * faces_uids carries a single uid here, and targets sets which match set the face is compared
 * against.
 */
public class RecognizeFacesBody {

    @com.c.a.a.c_2(a = "api_key")
    private String apiKey = "YOUR_API_KEY";
    @com.c.a.a.c_2(a = "api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    @com.c.a.a.c_2(a = "faces_uids")
    private String facesUids;
    @com.c.a.a.c_2(a = "targets")
    private String targets;


    public void setFacesUids(String facesUids) {
        this.facesUids = facesUids;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }
}
