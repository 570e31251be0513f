/*
 * Gson target for a GetFaceImage reply. face_image is parsed as a list of Byte, which toByteArray
 * flattens.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FaceImageResponse {

    @SerializedName("face_image")
    private List<Byte> faceImage = new ArrayList<>();


    public List<Byte> getFaceImage() {
        return faceImage;
    }
}
