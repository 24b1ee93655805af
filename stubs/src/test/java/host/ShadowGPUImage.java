// Stand-in for the device's GPU under GPUImage, a Robolectric shadow: the host here has no OpenGL ES
// nor EGL natives. It reports OpenGL ES 2 and hands back a copy of the bitmap that an offscreen render
// is given: no filtering is computed here. Nothing else of GPUImage is replaced.
package host;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    /**
     * recycle is ignored: GPUImage recycles the input bitmap when it is true, but this shadow
     * leaves the input untouched.
     */
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
