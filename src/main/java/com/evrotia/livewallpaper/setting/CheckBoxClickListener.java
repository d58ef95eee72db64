/*
 * On a click, reads the check box's current state and reports it through onItemConfirmed, first to
 * the view's single checkListener if one is set, then to each listener in its checkListeners list.
 */
package com.evrotia.livewallpaper.setting;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener
{
	final DeskSettingItemCheckBoxView checkBoxView;

	CheckBoxClickListener(DeskSettingItemCheckBoxView checkBoxView)
	{
		this.checkBoxView = checkBoxView;
	}

	@Override
	public void onClick(View v)
	{
		boolean checked = checkBoxView.checkBox.isChecked();
		if (checkBoxView.checkListener != null)
		{
			checkBoxView.checkListener.onItemConfirmed(checkBoxView, checked);
		}
		// checkListeners must be non-null here, or the for-each loop throws; listeners are called
		// in list order, each with the same state.
		for (ItemValueListener listener : checkBoxView.checkListeners)
		{
			listener.onItemConfirmed(checkBoxView, checked);
		}
	}
}
