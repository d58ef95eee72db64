/*
 * Builds one settings row from a shared layout, filling its icon, title and summary from
 * StyleableAttributes.settingItemAttrs, and starts clickIntent when tapped. The constructor reads
 * every attribute before recycling the TypedArray, inflates the row into this view and registers
 * the view as its own click listener, so a subclass that overrides onClick changes what a tap
 * does. Title and summary can be changed later through resource ids or text.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.StyleableAttributes;

/**
 * 通用设置条目基类，继承RelativeLayout，实现OnClickListener接口
 *
 */
public class DeskSettingItemBaseView extends RelativeLayout implements View.OnClickListener {
	private Intent clickIntent;
	protected View itemView;
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;
	private ImageView bottomLineView;

	private Context context;
	public DeskSettingItemBaseView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context=context;

		// Attributes are read by position: 0 icon, 3 title, 2 title color, 7 summary, 6 summary
		// color, 9 line flag. These positions must follow the order of that array.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.settingItemAttrs);
		Drawable icon=a.getDrawable(0);
		CharSequence title=a.getText(3);
		int titleColor=a.getColor(2, getResources().getColor(R.color.desk_setting_item_title_color));
		CharSequence summary=a.getText(7);
		int summaryColor=a.getColor(6, context.getResources().getColor(R.color.desk_setting_item_summary_color));
		Boolean showLine=a.getBoolean(9, false);

		// Recycled only after the last read, because the array can't be used afterwards.
		a.recycle();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a root given, inflate attaches the layout to this view and returns this view, so
		// the background set next applies to the whole row.
		itemView = inflater.inflate(R.layout.desk_setting_item_base_view,this);
		itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.change_icon_tab_selector));
		iconView = (ImageView)itemView.findViewById(R.id.image);
		iconView.setImageDrawable(icon);
		titleView = (TextView)itemView.findViewById(R.id.title);
		if (title != null) {
			titleView.setText(title);
		}
		titleView.setTextSize(17);
		titleView.setTextColor(titleColor);

		summaryView = (TextView)itemView.findViewById(R.id.summary);
		summaryView.setTextSize(15);
		summaryView.setTextColor(summaryColor);
		// An absent or empty summary is GONE, so it takes no space.
		if (summary!= null && !summary.equals("")) {
			summaryView.setVisibility(VISIBLE);
			summaryView.setText(summary);
		} else {
			summaryView.setVisibility(GONE);
		}
		if(showLine){
			bottomLineView = (ImageView)itemView.findViewById(R.id.bottomLine);
			// INVISIBLE hides the line but keeps its space.
			bottomLineView.setVisibility(INVISIBLE);}


		setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		// With no intent set, a tap does nothing; the constructor's context starts the activity.
		if(clickIntent != null ){
			context.startActivity(clickIntent);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		
		super.setEnabled(enabled);
		if (enabled) {
			setTitleColor(R.color.desk_setting_title_color);
		} else {
			// A disabled row shows its title in the summary color.
			setTitleColor(R.color.desk_setting_item_summary_color);
		}
		
	}
	
	/**
	 * Takes a color resource id, not an ARGB value.
	 */
	public void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(context.getResources().getColor(color));
		}
	}

	public void setSummaryRes(int resId) {
		setSummaryText(context.getString(resId));
	}


	public void setSummaryText(CharSequence summary) {
		// A null summary hides the view. A non-null one is written only when it differs from the
		// current text, and then made VISIBLE.
		if ((summary == null && summaryView != null)
				|| !(summary == null || summary.equals(summaryView.getText()))) {
			summaryView.setText(summary);
			final int visibility = (summary == null) ? GONE : VISIBLE;
			summaryView.setVisibility(visibility);
		}
	}


}
