package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Surface;

import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;

public class TiltAndShakeTest extends WallpaperTestBase
{
    /** Where the pipe points, across the screen: negative to the left. */
    private float pipeHeading()
    {
        PhysicsBody pipe = pipe();
        return gl(() -> new Vector3(0F, 0F, -1F).rot(pipe.transform).x);
    }

    /** Fires and tells where the new shell heads across the screen. */
    private float shellHeading()
    {
        tapGun();
        List<PhysicsBody> shells = shells();
        PhysicsBody shell = shells.get(shells.size() - 1);
        return gl(() -> shell.body.getLinearVelocity().cpy().nor().x);
    }

    private float tiltTo(float x, float y)
    {
        host.tilt(x, y, 9F);
        host.runFor(600);
        return pipeHeading();
    }

    @Test
    public void tiltTurnsTheGunBothWaysInPortraitAndLandscape()
    {
        start(1080, 1920, false);
        assertTrue(tiltTo(3F, 0F) < -0.2F);
        assertTrue(shellHeading() < -0.2F);
        assertTrue(tiltTo(-3F, 0F) > 0.2F);
        assertTrue(shellHeading() > 0.2F);
        // Turned a quarter to the left, the phone's y axis runs across the screen.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        host.resize(1920, 1080);
        assertTrue(tiltTo(0F, 3F) > 0.2F);
        assertTrue(shellHeading() > 0.2F);
        assertTrue(tiltTo(0F, -3F) < -0.2F);
    }

    @Test
    public void aHigherSensitivityTurnsTheGunFurther()
    {
        start(1080, 1920, false);
        float gentle = tiltTo(3F, 0F);
        tiltTo(0F, 0F);
        chooseValue(settings(), R.id.gravitySensitiveSetting, 10);
        float strong = tiltTo(3F, 0F);
        assertTrue(gentle + " then " + strong, strong < gentle - 0.15F);
    }

    private boolean giftsGoingHome()
    {
        return gl(() -> {
            for (PhysicsBody gift : scene.giftTargets.keySet())
            {
                if ((gift.body.getCollisionFlags() & 2) == 0)
                {
                    return false;
                }
            }
            return true;
        });
    }

    private void shake()
    {
        host.tilt(1F, 0F, 9F);
        host.runFor(150);
        host.tilt(30F, 0F, 9F);
        afterNextFrame();
    }

    @Test
    public void aShakeSendsTheGiftsHomeOnlyAfterMoreThanSixHits()
    {
        start(1080, 1920, false);
        assertEquals(6, (int) gl(() -> scene.hitList.size()));
        // A gentle movement is no shake.
        host.tilt(1F, 0F, 9F);
        host.runFor(150);
        host.tilt(2F, 0F, 9F);
        host.runFor(100);
        assertFalse(giftsGoingHome());
        // With six hits, the bottom row on the ground, a shake does nothing.
        shake();
        assertFalse(giftsGoingHome());
        // Shakes come two seconds apart at most; a seventh hit, then a shake.
        host.runFor(2000);
        gl(() -> {
            for (PhysicsBody gift : scene.giftTargets.keySet())
            {
                if (!scene.hitList.contains(gift))
                {
                    return scene.hitList.add(gift);
                }
            }
            return false;
        });
        shake();
        assertTrue(giftsGoingHome());
    }
}
