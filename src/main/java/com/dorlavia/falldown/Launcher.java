/*
 * Loading screen that opens MainActivity once the base loading activity reports completion.
 */
package com.dorlavia.falldown;

import android.content.Intent;

import com.dorlavia.android.util.loading.PLoadingActivity;

public class Launcher extends PLoadingActivity {

	@Override
	protected void onLoadingComplete() {
		startActivity(new Intent(this, MainActivity.class));
	}

}
