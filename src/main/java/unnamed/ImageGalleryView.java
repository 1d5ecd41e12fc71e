/*
 * Shows the files of a directory one at a time, newest first, with a control bar for moving back
 * and forward, sharing and deleting. The constructor lists and sorts the files. Each navigation or
 * delete updates currentIndex and calls showCurrentImage, which frees the previous bitmap, clamps
 * the index, decodes the current file downsampled toward the screen size, and updates the arrow
 * buttons. An empty list hides the controls and shows the empty-state message instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class ImageGalleryView extends FrameLayout
{
	private final ImageView imageView;
	
	private final MediaControlsView controls;
	
	private final EmptyStateView emptyView;
	
	private ArrayList<File> imageFiles;
	
	/**
	 * Index into imageFiles; it becomes -1 once the list is empty.
	 */
	private int currentIndex;
	
	private void showCurrentImage()
	{
	    releaseBitmap();
	    // Only the upper end is clamped, which covers deleting the last item and leaving the index
	    // one past the end. Example: with 3 files, deleting index 2 leaves size 2, so the index
	    // becomes 1.
	    if (currentIndex > imageFiles.size() - 1)
	    {
	        currentIndex = imageFiles.size() - 1;
	        if (imageFiles.isEmpty())
	        {
	            controls.setVisibility(View.INVISIBLE);
	            String message = Messages.getString("gallery.no.image.found");
	            emptyView.messageView.setText(message);
	            emptyView.messageView.setVisibility(View.VISIBLE);
	            return;
	        }
	    }
	    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    if (windowManager != null)
	    {
	        Display display = windowManager.getDefaultDisplay();
	        int screenWidth = display.getWidth();
	        int screenHeight = display.getHeight();
	        emptyView.loadingIndicator.clearAnimation();
	        emptyView.loadingIndicator.setVisibility(View.GONE);
	        emptyView.messageView.setVisibility(View.GONE);
	        String imagePath = imageFiles.get(currentIndex).getAbsolutePath();
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        // The first decode reads only the image bounds, so the sample size is known before the
	        // full bitmap is allocated.
	        opts.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(imagePath, opts);
	        opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts.outWidth, opts.outHeight, screenWidth, screenHeight);
	        opts.inJustDecodeBounds = false;
	        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, opts));
	        // An arrow shows only when a neighbour exists on that side.
	        controls.setVisibleLeft(currentIndex > 0);
	        controls.setVisibleRight(currentIndex < imageFiles.size() - 1);
	    }
	}
	
	public final void releaseBitmap()
	{
	    // Expects the drawable, if any, to be a BitmapDrawable as set by setImageBitmap; its
	    // bitmap is recycled before the view drops it.
	    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
	    if (drawable != null)
	    {
	        Bitmap bitmap = drawable.getBitmap();
	        if (bitmap != null)
	        {
	            bitmap.recycle();
	        }
	    }
	    imageView.setImageDrawable(null);
	}
	
	public ImageGalleryView(Activity activity, File storageDir)
	{
		super(activity);
		
		imageView = new ImageView(activity);
		addView(imageView);
		
		controls = new MediaControlsView(activity)
		{
			@Override
			public final void onRewindClick()
			{
			    if (currentIndex > 0)
			    {
			        currentIndex--;
			        showCurrentImage();
			    }
			}

			@Override
			public final void onForwardClick()
			{
			    if (currentIndex < imageFiles.size() - 1)
			    {
			        currentIndex++;
			        showCurrentImage();
			    }
			}
			
			@Override
			public final void onShareClick()
			{
			    AppLinkHelper.shareImage(getContext(), Uri.fromFile(imageFiles.get(currentIndex)));
			}
			
			@Override
			public final void onDeleteClick()
			{
			    // After removal the same index points at the next older image, and
			    // showCurrentImage steps back if the removed one was last.
			    File f = imageFiles.remove(currentIndex);
			    if (f != null && f.exists())
			    {
			        f.delete();
			    }
			    showCurrentImage();
			}
		};
		addView(controls);
		
		emptyView = new EmptyStateView(activity);
		addView(emptyView);
		
		File[] files = storageDir.listFiles();
		// listFiles returns null when the path is not a readable directory; that case is treated
		// as an empty gallery.
		if (files == null)
		{
		    files = new File[0];
		}
		Arrays.sort(files, new Comparator<File>() 
		{
		    @Override
		    public final int compare(File f1, File f2) 
		    {
                // Compares f2 to f1, so the newest modification time sorts first.
                return Long.valueOf(f2.lastModified()).compareTo(Long.valueOf(f1.lastModified()));
		    }
		});
		imageFiles = new ArrayList<>(Arrays.asList(files));
		showCurrentImage();
	}
}
