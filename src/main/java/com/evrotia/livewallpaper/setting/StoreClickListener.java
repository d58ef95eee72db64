/*
 * Click handler for views tagged with a package name: it passes that name to
 * SettingConfWallpaperActivity.openMarketOrDownload with no download URL or file name, using the
 * application context.
 */
package com.evrotia.livewallpaper.setting;

import android.view.View;

class StoreClickListener implements View.OnClickListener
{
	final SettingConfWallpaperActivity activity;

	StoreClickListener(SettingConfWallpaperActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The tag must be a String; any other object throws ClassCastException.
		String pkg = (String) v.getTag();
		SettingConfWallpaperActivity.openMarketOrDownload(activity.getApplicationContext(), pkg, null, null);
	}
}
