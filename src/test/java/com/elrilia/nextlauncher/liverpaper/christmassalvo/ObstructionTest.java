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

    /** Waits until the pool holds size bodies, and tells when, in milliseconds. */
    private long spawned(int size)
    {
        await(() -> scene.obstructions.bodies.size() >= size, 4000);
        return System.nanoTime() / 1000000L;
    }

    /** Chooses the frequency on the settings screen and waits until the scene has read it. */
    private void startAtFrequency(int frequency)
    {
        WallpaperSettingActivity screen = settings();
        start(1080, 1920, false);
        chooseValue(screen, R.id.obstructionFrequenceSetting, frequency);
        await(() -> scene.obstructions.baseInterval == Math.max(1000, 3000 / frequency), 1000);
    }

    @Test
    public void atFrequencyOneObstructionsComeSecondsApartAndAreReused()
    {
        startAtFrequency(1);
        long first = spawned(1);
        PhysicsBody obstruction = gl(() -> (PhysicsBody) scene.obstructions.bodies.get(0));
        float setOff = x(obstruction);
        host.runFor(300);
        assertNotEquals(setOff, x(obstruction), 1F);
        // The next comes 2 to 3 s on; a crossing lasts 3 to 3.5 s.
        long gap = spawned(2) - first;
        assertTrue("spawns " + gap + " ms apart", gap >= 1900 && gap < 3600);
        await(() -> !obstruction.isActive(), 3000);
        assertSame(obstruction, gl(() -> scene.obstructions.findFreeBody()));
        await(() -> obstruction.isActive(), 3500);
        assertEquals(2, pool());
    }

    @Test
    public void atFrequencyTenObstructionsComeAFewHundredMillisecondsApart()
    {
        startAtFrequency(10);
        int before = pool();
        long first = spawned(before + 1);
        // 112 ms and up to 288 more; no crossing ends within a second, so each spawn adds a body.
        long gap = spawned(before + 2) - first;
        assertTrue("spawns " + gap + " ms apart", gap >= 80 && gap < 1000);
    }
}
