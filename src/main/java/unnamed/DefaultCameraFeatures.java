/*
 * Decides once whether the camera flash may be used. The inputs are the device's flash feature,
 * the current orientation or compat mode, and a list of excluded device names matched against the
 * board and model. It also stores a preview listener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

public final class DefaultCameraFeatures implements CameraFeatures
{
    private final Context context;
    
    /**
     * Matched case-insensitively against both Build.BOARD and Build.MODEL; any match disables
     * flash.
     */
    private final List<String> unsupportedDevices = Arrays.asList(
            "GT-S5830", 
            "GT-S5360", 
            "EK-GC100", 
            "GT-P1000", 
            "KFAPWA", 
            "KFAPWI", 
            "KFTHWA", 
            "KFTHWI", 
            "KFSOWI", 
            "KFJWA", 
            "KFJWI", 
            "KFTT", 
            "KFOT", 
            "Kindle Fire");
    
    private Boolean flashSupported;
    
    @Override
    public final boolean isFlashSupported()
    {
        // The answer is computed on the first call and cached for the object's lifetime, so a
        // later orientation change does not alter it.
        if (flashSupported == null) 
        {
            boolean isSupported = false;
            PackageManager packageManager = context.getPackageManager();
            // In portrait, flash counts only when CameraUtil.detectCompatMode returns true, and
            // that call may also set CameraUtil's cached flag.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                    && (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                            || CameraUtil.detectCompatMode(context))) 
            {
                String board = Build.BOARD;
                String model = Build.MODEL;
                isSupported = true;
                for (String device : unsupportedDevices) {
                    if (board.equalsIgnoreCase(device) || model.equalsIgnoreCase(device)) 
                    {
                        isSupported = false;
                        break;
                    }
                }
            }
            flashSupported = isSupported;
        }
        
        return flashSupported;
    }
    
    private PreviewListener previewListener;
    
    @Override
    public final void setPreviewListener(PreviewListener previewListener) 
    {
        this.previewListener = previewListener;
    }
    

    public DefaultCameraFeatures(Context context) 
    {
        this.context = context;
    }
}
