/*
 * Static camera helpers: locating the back camera, choosing the preview size closest to a view,
 * rotating the preview to match the display, and a cached compat-mode flag. chooseOptimalSize
 * sorts the camera's supported sizes by width and hands them to findClosestSize.
 * setCameraDisplayOrientation combines the camera's mounting angle with the display rotation.
 * detectCompatMode and isLargeScreen share the static compatMode, which is reused once it is set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CameraUtil 
{
	/**
	 * Null until the first detection; detectCompatMode writes it and isLargeScreen reads it.
	 */
	private static Boolean compatMode = null;
	
    /**
     * @return true when the device has a back camera.
     */
    public static boolean hasCamera(Context context)
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns the index of the first back-facing camera, or 0 when there is none or there are no
     * cameras at all.
     */
    public static int findBackCameraId()
    {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int i = 0;
        while (i < numberOfCameras)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                return i;
            }
            i++;
        }
        return 0;
    }
    
    public static Camera.Size chooseOptimalSize(Camera.Parameters parameters, int width, int height)
    {
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes != null)
        {
            // Sorts the camera's own list in place, ascending by width; since findClosestSize
            // keeps the first of equal matches, ties go to the narrower size.
            Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>()
            {
                @Override
                public final int compare(Camera.Size size, Camera.Size size2)
                {
                    return size.width < size2.width ? -1 : size.width == size2.width ? 0 : 1;
                }
            });
        }
        return CameraUtil.findClosestSize(supportedPreviewSizes, width, height);
    }
	
    /**
     * The first pass keeps sizes whose aspect ratio is within 0.1 of the target and picks the
     * closest height; if none qualifies, the second pass ignores ratio. Example: target 1280x720
     * (1.78) against 640x480 (1.33, skipped), 1280x720 (height diff 0) and 1920x1080 (diff 360)
     * gives 1280x720. A null list gives null.
     */
    private static Camera.Size findClosestSize(List<Camera.Size> sizes, int width, int height) 
    {
	    double minRatioDifference = 0.1;
	    // With height 0 and a positive width the ratio is infinite, so every size fails the ratio
	    // test and the height-only pass decides.
	    double targetRatio = (double) width / height;
	    Camera.Size optimalSize = null;
	    
	    if (sizes != null) {
	        try {
	            double minSizeDifference = Double.MAX_VALUE;
	            for (Camera.Size size : sizes) {
	                double ratio = (double) size.width / size.height;
	                if (Math.abs(ratio - targetRatio) > minRatioDifference) continue;
	                if (Math.abs(size.height - height) < minSizeDifference) {
	                    optimalSize = size;
	                    minSizeDifference = Math.abs(size.height - height);
	                }
	            }
	            if (optimalSize == null) {
	                double minHeightDifference = Double.MAX_VALUE;
	                for (Camera.Size size : sizes) {
	                    if (Math.abs(size.height - height) < minHeightDifference) {
	                        optimalSize = size;
	                        minHeightDifference = Math.abs(size.height - height);
	                    }
	                }
	            }
	            return optimalSize;
	        } catch (SecurityException ex) {
	            Logger.getLogger(CameraUtil.class.getName()).log(Level.SEVERE, null, ex);
	        } catch (IllegalArgumentException ex) {
	            Logger.getLogger(CameraUtil.class.getName()).log(Level.SEVERE, null, ex);
	        }
	    }
	
	    return null;
	}
	
	public static void setCameraDisplayOrientation(Context context, Camera camera, int cameraId)
	{
		CameraInfo cameraInfo = new CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		int rotation;
		// Maps the Surface rotation constant to degrees; unknown values count as 0.
		switch (DisplayUtils.getRotation(context))
		{
			case Surface.ROTATION_0:
				rotation = 0;
				break;
			case Surface.ROTATION_90:
				rotation = 90;
				break;
			case Surface.ROTATION_180:
				rotation = 180;
				break;
			case Surface.ROTATION_270:
				rotation = 270;
				break;
			default:
				rotation = 0;
		}

		int result;
		// For a front camera the summed angle is negated to undo the mirrored preview. Example:
		// orientation 270 with display 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
		if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT)
		{
			result = (cameraInfo.orientation + rotation) % 360;
			result = (360 - result) % 360;
		}
		else
		{
			// For a back camera, adding 360 keeps the difference non-negative before the modulo.
			// Example: orientation 90 with display 270 gives (90-270+360)%360 = 180.
			result = (cameraInfo.orientation - rotation + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isLargeScreen(Context context) 
    {
        // Detection runs once per process, and later calls reuse the flag.
        if (compatMode == null) 
        {
            compatMode = detectCompatMode(context);
        }
        boolean compat = compatMode;
        // The cached flag is left alone; only this call's answer is forced false when the camera
        // permission is missing.
        if (compat && !Permissions.hasCameraPermission(context)) 
        {
            compat = false;
        }
        return compat;
    }
    
    private static boolean hasScreenLayoutSize(Context context, int size) 
    {
        // Masks out the size bits of screenLayout so only the size class is compared.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == size;
    }
    
    public static boolean detectCompatMode(Context context) 
    {
        // A landscape launch activity forces true even when a value was cached earlier.
        if (hasLandscapeActivity(context)) 
        {
            compatMode = true;
        }
        // Without a landscape activity a cached value is returned as it is; otherwise the default
        // is true, and only pre-ICS Samsung devices with low or medium density and small or normal
        // screens get false.
        if (compatMode == null) 
        {
            compatMode = true;
            if (DeviceUtils.isManufacturer("SAMSUNG") && DeviceUtils.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
            {
                boolean mediumDensity = hasDensityDpi(context, DisplayMetrics.DENSITY_MEDIUM);
                if (!mediumDensity) 
                {
                    mediumDensity = hasDensityDpi(context, DisplayMetrics.DENSITY_LOW);
                }
                boolean smallScreen = hasScreenLayoutSize(context, Configuration.SCREENLAYOUT_SIZE_SMALL);
                if (!smallScreen) 
                {
                    smallScreen = hasScreenLayoutSize(context, Configuration.SCREENLAYOUT_SIZE_NORMAL);
                }
                if (mediumDensity && smallScreen) 
                {
                    compatMode = false;
                }
            }
        }
        return compatMode;
    }
    
    private static boolean hasDensityDpi(Context context, int dpi) 
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi == dpi;
    }
    
    /**
     * Checks the activities matching the app's launch intent; any runtime failure is printed and
     * counted as no landscape activity.
     */
    private static boolean hasLandscapeActivity(Context context) 
    {
        try 
        {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            for (ResolveInfo ri : pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS)) 
            {
                if (ri.activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) 
                {
                    return true;
                }
            }
        } 
        catch (RuntimeException e) 
        {
            e.printStackTrace();
        }
        return false;
    }
}
