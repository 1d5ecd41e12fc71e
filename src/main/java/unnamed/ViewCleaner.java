/*
 * Static helpers that detach listeners, drawable callbacks and images from views, destroy WebViews
 * and empty view groups. clearViewTree walks a tree depth first, clearing each child and recursing
 * into child groups before removing the group's own children.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

public final class ViewCleaner {

	/**
	 * supprime toutes les références qui peuvent empêcher ou ralentir le garbage collector
	 */

	public static void clearView(View view)
	{
		// Each listener reset has its own try, so a failure in one does not stop the others.
		try
		{
			view.setOnCreateContextMenuListener(null);
		} catch (Throwable t)
		{ /*eat it*/
		}
		try
		{
			view.setOnFocusChangeListener(null);
		} catch (Throwable t)
		{ /*eat it*/
		}
		try
		{
			view.setOnKeyListener(null);
		} catch (Throwable t)
		{ /*eat it*/
		}
		try
		{
			view.setOnLongClickListener(null);
		} catch (Throwable t)
		{ /*eat it*/
		}
		try
		{
			view.setOnClickListener(null);
		} catch (Throwable t)
		{ /*eat it*/
		}
		Drawable background = view.getBackground();
		if (background != null)
		{
			background.setCallback(null);
		}
		if (view instanceof ImageView)
		{
			ImageView imageView = (ImageView) view;
			Drawable drawable = imageView.getDrawable();
			if (drawable != null)
			{
				drawable.setCallback(null);
			}
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}
		// Destroying a WebView leaves it unusable afterwards.
		if (view instanceof WebView)
		{
			try{
					((WebView) view).destroyDrawingCache();
					((WebView) view).destroy();
				}
			catch(Throwable t)
			{ /*eat it*/
			}
		}

	}

	/**
	 * supprime toutes les références d'un arbre de vues
	 */
	public static void clearViewTree(ViewGroup viewTree)
	{
		// childCount is read before the loop, and children are removed only after it, so the
		// indexes stay valid throughout.
		int childCount = viewTree.getChildCount();
		for (int i = 0; i < childCount; i++)
		{

			View view = viewTree.getChildAt(i);
			clearView(view);
			if (view instanceof ViewGroup)
			{
				clearViewTree((ViewGroup) view);
			}
		}

		// The condition is false only for views that are both AdapterView and ListView, so
		// children are removed from every group except ListViews.
		if (!(viewTree instanceof AdapterView) || ! (viewTree instanceof ListView ))
		{
			try{
				viewTree.removeAllViews();
			}
			catch(Throwable t)
			{ /*eat it*/
			}
		}

	}
}
