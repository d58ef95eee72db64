/*
 * Adds a checkbox to the settings row and toggles it when the row is tapped. The constructor lets
 * the base class build the row, then reads the default-checked attribute, adds a new CheckBox to
 * the layout's checkbox container and hands the box's own clicks to CheckBoxClickListener. A row
 * tap flips the box and reports the new state to checkListener and then to each entry in
 * checkListeners. setChecked changes the box without calling any listener.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.StyleableAttributes;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <br>带有选择框的设置--对选择框事件的监听处理
 */
public class DeskSettingItemCheckBoxView extends DeskSettingItemBaseView {
	private Context context;
	CheckBox checkBox;
	
	// 用于收集多个事件接口
	ArrayList<ItemValueListener> checkListeners = new ArrayList<ItemValueListener>();

	// 单个事件接口
	ItemValueListener checkListener;

	private Boolean defaultChecked;

	public DeskSettingItemCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttributes.settingItemAttrs);
		// Position 8 of the same attribute array, false when absent.
		defaultChecked = a.getBoolean(8, false);
		a.recycle();

		initCheckBox();
		setOnClickListener(this);
		bindCheckBoxClick();

	}
	
	public DeskSettingItemCheckBoxView(Context context) {
		this(context, null);
	}

	public void initCheckBox() {
		int checkBoxWidth = (int) context.getResources().getDimension(
				R.dimen.desk_setting_checkbox_width);
		int paddingRight = (int) context.getResources().getDimension(
				R.dimen.desk_setting_checkbox_padding_right);

		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The container comes from the layout the base constructor inflated, so this call must
		// come after super.
		LinearLayout checkLayout = (LinearLayout) findViewById(R.id.checkbox_layout);

		// 20 is in raw pixels, not dp.
		checkLayout.setPadding(0, 0, 20, 0);
		

		checkBox = new CheckBox(context);
		 checkBox.setButtonDrawable(R.drawable.desk_setting_checkbox);
		 checkBox.setBackgroundResource(R.drawable.desk_setting_checkbox);
		 // The box uses one selector drawable as both button and background, and is sized to wrap
		 // its content.
		 checkLayout.addView(checkBox, checkBoxParams); 
		
	}

	public void bindCheckBoxClick() {

		if (checkBox == null) {
			return;
		}

		checkBox.setOnClickListener(new CheckBoxClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// isChecked is the state before the toggle, so listeners get !isChecked, which is the
		// state after it.
		boolean isChecked = this.checkBox.isChecked();
		checkBox.setChecked(!isChecked);
		// 通知单个监听器
		if (this.checkListener != null) {
			this.checkListener.onItemChanged(this, !isChecked);
		}
						
		// 通知所有已登记的监听器
		Iterator<ItemValueListener> it = checkListeners.iterator();
		while (it.hasNext()) {
			ItemValueListener l = it.next();
			l.onItemChanged(this, !isChecked);
		}
		
	}

	/**
	 * 设置选择框的选中状态
	 * @param check
	 */
	public void setChecked(boolean check) {
		checkBox.setChecked(check);
	}

	public void setCheckListener(ItemValueListener listener) {
		this.checkListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The box follows the row's enabled state; the title color change comes from the base
		// class.
		checkBox.setEnabled(enabled);
	}



}
