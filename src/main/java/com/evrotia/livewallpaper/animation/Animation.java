package com.evrotia.livewallpaper.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;

/**
 * A timed move of its target: each update writes where the target stands now, the curve easing
 * the share of the duration that has passed.
 */
public abstract class Animation
{
	private Object target;
	private long duration;
	private Interpolation curve = Interpolation.linear;
	private AnimationListener listener;
	/** Seconds played; negative until the first update. */
	private float elapsed = -1f;

	public Object getTarget()
	{
		return target;
	}

	public void setTarget(Object target)
	{
		this.target = target;
	}

	/** In milliseconds. */
	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setCurve(Interpolation curve)
	{
		this.curve = curve;
	}

	public void setListener(AnimationListener listener)
	{
		this.listener = listener;
	}

	AnimationListener getListener()
	{
		return listener;
	}

	/**
	 * Plays delta more seconds and writes the target's position into out.
	 *
	 * @return false once the animation has ended
	 */
	public boolean update(float delta, Vector3 out)
	{
		if (elapsed < 0f)
		{
			elapsed = 0f;
			if (listener != null)
			{
				listener.onAnimationStart(this);
			}
		}
		elapsed += delta;
		float progress = duration <= 0 ? 1f : Math.min(1f, elapsed * 1000f / duration);
		apply(curve.apply(progress), out);
		if (progress < 1f)
		{
			return true;
		}
		if (listener != null)
		{
			listener.onAnimationEnd(this);
		}
		return false;
	}

	/** Plays it again from its start on the next update. */
	void restart()
	{
		elapsed = -1f;
	}

	/** Writes the position at progress, 0 at the start and 1 at the end, into out. */
	protected abstract void apply(float progress, Vector3 out);
}
