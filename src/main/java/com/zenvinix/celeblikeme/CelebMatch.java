/*
 * Gson target for one match in a GetRecognizeResult reply. All three fields stay strings.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CelebMatch implements Serializable {

    /**
     * Arrives as a decimal string. The handler turns it into a whole percentage, so "0.873"
     * becomes 87.
     */
    @SerializedName("confidence")
    private String confidence;
    @SerializedName("person_name")
    private String personName;
    @SerializedName("face_uid")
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
