package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;

/**
 * Its reply is handled as a face image and then also by handleDetectFaces.
 */
public class FaceImageRequest extends ApiRequest<FaceImageBody>{

    @Override
    protected Call<JsonObject> createCall(CelebApi api, FaceImageBody body) {
        return api.getFaceImage("GetFaceImage", body);
    }
}
