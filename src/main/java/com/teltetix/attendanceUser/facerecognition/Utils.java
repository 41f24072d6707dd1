/*
 * Cuts a face box out of a frame bitmap.
 */
package com.teltetix.attendanceUser.facerecognition;

import android.graphics.Bitmap;

import com.kbyai.facesdk.FaceBox;

public class Utils {

    // The box's part of the frame. The box is clamped inside the bitmap, at least 1x1.
    public static Bitmap cropFace(Bitmap src, FaceBox box) {
        int left = Math.max(0, Math.min(box.x1, src.getWidth() - 1));
        int top = Math.max(0, Math.min(box.y1, src.getHeight() - 1));
        // Example: on a 100x80 bitmap, box (-5,10)-(120,10) becomes left 0, top 10, right 100,
        // bottom 11, so the crop is one row tall.
        int right = Math.max(left + 1, Math.min(box.x2, src.getWidth()));
        int bottom = Math.max(top + 1, Math.min(box.y2, src.getHeight()));
        return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
    }
}
