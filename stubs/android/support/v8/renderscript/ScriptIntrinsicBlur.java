// Stand-in for the Android support library's v8 ScriptIntrinsicBlur: blurs an allocation's pixels, run in Java.
package android.support.v8.renderscript;

/** Gaussian-like blur made of three box blur passes in each direction. */
public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** @param radius blur radius, 0 (exclusive) to 25 */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation in) {
        this.input = in;
    }

    /** Writes the blurred input into the output allocation (same size). */
    public void forEach(Allocation out) {
        int w = input.width;
        int h = input.height;
        int r = Math.max(1, Math.round(radius / 3f));
        int[] a = input.pixels.clone();
        int[] b = new int[a.length];
        for (int pass = 0; pass < 3; pass++) {
            box(a, b, w, h, r, 1, w);
            box(b, a, h, w, r, w, 1);
        }
        System.arraycopy(a, 0, out.pixels, 0, Math.min(a.length, out.pixels.length));
    }

    /** Box blur along lines: {@code lines} lines of {@code len} cells, cells {@code step} apart, lines {@code lineStep} apart. */
    private static void box(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int sa = 0;
                int sr = 0;
                int sg = 0;
                int sb = 0;
                int n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = src[base + k * step];
                    sa += p >>> 24;
                    sr += (p >> 16) & 0xff;
                    sg += (p >> 8) & 0xff;
                    sb += p & 0xff;
                    n++;
                }
                dst[base + i * step] = (sa / n) << 24 | (sr / n) << 16 | (sg / n) << 8 | (sb / n);
            }
        }
    }
}
