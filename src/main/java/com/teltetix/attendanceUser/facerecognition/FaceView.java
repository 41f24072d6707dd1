/*
 * Outlines faces in green over the view beneath it. A caller sets the frame size, then passes each
 * batch of boxes. Only setFaceBoxes requests a redraw, and onDraw scales every box from frame
 * pixels to view pixels on each axis separately, so boxes stretch when the two aspect ratios
 * differ.
 */
package com.teltetix.attendanceUser.facerecognition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import com.kbyai.facesdk.FaceBox;

import java.util.List;

/**
 * Draws the face boxes of the last analysed frame over the camera preview, scaled from the frame
 * size to this view's size.
 */
public class FaceView extends View {

    private final Paint realPaint = new Paint();
    private Size frameSize;
    private List<FaceBox> faceBoxes;

    public FaceView(Context context) {
        super(context);
        init();
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        realPaint.setColor(Color.GREEN);
        realPaint.setStyle(Paint.Style.STROKE);
        realPaint.setStrokeWidth(4);
        realPaint.setAntiAlias(true);
    }

    /**
     * Does not redraw; the new size shows on the next setFaceBoxes call.
     */
    public void setFrameSize(Size frameSize) {
        this.frameSize = frameSize;
    }

    // Null or empty clears the boxes
    public void setFaceBoxes(List<FaceBox> faceBoxes) {
        this.faceBoxes = faceBoxes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameSize == null || faceBoxes == null || faceBoxes.isEmpty()) return;
        // A zero side would make the scale below infinite, so such frames draw nothing.
        if (frameSize.getWidth() <= 0 || frameSize.getHeight() <= 0) return;

        // Example: a 640x480 frame in a 1280x960 view gives scale 2 on both axes, so box
        // (10,20)-(110,140) is drawn at (20,40)-(220,280).
        float scaleX = getWidth() / (float) frameSize.getWidth();
        float scaleY = getHeight() / (float) frameSize.getHeight();
        for (FaceBox faceBox : faceBoxes) {
            canvas.drawRect(faceBox.x1 * scaleX, faceBox.y1 * scaleY,
                    faceBox.x2 * scaleX, faceBox.y2 * scaleY, realPaint);
        }
    }
}
