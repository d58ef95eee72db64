/*
 * Handles the gravity sensitivity item. Intermediate changes are ignored; a confirmed value always
 * updates the summary, but is saved, broadcast and cached only when it differs from the view's
 * current value.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Intent;

class GravitySensitivityListener implements ItemValueListener {
	final SettingParamsView settingsView;

	GravitySensitivityListener(SettingParamsView view) {
		settingsView = view;
	}

	@Override
	public boolean onItemChanged(DeskSettingItemBaseView itemView, Object value) {
		return false;
	}

	@Override
	public boolean onItemConfirmed(DeskSettingItemBaseView itemView, Object value) {
		int val = (Integer) value;
		settingsView.gravityItem.setSummaryText(val + "");
		boolean ischange = false;
		// Comparing with the cached value avoids a redundant save and broadcast, so this returns
		// true only for a real change.
		if (val != settingsView.gravitySensitive) {
			PreferenceHelper helper = new PreferenceHelper(settingsView.context,
					"common_setting");
			helper.saveInt("gravity_sensitive", val);
			Intent intent = new Intent("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE");
			// Type 3 lets receivers of the shared action tell this setting apart.
			intent.putExtra("setting_type", 3);
			settingsView.context.sendBroadcast(intent);
			settingsView.gravitySensitive = val;
			ischange = true;
		}

		return ischange;
	}

}
