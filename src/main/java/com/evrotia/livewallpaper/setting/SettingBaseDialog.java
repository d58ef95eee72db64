/*
 * Base dialog for settings screens. onCreate asks createContentView for a view and, only when one
 * is returned, sizes contentLayout to the screen's narrower side, wires the positive and negative
 * buttons, and sets the view as content. Subclasses override createContentView and assign
 * contentLayout, titleView and the buttons there, because onCreate reads them right after the
 * call. The static adjustDialogWidth is also used by the other dialogs.
 */
package com.evrotia.livewallpaper.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

public class SettingBaseDialog extends Dialog
{

	public Context context;

	public TextView titleView;

	public LinearLayout contentLayout;

	public View.OnClickListener positiveListener;
	public View.OnClickListener negativeListener;

	public Button positiveButton;
	public Button negativeButton;

	protected SettingBaseDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View dialogView = createContentView();
		if (dialogView != null)
		{
			adjustDialogWidth(contentLayout, context);
			bindButtons();
			setContentView(dialogView);
		}
	}

	public View createContentView()
	{
		// With this default the dialog gets no content view and no buttons are wired.
		return null;
	}

	public static void adjustDialogWidth(LinearLayout contentLayout, Context context)
	{
		if (contentLayout != null && context != null)
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// 以较窄的为标准
			int adaptiveWidth = width > height ? height : width;
			Resources res = context.getResources();
			// Example: a 1080 by 1920 screen with 40 px padding gives a width of 1080 - 40 = 1040.
			int rightPadding = (int) res.getDimension(R.dimen.dialog_padding_width);
			// Edits the layout's existing params, so the layout must already have params, as an
			// inflated child does.
			contentLayout.getLayoutParams().width = adaptiveWidth - rightPadding;
		}
	}

	@Override
	public void setTitle(int titleResId)
	{
		// Does nothing until titleView is set, and never passes the title to the Dialog's own
		// title.
		if (titleView != null)
		{
			titleView.setText(titleResId);
		}
	}

	public void bindButtons()
	{
		if (positiveButton != null)
		{
			// Buttons must be assigned before onCreate reaches this; a null button is skipped.
			positiveButton.setOnClickListener(new PositiveClickListener(this));
		}

		if (negativeButton != null)
		{
			negativeButton.setOnClickListener(new NegativeClickListener(this));
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
