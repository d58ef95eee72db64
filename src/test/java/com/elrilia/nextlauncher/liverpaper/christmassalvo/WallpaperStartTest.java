/*
 * Checks start-up and shutdown of the wallpaper. Frames keep coming, and the scene holds 36 gifts
 * and 49 fixed bodies, with the gifts near their poses above the ground. Portrait and landscape
 * screens both fire from a tap on the gun. A stop before obstructions begin leaves them unstarted,
 * and stop unregisters the broadcast receivers and the sensor listener and empties the obstruction
 * pool.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.host.WallpaperHost;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.util.math.Pose;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

public class WallpaperStartTest extends WallpaperTestBase
{
    @Test
    public void startBuildsTheSceneWhoseGiftsStandOnTheGround()
    {
        start(1080, 1920, false);
        long frame = gl(() -> Gdx.graphics.getFrameId());
        host.runFor(1500);
        gl(() -> {
            // More than 30 frames in 1500 ms shows the render loop runs by itself, not only when
            // the test calls in.
            assertTrue(Gdx.graphics.getFrameId() > frame + 30);
            assertEquals(36, scene.giftTargets.size());
            // The gun's three parts, ground, sky, two houses, six trees and the gifts.
            assertEquals(49, world().bodies.size - scene.obstructions.bodies.size());
            float groundY = world().bodies.get(3).transform.getTranslation(new Vector3()).y;
            for (Map.Entry<PhysicsBody, Pose> gift : scene.giftTargets.entrySet())
            {
                Vector3 at = gift.getKey().transform.getTranslation(new Vector3());
                // Each gift must settle within 5 units of its target pose rather than fall away.
                assertTrue(at + " left " + gift.getValue().position, at.dst(gift.getValue().position) < 5F);
                assertTrue(at.y > groundY + 9F);
            }
            return null;
        });
    }

    @Test
    public void tallAndWideScreensFrameTheGunWithTheirOwnCamera()
    {
        start(1080, 1920, false);
        tapGun();
        assertEquals(1, shells().size());
        // At 1920 by 1080, tapGun switches to CameraController framing, so the second tap checks
        // the landscape camera.
        host.resize(1920, 1080);
        tapGun();
        assertEquals(2, shells().size());
    }

    @Test
    public void aStopBeforeObstructionsStartLeavesThemUnstarted() throws Exception
    {
        // The main looper stands still, so the start of obstructions 500 ms after onStart waits.
        host = new WallpaperHost(1080, 1920, false);
        scene = (ChristmasWallpaper) host.service.getLiveWallpaper().getApplicationListener();
        // Polls on the real clock for up to 10 s without running the main looper, so the delayed
        // start stays queued.
        for (int waited = 0; scene.obstructions == null && waited < 10000; waited += 10)
        {
            Thread.sleep(10);
        }
        host.stop();
        host = null;
        // Idling one second after stop runs anything posted for 500 ms; the handler must still be
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(scene.obstructions.handler);
    }

    @Test
    public void stopReleasesTheReceiversAndTheSensor()
    {
        start(1080, 1920, false);
        Intent setting = new Intent("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE");
        Intent launcher = new Intent("com.elrilia.nextlauncher.livewallpaper.event");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(setting).isEmpty());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The scene itself is the registered sensor listener.
        assertTrue(shadowOf(sensors).hasListener(scene));
        host.stop();
        host = null;
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(setting).isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(launcher).isEmpty());
        assertFalse(shadowOf(sensors).hasListener(scene));
        assertTrue(scene.obstructions.bodies.isEmpty());
        // No message with what value 1 may stay queued on the obstruction handler after stop.
        assertFalse(scene.obstructions.handler.hasMessages(1));
    }
}
