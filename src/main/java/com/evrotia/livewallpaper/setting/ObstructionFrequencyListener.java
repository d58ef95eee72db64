package com.evrotia.livewallpaper.setting;

import android.content.Intent;

/**
 * Handles the obstruction frequency item in the same way as the gravity listener: a confirmed
 * value updates the summary, and a changed one is stored, broadcast and cached.
 */
class ObstructionFrequencyListener implements ItemValueListener {
	final SettingParamsView settingsView;

	ObstructionFrequencyListener(SettingParamsView view) {
		settingsView = view;
	}

	@Override
	public boolean onItemChanged(DeskSettingItemBaseView itemView, Object value) {
		return false;
	}

	@Override
	public boolean onItemConfirmed(DeskSettingItemBaseView itemView, Object value) {
		// The value must be an Integer; any other type throws ClassCastException here.
		int val = (Integer) value;
		settingsView.obstructionItem.setSummaryText(val + "");
		boolean ischange = false;
		if (val != settingsView.obstructionFrequence) {
			PreferenceHelper helper = new PreferenceHelper(settingsView.context,
					"common_setting");
			helper.saveInt("obstruction_frequence", val);
			Intent intent = new Intent("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE");
			// Type 2 marks this setting on the shared change action.
			intent.putExtra("setting_type", 2);
			settingsView.context.sendBroadcast(intent);
			// Caching the value makes a repeat confirmation return false.
			settingsView.obstructionFrequence = val;
			ischange = true;
		}

		return ischange;
	}

}
