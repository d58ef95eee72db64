package com.evrotia.livewallpaper.setting;

/**
 * One row of the shell-type dialog: the stored shell type, its shown name and whether it is
 * checked.
 */
public class ArtilleryShellOption
{
	int type;
	String name;
	boolean checked;

	public ArtilleryShellOption(int type, String name, boolean checked)
	{
		this.type = type;
		this.name = name;
		this.checked = checked;
	}
}
