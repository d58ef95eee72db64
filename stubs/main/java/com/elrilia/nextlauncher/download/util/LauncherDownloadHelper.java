/*
 * Small replacement for the launcher's download helper, which is not part of this project,
 * written from its one caller: it opens the launcher's store page in the store that uid names,
 * and shows the given messages when that store is missing or cannot open the page.
 */
package com.elrilia.nextlauncher.download.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class LauncherDownloadHelper
{
	/**
	 * uid 201 is the Amazon Appstore, any other value Google Play; type 0 opens url, any other
	 * type the trial's trialUrl.
	 */
	public static void openLauncherMarket(Context context, int uid, int type, String url, String trialUrl,
			String launchMessage, String markMessage)
	{
		String store = uid == 201 ? "com.amazon.venezia" : "com.android.vending";
		try
		{
			context.getPackageManager().getPackageInfo(store, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Toast.makeText(context, launchMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(type == 0 ? url : trialUrl));
		intent.setPackage(store);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(context, markMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
