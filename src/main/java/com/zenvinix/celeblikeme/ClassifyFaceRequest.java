/*
 * Binds ClassifyFaceBody requests to the API's classifyFace call, passing the fixed method name
 * "ClassifyFace" together with the body.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;

/**
 * Its reply is tagged ClassifyFaceBody and handled by handleImageInfo.
 */
public class ClassifyFaceRequest extends ApiRequest<ClassifyFaceBody> {

    @Override
    protected Call<JsonObject> createCall(CelebApi api, ClassifyFaceBody body) {
        return api.classifyFace("ClassifyFace", body);
    }
}
