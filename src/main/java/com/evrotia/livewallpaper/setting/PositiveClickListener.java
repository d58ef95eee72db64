/*
 * Positive-button handler for SettingBaseDialog: runs the dialog's positiveListener if one is set,
 * then dismisses the dialog.
 */
package com.evrotia.livewallpaper.setting;

import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
	final SettingBaseDialog dialog;

	PositiveClickListener(SettingBaseDialog settingBaseDialog)
	{
		this.dialog = settingBaseDialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.positiveListener != null)
		{
			dialog.positiveListener.onClick(v);
		}
		// Dismiss comes after the callback, so the dialog is still showing while it runs, and it
		// closes even when no listener is set.
		dialog.dismiss();
	}
}
