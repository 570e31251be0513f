package com.zenvinix.celeblikeme;

import java.util.ArrayList;
import java.util.List;

public class FaceImageResponse {

    /**
     * The elements are copied into a byte[] by toByteArray before being put in a Bundle.
     */
    @com.c.a.a.c_2(a = "face_image")
    private List<Byte> faceImage = new ArrayList<>();


    public List<Byte> getFaceImage() {
        return faceImage;
    }
}
