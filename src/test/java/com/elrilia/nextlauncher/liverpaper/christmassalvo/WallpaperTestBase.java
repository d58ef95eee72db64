package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.host.WallpaperHost;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;
import com.evrotia.livewallpaper.setting.WallpaperSettingActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the wallpaper on WallpaperHost, and the settings screen beside it, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WallpaperTestBase
{
    protected WallpaperHost host;
    protected ChristmasWallpaper scene;

    /** Starts the wallpaper and waits until the scene is built and obstructions have begun. */
    protected void start(int width, int height, boolean preview)
    {
        host = new WallpaperHost(width, height, preview);
        scene = (ChristmasWallpaper) host.service.getLiveWallpaper().getApplicationListener();
        await(() -> scene.obstructions != null && scene.obstructions.handler != null, 10000);
    }

    @After
    public void stop()
    {
        if (host != null)
        {
            host.stop();
        }
    }

    protected <T> T gl(Callable<T> task)
    {
        return host.onGlThread(task);
    }

    protected void await(Callable<Boolean> condition, long millis)
    {
        long end = System.currentTimeMillis() + millis;
        while (!gl(condition))
        {
            if (System.currentTimeMillis() > end)
            {
                fail("condition not met in " + millis + " ms");
            }
            host.runFor(20);
        }
    }

    protected PhysicsWorld world()
    {
        return scene.obstructions.world;
    }

    /** Bodies fired by the gun: their contact flag is 2. */
    protected List<PhysicsBody> shells()
    {
        return gl(() -> {
            List<PhysicsBody> shells = new ArrayList<PhysicsBody>();
            for (PhysicsBody body : world().bodies)
            {
                if (body.body != null && body.body.getContactCallbackFlag() == 2)
                {
                    shells.add(body);
                }
            }
            return shells;
        });
    }

    /** The gun pipe, spawned third in stage 1. */
    protected PhysicsBody pipe()
    {
        return gl(() -> world().bodies.get(2));
    }

    /** Taps the centre of the gun base, found with the camera that suits the screen's shape. */
    protected void tapGun()
    {
        float[] point = gl(() -> {
            CameraBase framing = Gdx.graphics.getWidth() < Gdx.graphics.getHeight()
                    ? new PortraitCamera() : new CameraController();
            Camera camera = framing.createCamera();
            Vector3 gun = camera.project(new Vector3(0F, -13F, 0F));
            return new float[] {gun.x, Gdx.graphics.getHeight() - gun.y};
        });
        host.tap(point[0], point[1]);
        afterNextFrame();
    }

    /** Returns once a whole frame has run, such as the one that handles a touch sent before. */
    protected void afterNextFrame()
    {
        gl(() -> null);
        gl(() -> null);
    }

    protected void send(Intent intent)
    {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** Lets the main looper deliver what is sent, and the render thread run what that posts. */
    protected void settle()
    {
        host.runFor(20);
        afterNextFrame();
    }

    /** The settings screen, as Android starts it. */
    protected WallpaperSettingActivity settings()
    {
        return Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
    }

    /** Picks the shell at position (0 to 3) in the shell dialog and confirms it. */
    protected void chooseShell(WallpaperSettingActivity screen, int position)
    {
        screen.findViewById(R.id.artilleryShellSetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.fighterListView);
        shadowOf(list).populateItems();
        list.getChildAt(position).findViewById(R.id.parentLayout).performClick();
        dialog.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn).performClick();
        settle();
    }

    /** Sets the seek-bar dialog of a setting row to value (1 to 10) and confirms it. */
    protected void chooseValue(WallpaperSettingActivity screen, int row, int value)
    {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        bar.setProgress((value - 1) * 10);
        View ok = dialog.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
        ok.performClick();
        settle();
    }
}
