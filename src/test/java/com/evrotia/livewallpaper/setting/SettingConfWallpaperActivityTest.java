/*
 * Opens SettingConfWallpaperActivity under Robolectric, clicks its buttons and reads the intents
 * it starts and the toasts it shows. Open previews this wallpaper's service, or falls back to the
 * live-wallpaper chooser. Setting opens WallpaperSettingActivity. Get more and download go to the
 * store package once it is installed and show a toast before that. A recommended tile opens its
 * market page only while a network is active.
 */
package com.evrotia.livewallpaper.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingConfWallpaperActivityTest
{
    private Application app;
    private SettingConfWallpaperActivity screen;

    @Before
    public void open()
    {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(SettingConfWallpaperActivity.class).setup().get();
    }

    /**
     * Registers a package named com.android.vending; until this runs, the store clicks find no
     * store and show the install toast.
     */
    static void installStore()
    {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    static Intent started()
    {
        // Pops the next started intent, or null if none; each call takes one, so one click's
        // intent is never read twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openPreviewsThisWallpaperAndCloses()
    {
        screen.findViewById(R.id.sett_conf_open_btn_id).performClick();
        // The preview is started for a result, so it is read from the activity's shadow, not the
        // application's.
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app.getPackageName(),
                "com.elrilia.nextlauncher.liverpaper.christmassalvo.LiveWallpaperEntryService"),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // After starting the preview, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openFallsBackToTheChooser()
    {
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // change-live-wallpaper request cannot start and the screen falls back.
        shadowOf(app).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // The chooser is made the resolving activity for its action, so the fallback can start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
        screen.findViewById(R.id.sett_conf_open_btn_id).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void settingOpensTheSettingsScreen()
    {
        screen.findViewById(R.id.sett_conf_setting_id).performClick();
        assertEquals(WallpaperSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void getMoreSearchesTheStoreOrAsksForIt()
    {
        screen.findViewById(R.id.sett_conf_get_more_id).performClick();
        // With no store installed, the click starts nothing and shows the install toast.
        assertNull(started());
        assertEquals(app.getString(R.string.install_google_play), ShadowToast.getTextOfLatestToast());
        installStore();
        screen.findViewById(R.id.sett_conf_get_more_id).performClick();
        Intent search = started();
        assertEquals("com.android.vending", search.getPackage());
        // The search query is this package's prefix, sent as an https store search aimed at the
        // store package.
        assertEquals("https://play.google.com/store/search?q=com.elrilia.nextlauncher.liverpaper",
                search.getDataString());
    }

    @Test
    public void downloadGetsTheLauncherFromTheStoreOrAsksForIt()
    {
        screen.findViewById(R.id.sett_conf_download_id).performClick();
        assertNull(started());
        assertEquals(app.getString(R.string.install_google_play), ShadowToast.getTextOfLatestToast());
        installStore();
        screen.findViewById(R.id.sett_conf_download_id).performClick();
        Intent store = started();
        assertEquals("com.android.vending", store.getPackage());
        // The same launcher market URL, with its referrer, that DownloadHelper builds.
        assertTrue(store.getDataString().startsWith("market://details?id=com.elrilia.nextlauncher&referrer="));
    }

    @Test
    public void aRecommendedAppOpensItsStorePageWhenTheNetworkIsUp()
    {
        LinearLayout tiles = screen.findViewById(R.id.sett_conf_more_ly_id);
        // Two recommended tiles are laid out.
        assertEquals(2, tiles.getChildCount());
        installStore();
        tiles.getChildAt(1).findViewById(R.id.clickLayout).performClick();
        // The second tile opens the trial's market page.
        assertEquals("market://details?id=com.elrilia.nextlauncher.trial", started().getDataString());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tiles.getChildAt(0).findViewById(R.id.clickLayout).performClick();
        // Without a network, the first tile starts nothing and shows the network toast.
        assertNull(started());
        assertEquals(app.getString(R.string.networkunavailible), ShadowToast.getTextOfLatestToast());
    }
}
