/*
 * Posts a RecognizeResultBody to GetRecognizeResult. Its replies are tagged RecognizeResultBody
 * and reach handleRecognizeResult.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;

public class RecognizeResultRequest extends ApiRequest<RecognizeResultBody> {

    @Override
    protected Call<JsonObject> createCall(CelebApi api, RecognizeResultBody body) {
        return api.getRecognizeResult("GetRecognizeResult", body);
    }
}
