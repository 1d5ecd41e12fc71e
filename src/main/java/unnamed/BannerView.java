/*
 * Banner operations an AdInstance must provide so BannerManager can load and display it.
 */
package unnamed;

import android.view.View;

public interface BannerView extends AdInstance {

	void setBackgroundColor(int color);

	boolean load();

	boolean isLoaded();

	View getView();

	int getGravity() ;

}
