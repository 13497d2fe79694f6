// Stand-in for PyTorch Android's Module (the served library needs Android-only native code, so no TorchScript
// model can load here). load() only checks that the model file exists; forward() gives two scores computed from
// the input image tensor (the mean of its first and of its last channel), so the answer follows the frame given.
package org.pytorch;

import java.io.File;

public class Module {
    private Module() {
    }

    public static Module load(String modelPath) {
        if (!new File(modelPath).isFile()) {
            throw new IllegalArgumentException("model file not found: " + modelPath);
        }
        return new Module();
    }

    public IValue forward(IValue... inputs) {
        float[] data = inputs[0].toTensor().getDataAsFloatArray();
        int plane = data.length / 3;
        float first = 0;
        float last = 0;
        for (int i = 0; i < plane; i++) {
            first += data[i];
            last += data[data.length - plane + i];
        }
        return IValue.from(Tensor.fromBlob(new float[]{first / plane, last / plane}, new long[]{1, 2}));
    }
}
