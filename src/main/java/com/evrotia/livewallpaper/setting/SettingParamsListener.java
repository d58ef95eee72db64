/*
 * Handles a confirmed shell choice. When it differs from the type the listener was built with, it
 * stores the new type in the common_setting preferences, shows the option's name in the item's
 * summary, and broadcasts a setting-change intent with setting_type 1.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Intent;

class SettingParamsListener implements ChoiceListener
{
	private final int shellType;
	final SettingParamsView paramsView;

	SettingParamsListener(SettingParamsView paramsView, int shellType)
	{
		this.paramsView = paramsView;
		this.shellType = shellType;
	}

	@Override
	public void onChoiceSelected(ArtilleryShellOption option)
	{
		// A null option (nothing checked) or an unchanged type means nothing is saved, shown or
		// broadcast.
		if (option == null || option.type == shellType)
		{
			return;
		}

		PreferenceHelper helper = new PreferenceHelper(paramsView.context, "common_setting");
		// The commit finishes before the broadcast below, so receivers reading the preference see
		// the new type.
		helper.saveInt("artillery_shell_type", option.type);
		paramsView.artilleryShellItem.setSummaryText(option.name);
		Intent intent = new Intent("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE");
		intent.putExtra("setting_type", 1);
		paramsView.context.sendBroadcast(intent);
	}
}
