/*
 * A vertical LinearLayout arranged as a border layout: a top strip, a middle row of left, center
 * and right containers, and a bottom strip, all built once in the constructor and held in final
 * fields. Top and bottom take their content's height, and the middle row takes the remaining
 * height through weight 1; inside it, left and right take their content's width and center fills
 * what is left. Each setter clears its container before adding, so a region holds at most one view
 * set this way, and null empties it. The getters expose the containers for direct use.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavia.android.util.Style;

public class BorderLayout extends LinearLayout {
	private final LinearLayout topContainer;
	private final LinearLayout leftContainer;
	private final LinearLayout centerContainer;
	private final LinearLayout rightContainer;
	private final LinearLayout bottomContainer;

	public BorderLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.topContainer = new LinearLayout(context) {
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
			}
		};
		this.topContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(this.topContainer);
		// Middle row: weight 1 with MATCH_PARENT makes it absorb the height left over after the
		// wrap-content top and bottom strips.
		LinearLayout linearLayout = Style.createLinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.leftContainer = Style.createLinearLayout(context);
		this.leftContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.addView(this.leftContainer);
		this.centerContainer = Style.createLinearLayout(context);
		this.centerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		linearLayout.addView(this.centerContainer);
		this.rightContainer = Style.createLinearLayout(context);
		this.rightContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.addView(this.rightContainer);
		this.addView(linearLayout);
		this.bottomContainer = new LinearLayout(context) {
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
			}
		};
		this.bottomContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(this.bottomContainer);
	}

	/**
	 * maxHeight is applied as the container's minimum height, with a negative value clamped to 0;
	 * null resets the minimum to 0 and leaves the strip empty.
	 */
	public final void setTopView(View view, int maxHeight) {
		this.topContainer.removeAllViews();
		if (view == null) {
			this.topContainer.setMinimumHeight(0);
		}
		else {
			this.topContainer.setMinimumHeight(Math.max(maxHeight, 0));
			this.topContainer
					.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
		}

	}

	public final void setRightView(View view, int maxWidth) {
		this.rightContainer.removeAllViews();
		if (view == null) {
			this.rightContainer.setMinimumWidth(0);
		}
		else {
			// maxWidth goes to setMinimumWidth without the clamp the height setters apply;
			// setLeftView does the same.
			this.rightContainer.setMinimumWidth(maxWidth);
			this.rightContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}

	}

	public final void setLeftView(View view, int maxWidth) {
		this.leftContainer.removeAllViews();
		if (view == null) {
			this.leftContainer.setMinimumWidth(0);
		}
		else {
			this.leftContainer.setMinimumWidth(maxWidth);
			this.leftContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}

	}

	public final void setBottomView(View view, int maxHeight) {
		this.bottomContainer.removeAllViews();
		if (view == null) {
			this.bottomContainer.setMinimumHeight(0);
		}
		else {
			this.bottomContainer.setMinimumHeight(Math.max(maxHeight, 0));
			this.bottomContainer
					.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
		}

	}

	public LinearLayout getBottomContainer() {
		return this.bottomContainer;
	}

	public LinearLayout getCenterContainer() {
		return this.centerContainer;
	}

	public LinearLayout getLeftContainer() {
		return this.leftContainer;
	}

	public LinearLayout getRightContainer() {
		return this.rightContainer;
	}

	public LinearLayout getTopContainer() {
		return this.topContainer;
	}

	/**
	 * The one-argument setters pass 0, so the region sizes to its content alone.
	 */
	public void setBottom(View bottom) {
		this.setBottomView(bottom, 0);
	}

	public void setCenter(View center) {
		this.centerContainer.removeAllViews();
		if (center != null) {
			// The params are set on the view itself, replacing any it carried, so the center view
			// always fills its container.
			center.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			this.centerContainer.addView(center);
		}

	}

	public void setLeft(View left) {
		this.setLeftView(left, 0);
	}

	public void setRight(View right) {
		this.setRightView(right, 0);
	}

	public void setTop(View top) {
		this.setTopView(top, 0);
	}

	/**
	 * Applies the visibility to the five containers instead of calling super, so this layout's own
	 * visibility is unchanged and the middle row stays in place, still taking its weighted space.
	 */
	public void setVisibility(int visibility) {
		this.bottomContainer.setVisibility(visibility);
		this.topContainer.setVisibility(visibility);
		this.rightContainer.setVisibility(visibility);
		this.leftContainer.setVisibility(visibility);
		this.centerContainer.setVisibility(visibility);
	}
}
