package com.evrotia.livewallpaper.animation;

import com.badlogic.gdx.math.Interpolation;

/**
 * A kick: fast at first, slowing to a stop.
 */
public class RecoilCurve extends Interpolation
{
	@Override
	public float apply(float a)
	{
		float rest = 1f - a;
		return 1f - rest * rest * rest;
	}
}
