/*
 * Stand-in for the ad service's helper, which is not part of this project: it says that no ads
 * are shown, so the settings screen keeps its own launcher download type.
 */
package com.elrilia.nextlauncher.livepaper.ad;

import android.content.Context;

public class AdHelper
{
	public AdHelper(Context context)
	{
	}

	public boolean isEnabled()
	{
		return false;
	}
}
