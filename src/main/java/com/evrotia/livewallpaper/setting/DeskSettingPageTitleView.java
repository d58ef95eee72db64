/*
 * Builds the subtitle bar of a settings page from its XML attributes. It inflates its own layout,
 * then applies the icon, title text and divider height when each attribute is present. Its back
 * area finishes the hosting activity, so the view must be created with an Activity as its context.
 */
package com.evrotia.livewallpaper.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.StyleableAttributes;

/**
 * <br>
 * 类描述:设置页面副标题
 */
public class DeskSettingPageTitleView extends RelativeLayout implements View.OnClickListener {

	/**
	 * 标题名字
	 */
	private TextView titleName;
	
	private Context context;
	private LinearLayout backLayout;

	public DeskSettingPageTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.deskSettingAttrs);
		// 属性下标: 0 图标, 3 标题, 4 分隔线高度
		Drawable iconBg = typedArray.getDrawable(0);
		CharSequence titleString = typedArray.getText(3);
		// A default of -1 marks the divider height as absent, so the divider keeps the height from
		// the inflated layout.
		int lineHeight = typedArray.getDimensionPixelSize(4, -1);
		// The values are already held in locals, so the TypedArray can be returned to the pool
		// before inflation.
		typedArray.recycle();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.desk_setting_page_title_view, this);
		ImageView icon = (ImageView) contentView.findViewById(R.id.title_image);
		if (null != iconBg) {
			icon.setImageDrawable(iconBg);
		}
		titleName = (TextView) contentView.findViewById(R.id.title_name);
		if (null != titleString) {
			titleName.setText(titleString);
		}
		if (lineHeight != -1) {
			ImageView line = (ImageView) contentView.findViewById(R.id.line);
			// The cast needs the divider's parent in desk_setting_page_title_view to be a
			// LinearLayout; only the existing params object is changed.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
			layoutParams.height = lineHeight;
		}
		// Passing this as root attached the inflated layout to the view, so findViewById on this
		// finds the back area.
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The Activity cast throws ClassCastException if the view was inflated with a context that
		// is not an Activity.
		switch (v.getId()) {
			case R.id.back_layout:
				((Activity)context).finish();
				break;
			default:
				break;
		}
	}

}
