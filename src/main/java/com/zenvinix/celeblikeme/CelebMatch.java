package com.zenvinix.celeblikeme;

import java.io.Serializable;

public class CelebMatch implements Serializable {

    /**
     * Arrives as text; the handler parses it as a float, multiplies by 100 and rounds.
     */
    @com.c.a.a.c_2(a = "confidence")
    private String confidence;
    @com.c.a.a.c_2(a = "person_name")
    private String personName;
    /**
     * Used as the matchesByUid key and sent in the face image request.
     */
    @com.c.a.a.c_2(a = "face_uid")
    private String faceUid;


    public String getConfidence() {
        return confidence;
    }

    public String getPersonName() {
        return personName;
    }

    public String getFaceUid() {
        return faceUid;
    }
}
