package com.zenvinix.celeblikeme;

/**
 * Its reply is tagged RecognizeFacesBody and handled by handleFaceRecognize.
 */
public class RecognizeFacesRequest extends ApiRequest<RecognizeFacesBody>{

    @Override
    protected f.b_2<com.c.a.m> createCall(CelebApi api, RecognizeFacesBody body) {
        return api.recognizeFaces("RecognizeFaces", body);
    }
}
