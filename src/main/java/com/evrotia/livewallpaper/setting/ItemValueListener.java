/*
 * Callback for setting-item values; the shown callers pass a Boolean or an Integer to
 * onItemConfirmed.
 */
package com.evrotia.livewallpaper.setting;

public interface ItemValueListener
{
	public boolean onItemConfirmed(DeskSettingItemBaseView item, Object value);

	public boolean onItemChanged(DeskSettingItemBaseView item, Object value);
}
