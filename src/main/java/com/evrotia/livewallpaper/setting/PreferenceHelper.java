/*
 * Wraps one named SharedPreferences file for reading and writing booleans and ints. The
 * constructor picks the mode and opens the file once. Every save commits on the spot, and every
 * read passes through the caller's default.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceHelper
{
	private SharedPreferences prefs;
	private String fileName = "common_setting";
	private int mode = Context.MODE_PRIVATE;
	private Context context;

	public PreferenceHelper(Context c, String fileName)
	{
		this.context = c;
		this.fileName = fileName;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			// Above API level 10 adds Context.MODE_MULTI_PROCESS, so other processes reread the file.
			mode = mode | Context.MODE_MULTI_PROCESS;
		}
		openPrefs();
	}

	private void openPrefs()
	{
		// The mode here already includes any flags added in the constructor, so this must run
		// after they are set.
		prefs = context.getSharedPreferences(fileName, mode);
	}

	public void saveBoolean(String key, boolean value)
	{
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		// commit blocks until the write finishes, so the value is stored before the caller
		// continues, for example before it sends a broadcast about the change.
		edit.commit();
	}

	public void saveInt(String key, int value)
	{
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public boolean getBoolean(String key, boolean value)
	{
		// The second argument is returned when the key is absent.
		return prefs.getBoolean(key, value);
	}

	public int getInt(String key, int defValue)
	{
		return prefs.getInt(key, defValue);
	}
}
