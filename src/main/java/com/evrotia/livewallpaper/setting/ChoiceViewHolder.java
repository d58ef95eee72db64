/*
 * Caches one choice row's views so ChoiceListAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.evrotia.livewallpaper.setting;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChoiceViewHolder
{
	RelativeLayout root;
	RadioButton radioButton;
	TextView nameView;
	final SingleChoiceDialog owner;

	ChoiceViewHolder(SingleChoiceDialog owner)
	{
		this.owner = owner;
	}
}
