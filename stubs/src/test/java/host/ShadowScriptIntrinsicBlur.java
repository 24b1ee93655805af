// Stand-in for RenderScript's blur intrinsic, a Robolectric shadow: the host here runs RenderScript
// without its natives, so forEach computed nothing. This one writes a real box blur of the input
// allocation's bitmap, of the given radius, into the output allocation's bitmap. It averages
// premultiplied colours, as the intrinsic does, so transparent pixels add no colour.
package host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {

    private Allocation input;
    private float radius;

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void setRadius(float radius) {
        // RenderScript's intrinsic throws RSIllegalArgumentException for a radius outside (0, 25];
        // this shadow keeps any value, and one below 0.5 rounds to 0, which leaves the image
        // unblurred.
        this.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(aout, "mBitmap");
        int width = in.getWidth();
        int height = in.getHeight();
        int[] pixels = new int[width * height];
        in.getPixels(pixels, 0, width, 0, 0, width, height);
        // Channels: alpha, then red, green and blue premultiplied by alpha.
        double[][] channels = new double[4][pixels.length];
        for (int p = 0; p < pixels.length; p++) {
            double alpha = pixels[p] >>> 24;
            channels[0][p] = alpha;
            for (int c = 1; c < 4; c++) channels[c][p] = ((pixels[p] >> (24 - 8 * c)) & 0xff) * alpha / 255;
        }
        int r = Math.round(radius);
        for (int c = 0; c < 4; c++) {
            // The intrinsic blurs with a Gaussian kernel, while this shadow averages a box of the
            // same radius, so pixel values differ from a device's.
            channels[c] = boxPass(boxPass(channels[c], width, height, r, true), width, height, r, false);
        }
        for (int p = 0; p < pixels.length; p++) {
            int alpha = (int) Math.round(channels[0][p]);
            int color = alpha << 24;
            for (int c = 1; c < 4 && alpha > 0; c++) {
                color |= Math.min(255, (int) Math.round(channels[c][p] * 255 / channels[0][p])) << (24 - 8 * c);
            }
            pixels[p] = color;
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Averages each pixel with those within r of it along its row (or column), inside the image. */
    private static double[] boxPass(double[] source, int width, int height, int r, boolean rows) {
        double[] result = new double[source.length];
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int step = rows ? 1 : width;
        double[] prefix = new double[length + 1];
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * width : line;
            for (int i = 0; i < length; i++) prefix[i + 1] = prefix[i] + source[start + i * step];
            for (int i = 0; i < length; i++) {
                int low = Math.max(0, i - r);
                int high = Math.min(length, i + r + 1);
                result[start + i * step] = (prefix[high] - prefix[low]) / (high - low);
            }
        }
        return result;
    }
}
