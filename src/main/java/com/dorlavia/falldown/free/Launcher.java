/*
 * When loading completes, starts this package's MainActivity through an Intent.
 */
package com.dorlavia.falldown.free;

import android.content.Intent;

public class Launcher extends com.dorlavia.falldown.Launcher {
	
	@Override
	protected final void onLoadingComplete() {
        startActivity(new Intent(this, MainActivity.class));
	}
	
}
