package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;

/**
 * Its reply is tagged FaceImageBody and handled by handleFaceImageResponse.
 */
public class FaceImageRequest extends ApiRequest<FaceImageBody>{

    @Override
    protected Call<JsonObject> createCall(CelebApi api, FaceImageBody body) {
        return api.getFaceImage("GetFaceImage", body);
    }
}
