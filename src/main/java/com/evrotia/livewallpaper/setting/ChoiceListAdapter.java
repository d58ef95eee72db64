/*
 * Binds the dialog's options to rows showing a name and a radio button, and makes a tap on a row
 * or on its button select that option alone. Each row root and radio button carries its list
 * position as a tag. onClick clears every option's checked flag, sets the tapped one, and redraws
 * through the dialog's adapter field. The checked flags are therefore the only selection state,
 * and getView copies them into the radio buttons on every bind.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

import java.util.Iterator;
import java.util.List;

class ChoiceListAdapter extends ArrayAdapter<ArtilleryShellOption> implements View.OnClickListener
{
	final SingleChoiceDialog owner;
	private LayoutInflater inflater;

	public ChoiceListAdapter(SingleChoiceDialog singleChoiceDialog,
			Context context, int textViewResourceId, List<ArtilleryShellOption> objects)
	{
		super(context, textViewResourceId, objects);
		this.owner = singleChoiceDialog;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		ArtilleryShellOption option = getItem(pos);
		ChoiceViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ChoiceViewHolder(owner);
			convertView = inflater.inflate(R.layout.dlg_texture_listitem, null);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
			holder.nameView = (TextView) convertView.findViewById(R.id.textureName);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.textureRbt);
		}
		else
		{
			// A recycled view already holds the holder that the last bind stored with setTag.
			holder = (ChoiceViewHolder) convertView.getTag();
		}

		holder.nameView.setText(option.name);
		holder.radioButton.setTag(pos);
		holder.radioButton.setChecked(option.checked);
		holder.radioButton.setOnClickListener(this);
		holder.root.setTag(pos);
		holder.root.setOnClickListener(this);
		// The holder is stored on every bind, so any view handed back for recycling returns it
		// from getTag.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		// The position was stored as a boxed Integer in getView; tapping the third row gives 2, so
		// after the loop only items[2] stays checked.
		int tag = ((Integer) v.getTag()).intValue();
		for (Iterator<ArtilleryShellOption> iterator = owner.items.iterator(); iterator.hasNext();)
		{
			ArtilleryShellOption op = iterator
					.next();
			op.checked = false;
		}
		ArtilleryShellOption op = owner.items.get(tag);
		op.checked = true;
		// Only this redraw updates the radio buttons; changing the flags alone leaves the views as
		// they were.
		owner.adapter.notifyDataSetChanged();
	}
}
