/*
 * Serializable holder for one celebrity result: image bytes, name, percentage confidence, region
 * and face uid. The constructor sets them once, and they are also open as public fields.
 */
package com.zenvinix.celeblikeme;

import java.io.Serializable;

public class CelebrityResult implements Serializable{
    public byte[] image;
    public String name;
    /**
     * This is a boxed Integer, so getConfidence returns null if null was passed in, and unboxing
     * that value throws.
     */
    public Integer confidence;
    public FaceResponseHandler.Region region;
    public String uid;


    public CelebrityResult(byte[] image, String name, Integer confidence, FaceResponseHandler.Region region, String uid) {
        this.image = image;
        this.name = name;
        this.confidence = confidence;
        this.region = region;
        this.uid = uid;
    }

    public byte[] getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Integer getConfidence() {
        return confidence;

    }
    public String getUid() {
        return uid;

    }
}
