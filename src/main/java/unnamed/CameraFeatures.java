/*
 * Reports flash support and accepts a preview listener.
 */
package unnamed;

public interface CameraFeatures 
{
    void setPreviewListener(PreviewListener previewListener);
    
    boolean isFlashSupported();
}
