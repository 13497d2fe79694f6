// Stand-in for PyTorch Android's Tensor (the served library needs Android-only native code): a float tensor
// holding its data and shape.
package org.pytorch;

public class Tensor {
    private final float[] data;
    private final long[] shape;

    private Tensor(float[] data, long[] shape) {
        this.data = data;
        this.shape = shape;
    }

    public static Tensor fromBlob(float[] data, long[] shape) {
        return new Tensor(data, shape);
    }

    public long[] shape() {
        return shape;
    }

    public float[] getDataAsFloatArray() {
        return data;
    }
}
