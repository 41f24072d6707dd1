// Stand-in for the commercial face SDK, which no registry serves. It computes every result from
// its input: NV21 to Bitmap with the camera orientation; the face as the box of pixels that
// differ from the frame's background (its top-left colour); liveness from the box's contrast;
// a template as a 16x16 normalised grey-scale grid of the box; similarity as the cosine of two
// templates. Only the members the app uses.
package com.kbyai.facesdk;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceSDK {

    // Summed |dR|+|dG|+|dB| above which a pixel differs from the background
    private static final int BACKGROUND_TOLERANCE = 40;
    private static final int GRID = 16;

    /**
     * Reads the first width*height*3/2 bytes as NV21 (Y plane, then V,U pairs per 2x2 block) and
     * applies orientation: 6 rotates 90 degrees clockwise, 7 rotates and mirrors (a transpose),
     * any other value keeps the frame as is.
     */
    public static Bitmap yuv2Bitmap(byte[] nv21, int width, int height, int orientation) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int yy = nv21[y * width + x] & 0xff;
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // BT.601 full range, 10-bit fixed point
                int r = yy + ((1436 * v) >> 10);
                int g = yy - ((352 * u + 731 * v) >> 10);
                int b = yy + ((1815 * u) >> 10);
                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }

        if (orientation != 6 && orientation != 7) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(argb, 0, width, 0, 0, width, height);
            return bitmap;
        }

        // Rotated frame is height wide and width tall
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 6: (x, y) -> (height - 1 - y, x); 7 mirrors that to (y, x)
                int nx = orientation == 6 ? height - 1 - y : y;
                out[x * height + nx] = argb[y * width + x];
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, height, 0, 0, height, width);
        return bitmap;
    }

    /**
     * One box around the pixels that differ from the top-left colour, or an empty list when none
     * do. Liveness (only when param.check_liveness) is the grey standard deviation inside the box
     * divided by 64, capped at 1.
     */
    public static List<FaceBox> faceDetection(Bitmap bitmap, FaceDetectionParam param) {
        List<FaceBox> faceBoxes = new ArrayList<>();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) return faceBoxes;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int bg = pixels[0];
        int bgR = (bg >> 16) & 0xff, bgG = (bg >> 8) & 0xff, bgB = bg & 0xff;
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int p = pixels[row + x];
                int diff = Math.abs(((p >> 16) & 0xff) - bgR)
                        + Math.abs(((p >> 8) & 0xff) - bgG)
                        + Math.abs((p & 0xff) - bgB);
                if (diff > BACKGROUND_TOLERANCE) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        if (maxX < 0) return faceBoxes;

        FaceBox box = new FaceBox();
        box.x1 = minX;
        box.y1 = minY;
        box.x2 = maxX + 1;
        box.y2 = maxY + 1;

        if (param != null && param.check_liveness) {
            double sum = 0, sumSq = 0;
            long n = (long) (box.x2 - box.x1) * (box.y2 - box.y1);
            for (int y = box.y1; y < box.y2; y++) {
                for (int x = box.x1; x < box.x2; x++) {
                    double g = grey(pixels[y * w + x]);
                    sum += g;
                    sumSq += g * g;
                }
            }
            double mean = sum / n;
            double variance = Math.max(0, sumSq / n - mean * mean);
            box.liveness = (float) Math.min(1.0, Math.sqrt(variance) / 64.0);
        } else {
            box.liveness = 0;
        }
        faceBoxes.add(box);
        return faceBoxes;
    }

    /**
     * The box (clamped to the bitmap) averaged down to a 16x16 grey grid, mean removed and scaled
     * to unit length: 256 floats in 1024 bytes.
     */
    public static byte[] templateExtraction(Bitmap bitmap, FaceBox box) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float[] grid = new float[GRID * GRID];

        int x1 = clamp(box.x1, 0, w), x2 = clamp(box.x2, 0, w);
        int y1 = clamp(box.y1, 0, h), y2 = clamp(box.y2, 0, h);
        int bw = x2 - x1, bh = y2 - y1;
        if (bw > 0 && bh > 0) {
            int[] pixels = new int[bw * bh];
            bitmap.getPixels(pixels, 0, bw, x1, y1, bw, bh);
            double total = 0;
            for (int gy = 0; gy < GRID; gy++) {
                int ys = gy * bh / GRID;
                int ye = Math.max(ys + 1, (gy + 1) * bh / GRID);
                for (int gx = 0; gx < GRID; gx++) {
                    int xs = gx * bw / GRID;
                    int xe = Math.max(xs + 1, (gx + 1) * bw / GRID);
                    double sum = 0;
                    for (int y = ys; y < ye; y++) {
                        for (int x = xs; x < xe; x++) {
                            sum += grey(pixels[y * bw + x]);
                        }
                    }
                    float avg = (float) (sum / ((ye - ys) * (xe - xs)));
                    grid[gy * GRID + gx] = avg;
                    total += avg;
                }
            }
            float mean = (float) (total / grid.length);
            double norm = 0;
            for (int i = 0; i < grid.length; i++) {
                grid[i] -= mean;
                norm += grid[i] * grid[i];
            }
            norm = Math.sqrt(norm);
            if (norm > 0) {
                for (int i = 0; i < grid.length; i++) grid[i] = (float) (grid[i] / norm);
            } else {
                // A flat box has no pattern to compare
                for (int i = 0; i < grid.length; i++) grid[i] = 0;
            }
        }

        ByteBuffer buffer = ByteBuffer.allocate(grid.length * 4);
        buffer.asFloatBuffer().put(grid);
        return buffer.array();
    }

    /** Cosine of the two templates, clamped to 0..1; 0 for null or mismatched templates. */
    public static float similarityCalculation(byte[] templates1, byte[] templates2) {
        if (templates1 == null || templates2 == null
                || templates1.length != templates2.length || templates1.length % 4 != 0) {
            return 0;
        }
        FloatBuffer a = ByteBuffer.wrap(templates1).asFloatBuffer();
        FloatBuffer b = ByteBuffer.wrap(templates2).asFloatBuffer();
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.limit(); i++) {
            float fa = a.get(i), fb = b.get(i);
            dot += fa * fb;
            na += fa * fa;
            nb += fb * fb;
        }
        if (na == 0 || nb == 0) return 0;
        double cos = dot / (Math.sqrt(na) * Math.sqrt(nb));
        return (float) Math.max(0, Math.min(1, cos));
    }

    private static double grey(int p) {
        return 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }
}
