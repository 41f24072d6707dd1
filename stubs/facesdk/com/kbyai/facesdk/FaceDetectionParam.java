// Stand-in for the commercial face SDK, which no registry serves. It is not the SDK: FaceSDK
// computes every result from its input (see FaceSDK.java). Only the members the app uses.
package com.kbyai.facesdk;

public class FaceDetectionParam {
    public boolean check_liveness;
    // Accepted and ignored by the stand-in
    public int check_liveness_level;
}
