package com.evrotia.livewallpaper.animation;

import com.badlogic.gdx.math.Interpolation;

/**
 * A gentle move back: slow to start and slow to stop.
 */
public class ReturnCurve extends Interpolation
{
	@Override
	public float apply(float a)
	{
		return a * a * (3f - 2f * a);
	}
}
