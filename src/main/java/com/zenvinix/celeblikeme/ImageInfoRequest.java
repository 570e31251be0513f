package com.zenvinix.celeblikeme;

/**
 * Its reply is routed to handleDetectFaces, which polls again while the request is queued.
 */
public class ImageInfoRequest extends ApiRequest<ImageInfoBody> {
    @Override
    protected f.b_2<com.c.a.m> createCall(CelebApi api, ImageInfoBody body) {
        return api.getImageInfo("GetImageInfo", body);
    }
}
