package com.zenvinix.celeblikeme;

/**
 * The path argument picks the endpoint; the request subclasses pass names such as GetImageInfo.
 */
public interface CelebApi {

    @f.b.o
    f.b_2<com.c.a.m> classifyFace(@f.b.w String path, @f.b.a_2 ClassifyFaceBody body);

    @f.b.o
    f.b_2<com.c.a.m> recognizeFaces(@f.b.w String path, @f.b.a_2 RecognizeFacesBody body);

    @f.b.o
    f.b_2<com.c.a.m> getFaceImage(@f.b.w String path, @f.b.a_2 FaceImageBody body);

    @f.b.o
    f.b_2<com.c.a.m> getImageInfo(@f.b.w String path, @f.b.a_2 ImageInfoBody body);

    @f.b.o
    f.b_2<com.c.a.m> getRecognizeResult(@f.b.w String path, @f.b.a_2 RecognizeResultBody body);

}
