package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.evrotia.livewallpaper.setting.WallpaperSettingActivity;

import org.junit.Test;

public class ObstructionTest extends WallpaperTestBase
{
    private int pool()
    {
        return gl(() -> scene.obstructions.bodies.size());
    }

    private float x(PhysicsBody body)
    {
        return gl(() -> body.transform.getTranslation(new Vector3()).x);
    }

    @Test
    public void atFrequencyOneObstructionsCrossSlowlyAndAreReused()
    {
        WallpaperSettingActivity screen = settings();
        start(1080, 1920, false);
        chooseValue(screen, R.id.obstructionFrequenceSetting, 1);
        // The first comes half a second after spawning starts.
        await(() -> scene.obstructions.bodies.size() == 1, 1500);
        PhysicsBody first = gl(() -> (PhysicsBody) scene.obstructions.bodies.get(0));
        float setOff = x(first);
        // The next waits two to three seconds; this one crosses in three to three and a half.
        host.runFor(1000);
        assertEquals(1, pool());
        assertNotEquals(setOff, x(first), 1F);
        await(() -> !first.isActive(), 3000);
        assertSame(first, gl(() -> scene.obstructions.findFreeBody()));
        await(() -> first.isActive(), 3500);
        assertEquals(2, pool());
    }

    @Test
    public void frequencyTenChosenOnTheRunningSceneSpawnsOftener()
    {
        start(1080, 1920, false);
        await(() -> scene.obstructions.bodies.size() == 1, 1500);
        chooseValue(settings(), R.id.obstructionFrequenceSetting, 10);
        // The next spawn was asked for at frequency 1, 2 to 3 s on; from then on they come every
        // 112 to 400 ms, and none of them ends its crossing within a second.
        await(() -> scene.obstructions.bodies.size() == 2, 3500);
        host.runFor(1000);
        assertTrue(pool() >= 4);
    }
}
