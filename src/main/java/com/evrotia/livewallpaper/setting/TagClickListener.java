/*
 * Opens the package named by the clicked view's String tag through the settings activity's
 * market-or-download helper, using the application context.
 */
package com.evrotia.livewallpaper.setting;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final WallpaperSettingActivity activity;

	TagClickListener(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String pkg = (String) v.getTag();
		WallpaperSettingActivity.openMarketOrDownload(activity.getApplicationContext(), pkg, null,
				null);
	}

}
