package com.evrotia.livewallpaper.setting;

import android.view.View;

import java.util.ArrayList;

/**
 * Passes the checkbox state to the single listener first, then to every listener in the list, on
 * each click.
 */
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
		// The list is cast to ArrayList<ItemValueListener>; entries of any other type fail at this
		// loop.
		for (ItemValueListener listener : (ArrayList<ItemValueListener>) checkBoxView.checkListeners)
		{
			listener.onItemConfirmed(checkBoxView, checked);
		}
	}
}
