/*
 * Retrofit interface with five POST calls. Each takes its path at call time through @Url, which is
 * resolved against the client's base URL, and posts the given body. Each returns the raw reply as
 * a Gson JsonObject and leaves the parsing to the callers.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CelebApi {

    @POST
    Call<JsonObject> classifyFace(@Url String path, @Body ClassifyFaceBody body);

    @POST
    Call<JsonObject> recognizeFaces(@Url String path, @Body RecognizeFacesBody body);

    @POST
    Call<JsonObject> getFaceImage(@Url String path, @Body FaceImageBody body);

    @POST
    Call<JsonObject> getImageInfo(@Url String path, @Body ImageInfoBody body);

    @POST
    Call<JsonObject> getRecognizeResult(@Url String path, @Body RecognizeResultBody body);

}
