/*
 * Lazily creates one DefaultCameraFeatures on the application context and returns that same
 * instance on every later call.
 */
package unnamed;

import android.content.Context;

public final class CameraFeaturesProvider 
{
    private static CameraFeatures cameraFeatures;
    
    public static CameraFeatures getCameraFeatures(Context context) 
    {
        if (cameraFeatures == null) 
        {
            cameraFeatures = new DefaultCameraFeatures(context.getApplicationContext());
        }
        return cameraFeatures;
    }
}
