// Stand-in for PyTorch Android torchvision's TensorImageUtils (not served): turns a bitmap into a normalised
// 1x3xHxW float tensor (channels R, G, B; (value / 255 - mean) / std).
package org.pytorch.torchvision;

import android.graphics.Bitmap;

import org.pytorch.Tensor;

public final class TensorImageUtils {
    private TensorImageUtils() {
    }

    public static Tensor bitmapToFloat32Tensor(Bitmap bitmap, float[] mean, float[] std) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] out = new float[3 * w * h];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            out[i] = (((c >> 16) & 0xff) / 255f - mean[0]) / std[0];
            out[w * h + i] = (((c >> 8) & 0xff) / 255f - mean[1]) / std[1];
            out[2 * w * h + i] = ((c & 0xff) / 255f - mean[2]) / std[2];
        }
        return Tensor.fromBlob(out, new long[]{1, 3, h, w});
    }
}
