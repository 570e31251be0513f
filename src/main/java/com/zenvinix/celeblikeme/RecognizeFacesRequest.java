/*
 * Posts a RecognizeFacesBody to RecognizeFaces. Its replies are tagged RecognizeFacesBody and
 * reach handleFaceRecognize.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;

public class RecognizeFacesRequest extends ApiRequest<RecognizeFacesBody>{

    @Override
    protected Call<JsonObject> createCall(CelebApi api, RecognizeFacesBody body) {
        return api.recognizeFaces("RecognizeFaces", body);
    }
}
