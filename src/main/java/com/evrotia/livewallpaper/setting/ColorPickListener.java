/*
 * Callback delivering a picked Color with its ColorSettingItem, a boolean flag and an int.
 */
package com.evrotia.livewallpaper.setting;

import com.badlogic.gdx.graphics.Color;

public interface ColorPickListener
{
	public void onColorPicked(
			boolean isChoice, ColorSettingItem settingItem, Color color, int lastGlowColor);
}
