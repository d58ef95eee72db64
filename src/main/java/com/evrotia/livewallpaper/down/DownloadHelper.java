/*
 * Opens the store page for the launcher, passing a uid and type parsed from string resources, two
 * store messages and two store links, one for the launcher and one for its trial package.
 */
package com.evrotia.livewallpaper.down;

import android.content.Context;

import com.elrilia.nextlauncher.download.util.LauncherDownloadHelper;
import com.elrilia.nextlauncher.livepaper.ad.AdHelper;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

/**
 * Gets the launcher from the store, for every screen of the framework that offers it.
 */
public class DownloadHelper
{
	public static void download(Context context)
	{
		// Integer.valueOf throws NumberFormatException if either resource is not a whole number.
		int mUid = Integer.valueOf(context.getString(R.string.uid));
		int mType = Integer.valueOf(context.getString(R.string.type));
		String mLaunchMessage = context.getString(R.string.install_google_play);
		String mMarkMessage = context.getString(R.string.mark_cannot_use);
		AdHelper adHelper = new AdHelper(context);
		// When ads are enabled, type 0 replaces the type read from resources.
		if (adHelper.isEnabled())
		{
			mType = 0;
		}
		// %3D and %26 are the encoded "=" and "&", so the utm fields travel inside the single
		// referrer parameter.
		LauncherDownloadHelper.openLauncherMarket(context, mUid, mType, "market://details?id=com.elrilia.nextlauncher&referrer=" + "utm_source%3D" + "NextLiveWallpaper%26utm_medium%3D" + "Hyperlink%26utm_campaign%3D" + "NextBaseSetting", "market://details?id=com.elrilia.nextlauncher.trial&referrer=" + "utm_source%3D" + "NextLiveWallpaper%26utm_medium%3D"
				+ "Hyperlink%26utm_campaign%3D" + "NextBaseSetting", mLaunchMessage, mMarkMessage);
	}
}
