package com.evrotia.livewallpaper.setting;

/**
 * A colour as hue (0..360), saturation and brightness (0..1), as CircleColorPicker reports it.
 */
public class ColorSettingItem
{
	public float hue;
	public float saturation;
	public float brightness;

	@Override
	public String toString()
	{
		return "h=" + hue + " s=" + saturation + " b=" + brightness;
	}
}
