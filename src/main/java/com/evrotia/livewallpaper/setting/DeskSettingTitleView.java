/*
 * Builds a settings section heading: it reads the title text and a text size from the XML
 * attributes, inflates its layout into itself and applies both to the title TextView.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.StyleableAttributes;

/**
 * <br>类描述: 设置大标题
 */
public class DeskSettingTitleView extends RelativeLayout {
	
    private TextView titleName;

    public DeskSettingTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.deskSettingAttrs);
        // 属性下标: 3 标题, 1 文字大小
        CharSequence titleString = typedArray.getText(3);
        // getDimension returns pixels; when attribute 1 is missing, the
        // desk_setting_title_text_default_size resource supplies the size.
        float textSize = typedArray.getDimension(1,
        		context.getResources().getDimension(R.dimen.desk_setting_title_text_default_size));
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.desk_setting_title_view, this);
        titleName = (TextView) contentView.findViewById(R.id.title_name);
        // Unlike the page subtitle, this line has no null check, so a missing title attribute
        // leaves the label without text.
        titleName.setText(titleString);
        // TextView.setTextSize(float) reads its argument in sp, so the pixel value from
        // getDimension passes through ScaleUtil.toDpUnits first.
        titleName.setTextSize(ScaleUtil.toDpUnits(textSize));
    }

}
