package com.evrotia.livewallpaper.animation;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays its animations one after another, each with its own duration and curve.
 */
public class Sequence extends Animation
{
	private final List<Animation> animations = new ArrayList<Animation>();
	private final boolean repeat;
	private final boolean fillAfter;
	/** The animation playing now; -1 before the start. */
	private int current = -1;

	/**
	 * @param repeat    starts over after the last animation instead of ending
	 * @param fillAfter keeps the target where the last animation leaves it; otherwise it goes back
	 *                  to where the first one started
	 */
	public Sequence(boolean repeat, boolean fillAfter)
	{
		this.repeat = repeat;
		this.fillAfter = fillAfter;
	}

	public void add(Animation animation)
	{
		animations.add(animation);
	}

	@Override
	public boolean update(float delta, Vector3 out)
	{
		AnimationListener listener = getListener();
		if (current < 0)
		{
			current = 0;
			if (listener != null)
			{
				listener.onAnimationStart(this);
			}
		}
		if (current < animations.size() && animations.get(current).update(delta, out))
		{
			return true;
		}
		// The next animation starts on the next update.
		current++;
		return current < animations.size() || finish(out);
	}

	private boolean finish(Vector3 out)
	{
		AnimationListener listener = getListener();
		if (repeat && !animations.isEmpty())
		{
			current = 0;
			for (Animation animation : animations)
			{
				animation.restart();
			}
			if (listener != null)
			{
				listener.onAnimationRepeat(this);
			}
			return true;
		}
		if (!fillAfter && !animations.isEmpty())
		{
			animations.get(0).apply(0f, out);
		}
		if (listener != null)
		{
			listener.onAnimationEnd(this);
		}
		return false;
	}

	@Override
	protected void apply(float progress, Vector3 out)
	{
	}
}
