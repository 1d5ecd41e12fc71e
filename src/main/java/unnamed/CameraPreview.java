/*
 * Hosts a camera preview surface as its first child and letterboxes it to the camera's preview
 * aspect ratio. openCamera opens the back camera and aligns its display orientation with the
 * screen. onMeasure then picks a supported preview size for the measured view, onLayout centres
 * the child at that ratio, and surfaceChanged passes the size to the camera and starts the
 * preview. releaseCamera undoes openCamera, and surfaceDestroyed sets a paused flag that tells the
 * next openCamera to leave the surface callbacks to the holder.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public final class CameraPreview extends ViewGroup implements PreviewListener, SurfaceHolder.Callback 
{
	protected SurfaceHolder surfaceHolder;
	protected SurfaceView previewView;
	/**
	 * True after surfaceDestroyed stopped the preview; openCamera clears it.
	 */
	private boolean surfacePaused;
	
    /**
     * Set to -1 by openCamera and to the current display rotation once setCamera receives a
     * camera.
     */
    private int displayRotation;
    
    private OrientationEventListener orientationListener;
    
    protected String logTag;
    
    /**
     * Returns null when the camera reports empty parameters, so onMeasure falls back to the view
     * size; any other runtime failure propagates.
     */
    private Camera.Size getOptimalPreviewSize(int width, int height)
    {
        Camera.Size optimal = null;
        try
        {
            optimal = CameraUtil.chooseOptimalSize(camera.getParameters(), width, height);
        } 
        catch (RuntimeException e) 
        {
             if (!e.getMessage().contains("empty parameters"))
            {
                throw e;
            }
        }
        return optimal;
    }
    
    protected Camera camera;
    
    protected Point previewSize;
    
    /**
     * Reused for every measurement; once a camera is present previewSize points at this same
     * object, so it changes in place.
     */
    private final Point scaledSize = new Point();
    
    /**
     * Clears the preview callback before stopping and releasing, and nulls the field so repeat
     * calls and later surface callbacks skip the camera.
     */
    public final void releaseCamera()
    {
        if (camera != null)
        {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        
        if (orientationListener != null)
        {
            orientationListener.disable();
        }
    }
    
    public final void openCamera(boolean fromPicture)
    {
        // Marks the rotation unknown until setCamera records it.
        displayRotation = -1;

        if (fromPicture)
        {
            previewView.setVisibility(VISIBLE);
        }
        else
        {
            previewView.setVisibility(INVISIBLE);
        }
        try 
        {
            setCamera(Camera.open());
            // While the surface is alive its callbacks will not fire again, so they are run by
            // hand to attach and start the preview; after surfaceDestroyed the holder's own
            // callbacks do this once the surface returns.
            if (!surfacePaused)
            {
                surfaceCreated(surfaceHolder);
                surfaceChanged(surfaceHolder, -1, -1, -1);
            }
        } 
        catch (RuntimeException e) 
        {
            // On failure the user sees the toast and the camera stays null, which makes the
            // measure and surface methods skip all camera work.
            Log.e(logTag, "RuntimeException caused by Camera.open()", e);
            toast.show();
            camera = null;
        }
        
        surfacePaused = false;

        if (orientationListener != null)
        {
            orientationListener.enable();
        }
    }
    
    protected Toast toast;
    
    public final Camera getCamera()
    {
        return camera;
    }
    
    protected final String getColorEffect()
    {
        return null;
    }
    
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Only relays out when bounds changed and a preview size is known. Example: a 1080x1920
        // view with a 1280x720 preview takes the else branch; windowh = 720*1080/1280 = 607, so
        // the child spans the full width from top 656 to bottom 1263.
        if (changed && getChildCount() > 0 && previewSize != null)
        {
            int w = right - left;
            int h = bottom - top;
            int zw = previewSize.x;
            int zh = previewSize.y;
            View child = getChildAt(0);
            if (zw > 0 && zh > 0) 
            {
                // Cross-multiplied aspect comparison avoids floating point; it is true when the
                // view is wider than the preview, so the child fills the height and is centred
                // horizontally.
                if (w * zh > h * zw) 
                {
                    int zoomw = zw * h / zh;
                    child.layout((w - zoomw) / 2, 0, (w + zoomw) / 2, h);
                } 
                else 
                {
                    int windowh = zh * w / zw;
                    child.layout(0, (h - windowh) / 2, w, (h + windowh) / 2);
                }
            }
        }
    }
    
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a camera previewSize keeps its old value or stays null, and a null value blocks
        // both layout and surfaceChanged.
        if (camera != null)
        {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            Camera.Size optimalPreviewSize = getOptimalPreviewSize(width, height);
            if (optimalPreviewSize != null)
            {
                scaledSize.x = optimalPreviewSize.width;
                scaledSize.y = optimalPreviewSize.height;
            }
            else
            {
                scaledSize.x = width;
                scaledSize.y = height;
            }
            previewSize = scaledSize;
        }
    }
    
    protected final void setCamera(Camera cameraToSet)
    {
        camera = cameraToSet;
        if (camera != null)
        {
            CameraUtil.setCameraDisplayOrientation(getContext(), camera, CameraUtil.findBackCameraId());
            displayRotation = DisplayUtils.getRotation(getContext());
            // Triggers a new measure so onMeasure picks a preview size for this camera.
            requestLayout();
        }
    }
    
    protected CameraPreview()
    {
        super(null);
    }
    
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // The format, width and height arguments are ignored; the size comes from onMeasure, so
        // nothing happens before the first measurement made with a camera.
        if (previewSize != null)
        {
            int previewWidth = previewSize.x;
            int previewHeight = previewSize.y;
            if (camera != null)
            {
                // Each step has its own try, so a failed stop or size change still lets the
                // preview start.
                try 
                {
                    camera.stopPreview();
                }
                catch (Exception e) 
                {
                    Log.e(logTag, "RuntimeException caused by stopPreview()", e);
                }
                try
                {
                    Camera.Parameters params = camera.getParameters();
                    requestLayout();
                    params.setPreviewSize(previewWidth, previewHeight);
                    camera.setParameters(params);
                } 
                catch (RuntimeException e) 
                {
                    Log.e(logTag, "RuntimeException caused by setPreviewSize()", e);
                }
                try
                {
                    Camera.Parameters params = camera.getParameters();
                    List<String> list = params.getSupportedColorEffects();
                    // getColorEffect returns null, so no effect is applied and the parameters are
                    // written back as they were read.
                    if (getColorEffect() != null && list != null && list.contains(getColorEffect()))
                    {
                        params.set("effect", getColorEffect());
                    }
                    camera.setParameters(params);
                    camera.startPreview();
                    camera.setParameters(params);
                }
                catch (Exception e) 
                {
                    Log.e(logTag, "RuntimeException caused by startPreview()", e);
                }
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        try 
        {
            if (camera != null)
            {
                camera.setPreviewDisplay(holder);
            }
        }
        catch (IOException e) 
        {
            Log.e(logTag, "IOException caused by setPreviewDisplay()", e);
        }
    }
    
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // The paused flag is set only when a camera is present.
        if (camera != null)
        {
            camera.stopPreview();
            surfacePaused = true;
        }
    }
}
