/*
 * Menu screen that stacks the menu over a GL surface. buildLayout puts the view from
 * createGLSurfaceView in a frame that is set as the content view. It then adds the BorderLayout
 * with the logo and the centered menu on top of it in that same frame.
 */
package com.dorlavia.android.util.app;

import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlavia.android.util.Style;

import unnamed.BorderLayout;

public class MenuActivityGLSurfaceView extends MenuActivity {

	/**
	 * Subclasses return the GL view to show behind the menu; contentFrame is only created here
	 * when this returns a view.
	 */
	public GLSurfaceView createGLSurfaceView(){
		return null;
	}

	@Override
	public void buildLayout() {
		rootLayout = new BorderLayout(this);
		onLayoutReady(rootLayout);

		GLSurfaceView glView = createGLSurfaceView();
		if (glView != null) {
			contentFrame = new FrameLayout(this);
			contentFrame.addView(glView);

			setContentView(contentFrame);
		}

		setupLogo();

		menuContainer = new FrameLayout(this);

		LinearLayout mainMenuLayout = Style.createLinearLayout(this);
		mainMenuLayout.setOrientation(LinearLayout.VERTICAL);
		mainMenuLayout.setGravity(Gravity.CENTER);
		mainMenuLayout.addView(menuView.getView());
		menuContainer.addView(mainMenuLayout);

		if(getHeaderContainer() != null){
			menuContainer.addView(getHeaderContainer());
		}

		rootLayout.setCenter(menuContainer);

		contentFrame.addView(rootLayout);
	}
}
