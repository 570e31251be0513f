/*
 * Posts an ImageInfoBody to GetImageInfo. Its replies are tagged ImageInfoBody and reach
 * handleDetectFaces.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;

public class ImageInfoRequest extends ApiRequest<ImageInfoBody> {
    @Override
    protected Call<JsonObject> createCall(CelebApi api, ImageInfoBody body) {
        return api.getImageInfo("GetImageInfo", body);
    }
}
