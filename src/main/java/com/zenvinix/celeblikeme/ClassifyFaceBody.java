/*
 * Request body for face classification. Gson writes each field under the snake_case name in its
 * annotation, and callers fill in the photo and the mode through the setters before the body is
 * sent.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.annotations.SerializedName;

public class ClassifyFaceBody {

    @SerializedName("api_key")
    private String apiKey = "YOUR_API_KEY";
    @SerializedName("api_secret")
    private String apiSecret = "YOUR_API_SECRET";
    /**
     * The JPEG of the photo, in Base64.
     */
    @SerializedName("image_base64")
    private String imageBase64;
    @SerializedName("mode")
    private String mode;


    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
