// Stand-in for the commercial face SDK, which no registry serves. It is not the SDK: FaceSDK
// computes every result from its input (see FaceSDK.java). Only the members the app uses.
package com.kbyai.facesdk;

public class FaceBox {
    // Face box in bitmap pixels: x1, y1 inclusive top-left; x2, y2 exclusive bottom-right
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    // 0..1, set by faceDetection when liveness is checked
    public float liveness;
}
