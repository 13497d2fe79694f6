// Stand-in for PyTorch Android's IValue (the served library needs Android-only native code): wraps one tensor.
package org.pytorch;

public class IValue {
    private final Tensor tensor;

    private IValue(Tensor tensor) {
        this.tensor = tensor;
    }

    public static IValue from(Tensor tensor) {
        return new IValue(tensor);
    }

    public Tensor toTensor() {
        return tensor;
    }
}
