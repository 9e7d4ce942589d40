/*
 * Keeps a list of Gaussian kernels whose widths come from a spread function of a base spread and
 * each kernel's distance from a center index. create builds the list with the center at 0,
 * sampleAt evaluates one kernel, and updateCenter recomputes every width for a new center.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KernelBank {

    public int center;

    public float spread;

    public List<GaussianKernel> kernels;

    public SpreadFunction<Float> kernelFunction;

    public KernelBank(SpreadFunction<Float> kernelFunction) {
        this.center = 0;
        this.kernelFunction = kernelFunction;
        this.kernels = new ArrayList<>();
    }

    /**
     * KernelBank constructor
     *
     * @param kernelNum contains the maximum kernel numbers
     * @param kernelSize contains the length of each kernel
     * @param sigma contains the kernel param
     * @param kernelFunction contains s spread function
     *
     * @return KernelBank contains a group of sampling kernels
     */
    public static KernelBank create(int kernelNum, int kernelSize, float sigma,
            SpreadFunction<Float> kernelFunction) {
        if (kernelNum <= 0 || kernelFunction == null) {
            throw new IllegalArgumentException("illegal parameter");
        }

        KernelBank kernelBank = new KernelBank(kernelFunction);
        kernelBank.kernelFunction = kernelFunction;
        kernelBank.spread = sigma;

        // With the center at 0, kernel i sits at distance i, so the widths are apply(sigma, 0),
        // apply(sigma, 1) and so on.
        for (int i = 0; i < kernelNum; i++) {
            GaussianKernel kernel = new GaussianKernel(kernelSize,
                    kernelBank.kernelFunction.apply(kernelBank.spread, i));
            kernelBank.kernels.add(kernel);
        }
        return kernelBank;
    }

    public float sampleAt(int kernelPointIndex, float x) {
        // Indices outside 0 to size minus 1 and null slots both throw instead of sampling.
        if ((kernelPointIndex < 0 || kernelPointIndex >= kernels.size())
                || kernels.get(kernelPointIndex) == null) {
            throw new IllegalArgumentException("parameter out of range");
        }

        return kernels.get(kernelPointIndex).valueAt(x);
    }

    public void updateCenter(int centerPointer) {
        // The same center gives the same distances, so the widths are left untouched.
        if (centerPointer == center) {
            return;
        }

        this.center = centerPointer;
        for (int i = 0; i < kernels.size(); i++) {
            GaussianKernel kernel = kernels.get(i);
            if (kernel != null) {
                // Distance is the absolute index gap: with 5 kernels and center 2 the distances
                // are 2, 1, 0, 1, 2.
                float size = kernelFunction.apply(this.spread, Math.abs(i - centerPointer));
                kernel.setSigma(size);
            }
        }
    }
}
