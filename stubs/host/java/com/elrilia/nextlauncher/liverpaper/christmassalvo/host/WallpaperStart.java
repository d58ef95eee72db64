/*
 * The start: opens SettingConfWallpaperActivity, then runs LiveWallpaperEntryService on
 * WallpaperHost for the seconds given, with Android's log on standard output. It checks nothing
 * and is not among the tests.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo.host;

import com.evrotia.livewallpaper.setting.SettingConfWallpaperActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStart
{
    public static void main(String[] args)
    {
        System.setProperty("wallpaper.seconds", args.length > 0 ? args[0] : "10");
        Result result = JUnitCore.runClasses(WallpaperStart.class);
        for (Failure failure : result.getFailures())
        {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run()
    {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(SettingConfWallpaperActivity.class).setup();
        WallpaperHost host = new WallpaperHost(1080, 1920, false);
        host.runFor(Long.parseLong(System.getProperty("wallpaper.seconds")) * 1000L);
        host.stop();
    }
}
