/*
 * Finishes the settings activity it was built with whenever a broadcast it is registered for
 * arrives.
 */
package com.evrotia.livewallpaper.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
	final WallpaperSettingActivity activity;

	ActivityFinishReceiver(WallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
