package com.evrotia.livewallpaper.animation;

/**
 * Hears when an animation starts, ends and starts over.
 */
public interface AnimationListener
{
	public void onAnimationStart(Animation animation);

	public void onAnimationEnd(Animation animation);

	public void onAnimationRepeat(Animation animation);
}
