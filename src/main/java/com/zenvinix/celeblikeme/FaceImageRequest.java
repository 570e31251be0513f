package com.zenvinix.celeblikeme;

/**
 * Its reply is handled as a face image and then also by handleDetectFaces.
 */
public class FaceImageRequest extends ApiRequest<FaceImageBody>{

    @Override
    protected f.b_2<com.c.a.m> createCall(CelebApi api, FaceImageBody body) {
        return api.getFaceImage("GetFaceImage", body);
    }
}
