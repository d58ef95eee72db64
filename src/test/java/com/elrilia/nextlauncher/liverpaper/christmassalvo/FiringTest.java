/*
 * Drives the running wallpaper through WallpaperTestBase to check firing from start to finish. A
 * tap on the gun base spawns shells heading down toward -z while the pipe recoils and returns. The
 * shell type picked on the settings screen sets each shell's mass and how many leave per shot.
 * Hits are listed once each and tinted red, and the thirty-sixth hit starts a celebration, after
 * which the gifts return to their poses. Every read of bodies or the scene goes through gl, so it
 * runs on the render thread between frames.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.evrotia.livewallpaper.setting.WallpaperSettingActivity;

import org.junit.Test;

import java.util.List;

public class FiringTest extends WallpaperTestBase
{
    private Vector3 velocity(PhysicsBody shell)
    {
        // Copies the velocity on the render thread, so the returned vector no longer changes as
        // the simulation steps.
        return gl(() -> shell.body.getLinearVelocity().cpy());
    }

    private float mass(PhysicsBody shell)
    {
        // Mass comes from the inverse mass, for example an inverse of 0.5 gives 2; a body with
        // zero inverse mass would give infinity.
        return gl(() -> 1F / shell.body.getInvMass());
    }

    @Test
    public void aTapOnTheGunFiresTowardTheAimAndThePipeRecoils()
    {
        start(1080, 1920, false);
        tapGun();
        List<PhysicsBody> shells = shells();
        // The standard shell, chosen when nothing has been set, leaves one at a time.
        assertEquals(1, shells.size());
        // Untilted, the gun points 10 degrees down toward the gifts (-z).
        Vector3 flight = velocity(shells.get(0)).nor();
        assertEquals(0F, flight.x, 0.01F);
        assertTrue(flight.y < 0F && flight.z < -0.9F);
        // The pipe goes back from the aim by 7 units in 100 ms and comes home in 200 ms.
        PhysicsBody pipe = pipe();
        float farthest = 0F;
        // Each sample is a separate round trip to the render thread, so twenty samples spread over
        // the recoil and the maximum catches its peak; positive z is backward, against the shell's
        // -z.
        for (int i = 0; i < 20; i++)
        {
            farthest = Math.max(farthest, gl(() -> pipe.transform.getTranslation(new Vector3()).z));
        }
        // The range 5 to 7.01 allows for sampling just past the peak and for float error at the
        // full 7 units.
        assertTrue("pipe went back " + farthest, farthest > 5F && farthest <= 7.01F);
        host.runFor(300);
        // After 300 ms the translation's length must be about 0 on all three axes, not just z.
        assertEquals(0F, gl(() -> pipe.transform.getTranslation(new Vector3()).len()), 0.01F);
    }

    @Test
    public void aTapBesideTheGunFiresNothing()
    {
        start(1080, 1920, false);
        // (100, 100) is near the top-left corner, far from the gun base.
        host.tap(100F, 100F);
        // Waits for the frame that handles the touch, so an empty list means nothing fired rather
        // than nothing happening yet.
        afterNextFrame();
        assertTrue(shells().isEmpty());
    }

    @Test
    public void eachShellChosenOnTheSettingsScreenIsTheOneFired()
    {
        start(1080, 1920, false);
        WallpaperSettingActivity screen = settings();
        // Positions 1 to 3 and back to 0: high speed, heavy, batter, standard.
        int[] positions = {1, 2, 3, 0};
        // The three arrays line up by index; for example, position 3 (batter) must fire 5 shells
        // of mass 2 each.
        float[] masses = {1.5F, 32F, 2F, 3F};
        int[] perShot = {1, 1, 5, 1};
        for (int i = 0; i < positions.length; i++)
        {
            chooseShell(screen, positions[i]);
            // Choosing a new shell must clear the shells already flying, so each round counts only
            // its own shot.
            assertTrue("the old shells are gone", shells().isEmpty());
            tapGun();
            List<PhysicsBody> shells = shells();
            assertEquals(perShot[i], shells.size());
            for (PhysicsBody shell : shells)
            {
                assertEquals(masses[i], mass(shell), 0.01F);
                assertTrue(velocity(shell).z < 0F);
            }
        }
    }

    @Test
    public void shellsHitGiftsRedOnceEachAndLeaveAfterTheirTime()
    {
        start(1080, 1920, false);
        // Raise the aim to the middle of the wall.
        host.tilt(0F, 4F, 9F);
        host.runFor(500);
        tapGun();
        host.runFor(1500);
        gl(() -> {
            // The scene starts with six hits already listed, so more than six means this shot hit
            // at least one more gift.
            assertTrue(scene.hitList.size() > 6);
            // A set as large as the list means no gift was listed twice.
            assertEquals(scene.hitList.size(), new java.util.HashSet<Object>(scene.hitList).size());
            for (Object hit : scene.hitList)
            {
                ColorAttribute tint = (ColorAttribute) ((PhysicsBody) hit).instance.materials.get(0)
                        .get(ColorAttribute.Diffuse);
                assertEquals(Color.RED, tint.color);
            }
            return null;
        });
        // A shell leaves the world after 4 s; the others keep user values equal to their places.
        host.runFor(3000);
        assertTrue(shells().isEmpty());
        gl(() -> {
            for (int i = 0; i < world().bodies.size; i++)
            {
                PhysicsBody body = world().bodies.get(i);
                // Draw-only bodies have no physics body and are skipped; each other body's user
                // value must still match its index after shells were removed.
                assertTrue(body.body == null || body.body.getUserValue() == i);
            }
            return null;
        });
    }

    @Test
    public void theThirtySixthHitCelebratesThenTheGiftsGoHome()
    {
        start(1080, 1920, false);
        // The pool size now, compared at the end to show spawning did not stop.
        int obstructionsBefore = gl(() -> scene.obstructions.bodies.size());
        // 35 gifts are counted; the last one is dropped beside the wall, onto the ground.
        PhysicsBody last = gl(() -> {
            PhysicsBody free = null;
            for (PhysicsBody gift : scene.giftTargets.keySet())
            {
                if (!scene.hitList.contains(gift))
                {
                    if (free == null)
                    {
                        free = gift;
                    }
                    else
                    {
                        scene.hitList.add(gift);
                    }
                }
            }
            // Index 3 is the ground, spawned after the gun's three parts.
            float groundY = world().bodies.get(3).transform.getTranslation(new Vector3()).y;
            free.body.setWorldTransform(new Matrix4().setToTranslation(200F, groundY + 15F, -190F));
            // Wakes the moved body so the simulation steps it from its new place.
            free.body.activate();
            return free;
        });
        // A landing on the ground counts as the thirty-sixth hit.
        await(() -> scene.hitList.size() == 36 && scene.hitList.contains(last), 2000);
        // The celebration effect is a body that is only drawn, beside the sky.
        await(() -> countDrawnOnly() == 2, 1000);
        host.runFor(3000);
        await(() -> countDrawnOnly() == 1, 1000);
        // One second home, half a second's rest, then physics again.
        host.runFor(2500);
        gl(() -> {
            for (PhysicsBody gift : scene.giftTargets.keySet())
            {
                Vector3 at = gift.transform.getTranslation(new Vector3());
                assertTrue(at.dst(scene.giftTargets.get(gift).position) < 3F);
                // Bit 2 of the collision flags, set while gifts are going home, must be clear
                // again.
                assertEquals(0, gift.body.getCollisionFlags() & 2);
            }
            // The hit list is emptied of the last gift, so the count starts over.
            assertFalse(scene.hitList.contains(last));
            return null;
        });
        // Spawning went on through the celebration.
        assertTrue(gl(() -> scene.obstructions.bodies.size()) > obstructionsBefore);
    }

    /**
     * Counts bodies that are drawn but have no physics body; it reads the world, so it must run on
     * the render thread, as it does inside await's condition.
     */
    private int countDrawnOnly()
    {
        int count = 0;
        for (PhysicsBody body : world().bodies)
        {
            if (body.body == null)
            {
                count++;
            }
        }
        return count;
    }
}
