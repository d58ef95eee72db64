/*
 * Checks that a settings toggle and launcher broadcasts reach the running scene. Render light adds
 * and removes the world's environment. The launcher's layer event decides whether a gun tap fires,
 * except in the preview, where layer 5 still fires.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.evrotia.livewallpaper.setting.WallpaperSettingActivity;

import org.junit.Test;

public class SceneSettingsAndLauncherTest extends WallpaperTestBase
{
    /**
     * With a null layer, both extras are left out, so the intent carries only the action.
     */
    private static Intent layer(Integer layer)
    {
        Intent intent = new Intent("com.elrilia.nextlauncher.livewallpaper.event");
        if (layer != null)
        {
            intent.putExtra("key_event_type", "event_change_layer");
            intent.putExtra("launcher_layer", layer.intValue());
        }
        return intent;
    }

    @Test
    public void renderLightOnTheSettingsScreenSwitchesTheScenesLights()
    {
        start(1080, 1920, false);
        // Lights start off, so the world has no environment.
        assertNull(world().environment);
        WallpaperSettingActivity screen = settings();
        screen.findViewById(R.id.renderLightSetting).performClick();
        settle();
        assertNotNull(gl(() -> world().environment));
        screen.findViewById(R.id.renderLightSetting).performClick();
        settle();
        assertNull(gl(() -> world().environment));
    }

    @Test
    public void theLaunchersLayerDecidesWhetherTapsFire()
    {
        start(1080, 1920, false);
        // At layer 5 a tap fires nothing; only after layer 100 arrives does the same tap fire one
        // shell.
        send(layer(5));
        tapGun();
        assertEquals(0, shells().size());
        // Without an event type, or with another action, nothing changes.
        send(layer(null).putExtra("launcher_layer", 100));
        send(new Intent("another.action").putExtra("key_event_type", "event_change_layer")
                .putExtra("launcher_layer", 100));
        tapGun();
        assertEquals(0, shells().size());
        send(layer(100));
        tapGun();
        assertEquals(1, shells().size());
    }

    @Test
    public void inThePreviewTapsFireOnAnyLayer()
    {
        start(1080, 1920, true);
        send(layer(5));
        tapGun();
        assertEquals(1, shells().size());
    }
}
