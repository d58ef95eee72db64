/*
 * Negative-button handler for SettingBaseDialog: runs the dialog's negativeListener if one is set,
 * then dismisses the dialog.
 */
package com.evrotia.livewallpaper.setting;

import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
	final SettingBaseDialog dialog;

	NegativeClickListener(SettingBaseDialog settingBaseDialog)
	{
		this.dialog = settingBaseDialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.negativeListener != null)
		{
			dialog.negativeListener.onClick(v);
		}
		// Dismiss comes after the callback, so the dialog is still showing while it runs, and it
		// closes even when no listener is set.
		dialog.dismiss();
	}
}
