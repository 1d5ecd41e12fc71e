/*
 * Shows a gallery view for the directory named in the "DIRECTORY_NAME" extra, switches fixed
 * orientations to their sensor variants before the base onCreate, and frees the view's bitmap on
 * finish.
 */
package com.dorlavia.android.util.gallery;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dorlavia.android.util.app.PActivity;

import java.io.File;

import unnamed.ImageGalleryView;

public class GalleryActivity extends PActivity {

    private ImageGalleryView galleryView;


    @Override
    public final void initHelper() {
        super.initHelper();

        // The extra is required: a missing bundle or key throws NullPointerException here or in
        // the File constructor.
        Bundle bundle = getIntent().getExtras();
        File dir = new File(bundle.getString("DIRECTORY_NAME"));
        galleryView = new ImageGalleryView(this, dir);
        setContentView(galleryView);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, which only schedules closing, so the view is still there to
        // release.
        galleryView.releaseBitmap();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A locked landscape or portrait becomes its sensor variant, so the device can turn 180
        // degrees; other values stay as they are.
        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                break;
        }
        super.onCreate(savedInstanceState);
    }

}
