/*
 * Receives the option confirmed in SingleChoiceDialog; null when nothing was checked.
 */
package com.evrotia.livewallpaper.setting;

public interface ChoiceListener
{
	public void onChoiceSelected(ArtilleryShellOption option);
}
