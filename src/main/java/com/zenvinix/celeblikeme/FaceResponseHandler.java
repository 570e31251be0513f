/*
 * Runs a chain of asynchronous requests that matches the face in a bitmap to a celebrity, then
 * posts the outcome as Messages to resultHandler. classifyBitmap starts the chain. Each reply
 * re-enters through onResponse, which picks a handler by the request body's class name. That
 * handler then polls again, issues the next request with this object as callback, or calls
 * sendNotFound. Once GetImageInfo yields a face uid, two recognize chains run independently, each
 * going RecognizeFaces, GetRecognizeResult, GetFaceImage. matchesByUid and resultFound are the
 * state these steps share.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceResponseHandler implements ResultCallback<JsonObject, String>{

    /**
     * Type of CelebrityResult.region.
     */
    enum Region{
        INDIAN,
        INTERNATIONAL
    }

    private String logTag = "BetafaceCelebrity";

    private String lastName = "";
    private Integer lastConfidence = 0;

    /**
     * Becomes true in handleDetectFaces just before the recognize chains start. It is never reset,
     * so a reused instance sends non-fatal not-found messages from its first failure on.
     */
    private boolean resultFound = false;

    /**
     * Receives every Message this class sends. The status key says which fields are present:
     * doneDetectingFace carries imageBase64, name and confidence, and couldNotFindFace carries
     * fatal.
     */
    private Handler resultHandler;
    private Handler errorHandler;

    /**
     * Filled in handleRecognizeResult, keyed by the matched face uid. It is read when the
     * GetFaceImage reply for that uid arrives, which joins the image to its name and confidence.
     */
    HashMap<String, MatchInfo> matchesByUid = new HashMap<>();


    /**
     * Name and whole-percentage confidence of a top match, held until its image arrives.
     */
    private class MatchInfo {
        public String name;
        public Integer confidence;
    }

    FaceResponseHandler(Handler resultHandler, Handler errorHandler){
        this.resultHandler = resultHandler;
        this.errorHandler = errorHandler;
    }

    /**
     * The branch depends on which request was sent, not on the reply's contents. A null body is
     * dropped and nothing reaches resultHandler.
     */
    @Override
    public void onResponse(JsonObject response, String tag) {
        if(response != null){
            if(tag.equals(RecognizeFacesBody.class.getSimpleName())) {
                handleFaceRecognize(response);
            }else if(tag.equals(RecognizeResultBody.class.getSimpleName())) {
                handleRecognizeResult(response);
            }else if(tag.equals(ClassifyFaceBody.class.getSimpleName())) {
                handleImageInfo(response);
            }else{
                // The requests issued here leave only ImageInfoBody for the final fallthrough, so
                // GetImageInfo replies end up in handleDetectFaces.
                if(tag.equals(FaceImageBody.class.getSimpleName())){
                    handleFaceImageResponse(response);
                    return;
                }
                handleDetectFaces(response);
            }
        }

    }

    /**
     * An int_response of 0 sends the image bytes with the name and confidence stored under the
     * reply's uid. Any other status ends as couldNotFindFace.
     */
    private void handleFaceImageResponse(JsonObject response){
        // A reply without int_response makes get return null, and getAsInt then throws.
        Integer status = response.get("int_response").getAsInt();
        Log.i(logTag, "----------FaceImageRequest status " + status);
        Message result = resultHandler.obtainMessage();
        Bundle dataForUiThread = new Bundle();

        switch (status) {
            case 0:
                // Gson re-reads the whole reply, and only face_image is mapped.
                FaceImageResponse celeb = new Gson().fromJson(response, new TypeToken<FaceImageResponse>() {
                }.getType());
                List<Byte> faceImage = celeb.getFaceImage();
                byte[] imageBytes = toByteArray(faceImage);
                Log.i(logTag, "----------image base 64 ");

                // The reply's uid is the face uid that handleRecognizeResult stored, and it links
                // this image to its match.
                String uid = response.get("uid").getAsString();
                MatchInfo match = matchesByUid.get(uid);
                dataForUiThread.putString("status", "doneDetectingFace");
                dataForUiThread.putByteArray("imageBase64", imageBytes);
                dataForUiThread.putString("name", match.name);
                dataForUiThread.putInt("confidence", match.confidence);
                result.setData(dataForUiThread);
                resultHandler.sendMessage(result);
                break;
                default:
                    Answers.getInstance().logCustom(new CustomEvent("couldNotFindFace").putCustomAttribute("handleResponseForFaceImageRequest","default"));
                    sendNotFound();
                    Log.i(logTag, "----error should not happen");
                    break;
        }

    }

    /**
     * Unboxes each element in order. An empty list gives an empty array, and a null element throws
     * NullPointerException. For example, [12, -3] becomes {12, -3}.
     */
    public static byte[] toByteArray(List<Byte> in) {
         final byte[] ret = new byte[in.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = in.get(i).byteValue();
        }
        return ret;
    }

    /**
     * Numeric status: 0 means done, 1 means still queued, and anything else is a failure. On 0
     * only the first match of the first group is used.
     */
    private void handleRecognizeResult(JsonObject response){
        Integer status = response.get("int_response").getAsInt();
        Log.i(logTag, "----------getrecognizeresult status " + status);
        switch (status) {
            case 0:
                Log.i(logTag, "----getrecognizeresult inside------ status " + status);
                MatchesResponse matchesResponse = new Gson().fromJson(response, new TypeToken<MatchesResponse>() {
                }.getType());
                List<MatchGroup> matchGroups = matchesResponse.getFacesMatches();
                // The null check covers a reply whose faces_matches is JSON null, which replaces
                // the initial empty list.
                if (matchGroups == null || matchGroups.size() == 0) {
                    Log.i(logTag, "----empty faces matches --- handle the case  ");
                    sendNotFound();
                } else {
                    MatchGroup firstGroup = matchGroups.get(0);
                    List<CelebMatch> matches = firstGroup.getMatches();
                    if (matches.size() > 0) {
                        Log.i(logTag, "----getrecognizeresult  " + status);

                        MatchInfo match = new MatchInfo();
                        match.name = matches.get(0).getPersonName();
                        // Example: "0.873" parses to 0.873, times 100 is 87.3, which rounds to 87.
                        // A non-numeric string throws NumberFormatException out of this callback.
                        match.confidence = Math.round(Float.parseFloat(matches.get(0).getConfidence())*100);
                        String uid = matches.get(0).getFaceUid();
                        // The match is stored before the image is requested, so the entry exists
                        // when the GetFaceImage reply looks it up.
                        matchesByUid.put(uid, match);
                        requestFaceImage(matches.get(0).getFaceUid());
                        Log.i(logTag, "-------------SUCCESS ----------" + lastName + lastConfidence);
                    } else {
                        sendNotFound();
                        Log.i(logTag, "something missing 1");
                    }
                }
                break;
            case 1:
                // still queued: wait a second and poll again
                Log.i(logTag, "---------- in queue ");
                try {
                    Log.i(logTag,"----------thread name in betaface  "+ Thread.currentThread().getName()+Thread.currentThread().getId());
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                // Each queued reply triggers another poll with no counter, so polling continues
                // until the status changes or a request fails.
                String recognizeUid = response.get("recognize_uid").getAsString();
                Log.i(logTag, "requesting again for " + recognizeUid);
                requestRecognizeResult(recognizeUid);
                break;
            default:
                Answers.getInstance().logCustom(new CustomEvent("couldNotFindFace").putCustomAttribute("handleResponseForGetRecognizeResultRequest","0faces"));
                sendNotFound();
                Log.i(logTag, "---response status is not ok for facerecognize request!   handle the case...");
                break;
        }

    }

    /**
     * Sets fatal until a face has been found, so the receiver is told the lookup is over; after that,
     * each region's recognize chain reports on its own.
     */
    private void sendNotFound(){
        Message result = resultHandler.obtainMessage();
        Bundle dataForUiThread = new Bundle();
        dataForUiThread.putString("status", "couldNotFindFace");
        dataForUiThread.putBoolean("fatal", !resultFound);
        result.setData(dataForUiThread);
        resultHandler.sendMessage(result);
        return;
    }

    /**
     * Reply to RecognizeFaces. It is judged by string_response, and only "ok" with a non-empty
     * recognize_uid moves on to polling GetRecognizeResult.
     */
    private void handleFaceRecognize(JsonObject response){
        String status = response.get("string_response").getAsString();
        Log.i(logTag, "----------facerecognize status " + status);
        switch(status) {
            case "ok":
                Log.i(logTag, "----facerecognize inside------ status " + status);
                RecognizeResponse recognizeResponse = new Gson().fromJson(response, new TypeToken<RecognizeResponse>(){}.getType());
                if (!recognizeResponse.getRecognizeUid().isEmpty()) {
                    String recognizeUid = recognizeResponse.getRecognizeUid();
                    Log.i(logTag, "--  recognize uid i not empty -------- not empty " + recognizeUid);
                    requestRecognizeResult(recognizeUid);
                }else {
                    sendNotFound();
                    Log.i(logTag, "---recognize uid is empty ,   handle the case...");
                }
                break;
            default:
                sendNotFound();
                Log.i(logTag, "---response status is not ok for facerecognize request!   handle the case...");
                break;
        }
    }

    /**
     * Each request gets a fresh ApiRequest with this handler as callback, so its reply comes back
     * through onResponse tagged RecognizeResultBody.
     */
    private void requestRecognizeResult(String recognizeUid) {
        ApiRequest<RecognizeResultBody> recognizeResult = new RecognizeResultRequest();
        recognizeResult.setCallback(this);
        RecognizeResultBody body = new RecognizeResultBody();
        body.setRecognizeUid(recognizeUid);
        recognizeResult.execute(body);
    }

    /**
     * Calls analyzeFace on each face in order. The returned list holds the faces analyzeFace
     * builds, not the inputs.
     */
    private List<DetectedFace> analyzeFaces(List<DetectedFace> faces) {
        List<DetectedFace> result = new ArrayList<>();
        for (DetectedFace face : faces) {
            DetectedFace analyzedFace = analyzeFace(face);
            result.add(analyzedFace);
        }
        return result;
    }

    /**
     * Logs each tag of the input and returns a new DetectedFace with empty lists. The input is
     * left unchanged.
     */
    private DetectedFace analyzeFace(DetectedFace face) {
        DetectedFace analyzedFace = new DetectedFace();
        for (Tag tag : face.getTags()) {
            Log.i(logTag,"---------------------");
            Log.i(logTag,tag.toString());
        }
        return analyzedFace;
    }

    /**
     * Handles the reply to classifyBitmap. Without a faces field, or while queued, it requests image
     * info for the returned img uid, and onResponse routes that reply to handleDetectFaces.
     */
    private void handleImageInfo(JsonObject response){
        String status = response.get("string_response").getAsString();
        Log.i(logTag, "---------- status " + status);
        switch(status) {
            case "ok":
                Log.i(logTag, "----inside------ status " + status);
                if (response.get("faces") != null) {
                    Log.i(logTag, "---------- faces not null ");
                    FacesResponse facesResponse = new Gson().fromJson(response, new TypeToken<FacesResponse>(){}.getType());
                    if (!facesResponse.getFaces().isEmpty()) {
                        Log.i(logTag, "---------- not empty ");
                        List<DetectedFace> faceInfos = facesResponse.getFaces();
                        analyzeFaces(faceInfos);

                    } else {
                        Log.i(logTag, "------- analysis");
                    }
                } else {
                    Log.i(logTag, "---------- nothing else ");
                    ImageUidResponse imgInfoResponse = new Gson().fromJson(response, new TypeToken<ImageUidResponse>(){}.getType());
                    requestImageInfo(imgInfoResponse.getImgUid());

                }
                break;
            // A queued reply is looked up again at once, without the one-second wait used in the
            // other queue branches.
            case "Request is in the queue":
                Log.i(logTag, "---------- in queue ----- getface info ");
                requestImageInfo(new Gson().fromJson(response, ImageUidResponse.class).getImgUid());
                break;
            // For a fresh handler this runs before resultFound is set, so the not-found message is
            // fatal.
            default:
                sendNotFound();

        }
    }

    /**
     * Reply to GetImageInfo. On "ok" with at least one face, it reads gender from the first face's
     * tags and starts both recognize chains for that face's uid. A queued reply is retried after a
     * one-second sleep.
     */
    private void handleDetectFaces(JsonObject response) {
        String status = response.get("string_response").getAsString();
        Log.i(logTag, "---------- status " + status);
        switch(status) {
            case "ok":
                Log.i(logTag, "----inside------ status " + status);
                if (response.get("faces") != null) {
                    Log.i(logTag, "---------- faces not null ");
                    FacesResponse facesResponse = new Gson().fromJson(response, new TypeToken<FacesResponse>() {
                    }.getType());
                    if (!facesResponse.getFaces().isEmpty()) {
                        Log.i(logTag, "---------- not empty ");
                        List<DetectedFace> faceInfos = facesResponse.getFaces();
                        analyzeFaces(faceInfos);

                        // The raw JsonArray is read again because Tag has no fields, so the parsed
                        // faces carry no tag names or values.
                        JsonArray facesArray = response.get("faces").getAsJsonArray();
                        if(facesArray.size()>0){
                            JsonArray tagsArray = response.get("faces").getAsJsonArray().get(0).getAsJsonObject().get("tags").getAsJsonArray();
                            // the first face counts as female unless one of its tags says gender is male
                            boolean female = true;
                            for (int i = 0; i < tagsArray.size(); i++) {
                                JsonObject tagObj = tagsArray.get(i).getAsJsonObject();
                                Log.i(logTag,tagObj.get("name").getAsString());
                                // Example: a tag with name "gender" and value "male" sets female
                                // to false. A face with only an "age" tag stays female.
                                if (tagObj.get("name").getAsString().equals("gender") && tagObj.get("value").getAsString().equals("male")) {
                                    female = false;
                                    break;
                                }
                            }
                            String faceUid = facesArray.get(0).getAsJsonObject().get("uid").getAsString();
                            // Set before both requests go out, so a miss in either chain is
                            // reported as non-fatal.
                            resultFound = true;
                            // Both chains start from the same face uid, so the receiver can get a
                            // message from each.
                            requestRecognizeFacesCelebs(faceUid);
                            requestRecognizeFaces(female, faceUid);
                        }else {
                            Log.i(logTag, "------- faces array is empty");
                            sendNotFound();
                        }
                    } else {
                        Log.i(logTag, "------- empty faces....");
                        sendNotFound();
                    }
                } else {
                    Log.i(logTag, "---------- nothing else --- shouldnt come here 00 ");
                }
                break;
            case "Request is in the queue":
                // The queued reply's uid is sent back as the img_uid of a new GetImageInfo
                // request, and the cycle repeats while the service keeps queuing.
                String faceUid = response.get("uid").getAsString();
                try {
                    Log.i(logTag,"----------thread name in betaface  "+ Thread.currentThread().getName()+Thread.currentThread().getId());
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                requestImageInfo(faceUid);
                Log.i(logTag, "---------- in queue ----- ");
                break;
            default:
                sendNotFound();

        }
    }

    /**
     * The female flag from handleDetectFaces picks the target: true selects the first string and
     * false the second.
     */
    private void requestRecognizeFaces(boolean female, String faceUid) {
        RecognizeFacesRequest recognize = new RecognizeFacesRequest();
        recognize.setCallback(this);
        RecognizeFacesBody body = new RecognizeFacesBody();
        body.setFacesUids(faceUid);
        if (female) {
            body.setTargets("all@findiancelebs.com");
        } else {
            body.setTargets("all@mindiancelebs.com");
        }
        recognize.execute(body);
    }

    private void requestImageInfo(String imgUid) {
        ApiRequest<ImageInfoBody> imgInfo= new ImageInfoRequest();
        imgInfo.setCallback(this);
        ImageInfoBody body = new ImageInfoBody();
        body.setImgUid(imgUid);
        imgInfo.execute(body);
    }

    private void requestFaceImage(String faceUid) {
        ApiRequest<FaceImageBody> faceImageRequest= new FaceImageRequest();
        faceImageRequest.setCallback(this);
        FaceImageBody body = new FaceImageBody();
        body.setFaceUid(faceUid);
        faceImageRequest.execute(body);
    }

    /**
     * Unlike requestRecognizeFaces, this always uses one fixed target, whatever the gender.
     */
    private void requestRecognizeFacesCelebs(String faceUid) {
        RecognizeFacesRequest recognize = new RecognizeFacesRequest();
        recognize.setCallback(this);
        RecognizeFacesBody body = new RecognizeFacesBody();
        body.setFacesUids(faceUid);
        body.setTargets("all@celebrities.betaface.com");
        recognize.execute(body);
    }


    /**
     * Called for transport failures and non-2xx replies from any request. The tag is not passed
     * in, so the failing step is unknown here, and the only response is to log an Answers event
     * and send not-found.
     */
    @Override
    public void onError(String errorMessage) {
        Log.i(logTag, "failed execute " + errorMessage);
        Answers.getInstance().logCustom(new CustomEvent("couldNotFindFace").putCustomAttribute("failedExecute",errorMessage));
        sendNotFound();
    }


    /**
     * Compresses to JPEG at quality 50, then encodes with Base64.DEFAULT, which breaks lines every
     * 76 characters.
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Entry point. It posts the bitmap in "classify" mode, and the reply comes back tagged
     * ClassifyFaceBody.
     */
    public void classifyBitmap(Bitmap bitmap) {
        String base64 = encodeBitmap(bitmap);
        ClassifyFaceBody body = new ClassifyFaceBody();
        body.setImageBase64(base64);
        body.setMode("classify");
        ApiRequest<ClassifyFaceBody> classificationRequest = new ClassifyFaceRequest();
        classificationRequest.setCallback(this);
        classificationRequest.execute(body);
    }

}
