package com.elrilia.nextlauncher.liverpaper.christmassalvo;

/**
 * Attribute sets of the setting views, in ascending id order as obtainStyledAttributes needs;
 * the views read them by position, so attrs.xml declares them in this order.
 */
public final class StyleableAttributes
{
    /** 0 icon, 2 title colour, 3 title, 6 summary colour, 7 summary, 8 checked, 9 bottom line hidden. */
    public static final int[] settingItemAttrs = {R.attr.deskIcon, R.attr.deskTextSize,
            R.attr.deskTitleColor, R.attr.deskTitle, R.attr.deskDividerHeight, R.attr.deskSummarySize,
            R.attr.deskSummaryColor, R.attr.deskSummary, R.attr.deskChecked, R.attr.deskHideBottomLine};

    /** 0 icon, 1 text size, 3 title, 4 divider height. */
    public static final int[] deskSettingAttrs = {R.attr.deskIcon, R.attr.deskTextSize,
            R.attr.deskTitleColor, R.attr.deskTitle, R.attr.deskDividerHeight};

    private StyleableAttributes()
    {
    }
}
