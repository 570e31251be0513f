package com.zenvinix.celeblikeme;

/**
 * Reissued about once per second while the reply status stays 1.
 */
public class RecognizeResultRequest extends ApiRequest<RecognizeResultBody> {

    @Override
    protected f.b_2<com.c.a.m> createCall(CelebApi api, RecognizeResultBody body) {
        return api.getRecognizeResult("GetRecognizeResult", body);
    }
}
