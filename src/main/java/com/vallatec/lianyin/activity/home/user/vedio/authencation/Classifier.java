package com.vallatec.lianyin.activity.home.user.vedio.authencation;

import android.graphics.Bitmap;

import org.pytorch.IValue;
import org.pytorch.Tensor;
import org.pytorch.torchvision.TensorImageUtils;

/**
 * Wraps a TorchScript model that picks one of two labels from a square bitmap. The model is
 * static, so constructing another Classifier replaces the model every instance uses.
 */
public class Classifier {
    public static final String[] SEXS = new String[]{"男", "女"};

    static org.pytorch.Module model;
    /**
     * These are the per-channel normalization means and standard deviations. A full-red pixel
     * becomes (1.0 - 0.485) / 0.229 ≈ 2.25 in the red channel.
     */
    float[] mean = {0.485f, 0.456f, 0.406f};
    float[] std = new float[]{0.229f, 0.224f, 0.225f};

    /**
     * 初始化预训练模型
     *
     * @param modelPath
     */
    public Classifier(String modelPath) {
        model = org.pytorch.Module.load(modelPath);
    }

    /**
     * 预测
     *
     * @param bitmap
     * @return
     */
    public String predict(Bitmap bitmap, int size) {

        //processing image
        Tensor tensor = preprocess(bitmap, size);

        //input the data into model and start the forward process
        IValue inputs = IValue.from(tensor);
        Tensor outputs = model.forward(inputs).toTensor();

        //extract the results
        float[] scores = outputs.getDataAsFloatArray();
        int classIndex = argMax(scores);
        // The index follows the output position: score 0 maps to 男 and score 1 maps to 女.
        return SEXS[classIndex];
    }

    /**
     * 图片预处理
     *
     * @param bitmap
     * @param size
     * @return
     */
    public Tensor preprocess(Bitmap bitmap, int size) {
        //resize the image
        Bitmap bitmap_resized = Bitmap.createScaledBitmap(bitmap, size, size, false);

        //use the tool of torch to get the tensor of this image
        Tensor tensor = TensorImageUtils.bitmapToFloat32Tensor(bitmap_resized, mean, std);
        return tensor;
    }

    /**
     * Ties keep the first index. An empty array, or one with no value above negative infinity (for
     * example all NaN), returns -1.
     */
    public static int argMax(float[] inputs) {
        int maxIndex = -1;
        float maxvalue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < inputs.length; ++i) {
            if (inputs[i] > maxvalue) {
                maxIndex = i;
                maxvalue = inputs[i];
            }
        }
        return maxIndex;
    }
}
