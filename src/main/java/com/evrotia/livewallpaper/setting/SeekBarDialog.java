/*
 * Shows a dialog with a seek bar for picking a whole number between minValue and maxValue,
 * starting from the constructor's value. The bar uses ten progress units per value, and on release
 * the thumb snaps to a whole value in the drag's direction, while the label always shows the
 * current whole value. OK dismisses, writes the value into the item's summary and passes it to the
 * listener if one is set; cancel only dismisses. setItem must be called before OK is pressed.
 */
package com.evrotia.livewallpaper.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

class SeekBarDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private TextView valueView;
	public LinearLayout contentLayout;
	/**
	 * initialValue seeds the bar and the label; savedValue holds the value taken on the last OK.
	 */
	private int initialValue, savedValue;
	private SeekBar seekBar;
	/**
	 * With 1 and 10 the bar's maximum is (10 - 1) * 10 = 90 progress units.
	 */
	private int minValue = 1, maxValue = 10;
	private ItemValueListener listener;
	private DeskSettingItemBaseView item;
	private int lastProgress; // 开始拖动时的进度
	private String title;
	public Context context;

	public SeekBarDialog(Context context, String title, int value)
	{
		super(context, R.style.SettingDialog);
		this.context = context;
		this.title = title;
		this.initialValue = value;
	}

	public void setListener(ItemValueListener listener)
	{
		this.listener = listener;
	}

	public void setItem(DeskSettingItemBaseView item)
	{
		this.item = item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (context == null)
		{
			return;
		}

		View dialogView = createContentView();
		if (dialogView == null)
		{
			return;
		}
		// Runs after createContentView, which is what assigns contentLayout; adjustDialogWidth
		// skips a null layout.
		SettingBaseDialog.adjustDialogWidth(contentLayout, context);
		setContentView(dialogView);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.desk_setting_dialog_singleormulti_ok_btn:
				// 把要保存的值设定
				confirmValue();
				break;
			case R.id.desk_setting_dialog_singleormulti_cancel_btn:
				cancelDialog();
				break;
			default:
				break;
		}
	}

	private void confirmValue()
	{
		dismiss();
		// Integer division drops partial steps: progress 47 gives 47 / 10 + 1 = 5.
		savedValue = valueFromProgress(seekBar.getProgress());
		String summaryText = String.valueOf(savedValue);
		item.setSummaryText(summaryText);
		if (listener != null)
		{
			listener.onItemConfirmed(item, savedValue);
		}
	}

	private void cancelDialog()
	{
		dismiss();
	}

	private View createContentView()
	{
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = factory.inflate(R.layout.seekbar_one, null);

		contentLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_layout);

		TextView titleTextView = (TextView) dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_title);

		titleTextView.setText(title);

		seekBar = (SeekBar) dialogView.findViewById(R.id.seekbar);
		// The max must be set before the progress, or the progress would be clamped to the default
		// max; an initial value of 4 gives progress (4 - 1) * 10 = 30.
		seekBar.setMax((maxValue - minValue) * 10);
		seekBar.setProgress(progressFromValue(initialValue));
		seekBar.setOnSeekBarChangeListener(this);

		valueView = (TextView) dialogView.findViewById(R.id.seekbar_value);
		valueView.setText(String.valueOf(initialValue));

		Button okButton = (Button) dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		okButton.setOnClickListener(this);

		Button cancelButton = (Button) dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		cancelButton.setOnClickListener(this);

		return dialogView;
	}

	/**
	 * Returns the bar to initialValue without rebuilding the view and does nothing before onCreate
	 * has created the bar; if the progress changes, onProgressChanged updates the label.
	 */
	public void resetProgress()
	{
		if (seekBar != null)
		{
			seekBar.setMax((maxValue - minValue) * 10);
			seekBar.setProgress(progressFromValue(initialValue));
			seekBar.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Fires for drags and for setProgress calls alike; progress 30 to 39 all read as 4.
		int value = valueFromProgress(progress);
		valueView.setText(String.valueOf(value));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// The start position lets onStopTrackingTouch tell which way the drag went.
		lastProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		// A drag ending at or below its start rounds down; any drag ending above it rounds up.
		boolean lessEqualToLast = lastProgress >= progress;
		progress = snapProgress(progress, lessEqualToLast);
		// Setting the snapped progress triggers onProgressChanged, so the label matches the thumb.
		this.seekBar.setProgress(progress);
	}

	private int progressFromValue(int value)
	{
		return (value - minValue) * 10;
	}

	private int valueFromProgress(int progress)
	{
		return progress / 10 + minValue;
	}

	/**
	 * Rounds down to a multiple of ten, then for an upward drag adds one more value, capped at the
	 * max progress. Examples: 34 upward gives 40, 34 downward gives 30, 85 upward gives 90, and 40
	 * upward gives 50.
	 */
	private int snapProgress(int progress, boolean lessEqualToLast)
	{
		progress = progress / 10 * 10;
		if (!lessEqualToLast)
		{
			progress += 10;
			progress = Math.min(progress, progressFromValue(maxValue));
		}
		return progress;
	}
}
