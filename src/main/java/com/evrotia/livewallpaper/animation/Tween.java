package com.evrotia.livewallpaper.animation;

import com.badlogic.gdx.math.Vector3;

/**
 * A straight move from (x0, y0, z0) to (x1, y1, z1).
 */
public class Tween extends Animation
{
	private final Vector3 from;
	private final Vector3 to;

	public Tween(float x0, float x1, float y0, float y1, float z0, float z1)
	{
		from = new Vector3(x0, y0, z0);
		to = new Vector3(x1, y1, z1);
	}

	@Override
	protected void apply(float progress, Vector3 out)
	{
		out.set(from).lerp(to, progress);
	}
}
