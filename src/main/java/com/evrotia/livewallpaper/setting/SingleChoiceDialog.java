/*
 * Shows a titled list of ArtilleryShellOption rows with radio buttons and reports the checked
 * option when OK is pressed. The dialog and ChoiceListAdapter share the items list: the adapter
 * flips each option's checked flag on clicks and redraws through this dialog's adapter field, and
 * OK scans the same flags. Because the flags change in place, the caller's list keeps the last
 * selection after the dialog closes, whether OK or cancel closed it.
 */
package com.evrotia.livewallpaper.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

import java.util.Iterator;
import java.util.List;

public class SingleChoiceDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private LinearLayout rootLayout;

	private ListView listView;

	private LinearLayout parentLayout;

	private String title;

	/**
	 * The same list backs the adapter, which reads and writes the flags through this field.
	 */
	List<ArtilleryShellOption> items;

	private ChoiceListener listener;

	/**
	 * Assigned in onCreate and null before it; the adapter's clicks redraw through it.
	 */
	ChoiceListAdapter adapter;

	private Context context;

	public void setListener(ChoiceListener listener)
	{
		this.listener = listener;
	}

	public SingleChoiceDialog(Context context, String title, List<ArtilleryShellOption> items)
	{
		super(context, R.style.SettingDialog);
		this.context = context;
		this.title = title;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initViews must run first so parentLayout exists for sizing and listView exists for the
		// adapter.
		initViews();
		SettingBaseDialog.adjustDialogWidth(parentLayout, getContext());
		setContentView(rootLayout);
		setupAdapter();
	}

	private void initViews()
	{
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (LinearLayout) factory.inflate(R.layout.dlg_setting, null);
		parentLayout = (LinearLayout) rootLayout.findViewById(R.id.parentLayout);

		listView = (ListView) rootLayout.findViewById(R.id.fighterListView);

		TextView titleTextView = (TextView) rootLayout.findViewById(R.id.desk_setting_dialog_singleormulti_title);
		titleTextView.setText(title);

		Button okButton = (Button) rootLayout.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		okButton.setOnClickListener(this);

		Button cancelButton = (Button) rootLayout.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		cancelButton.setOnClickListener(this);
	}

	private void setupAdapter()
	{
		adapter = new ChoiceListAdapter(this, context, 0, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.desk_setting_dialog_singleormulti_ok_btn:
				ArtilleryShellOption option = null;
				// Takes the first checked option; option stays null when none is checked, and the
				// listener is still called with null.
				for (int i = 0; i < items.size(); i++)
				{
					ArtilleryShellOption candidate = items.get(i);
					if (candidate.checked)
					{
						option = candidate;
						break;
					}
				}
				if (listener != null)
				{
					listener.onChoiceSelected(option);
				}
				// cancel closes the dialog after the listener has run.
				cancel();
				break;
			case R.id.desk_setting_dialog_singleormulti_cancel_btn:
				cancel();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The button's tag must hold its row position as an Integer. Like the adapter's click
		// handler it clears every flag, but the chosen option takes the new state, so an uncheck
		// leaves no option checked.
		int tag = ((Integer) buttonView.getTag()).intValue();
		for (Iterator<ArtilleryShellOption> iterator = items.iterator(); iterator.hasNext();)
		{
			ArtilleryShellOption option = iterator.next();
			option.checked = false;
		}
		ArtilleryShellOption option = items.get(tag);
		option.checked = isChecked;
		adapter.notifyDataSetChanged();
	}
}
