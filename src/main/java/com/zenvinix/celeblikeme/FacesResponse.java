package com.zenvinix.celeblikeme;

import java.util.ArrayList;
import java.util.List;

/**
 * In handleDetectFaces an empty faces list ends as couldNotFindFace.
 */
public class FacesResponse {

    @com.c.a.a.c_2(a = "faces")
    private List<DetectedFace> faces = new ArrayList<>();

    public List<DetectedFace> getFaces() {
        return faces;
    }


}
