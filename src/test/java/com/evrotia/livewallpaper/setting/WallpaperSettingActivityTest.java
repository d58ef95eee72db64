/*
 * Robolectric tests of the settings screen. Each test builds a fresh WallpaperSettingActivity
 * through open() and drives its rows, dialogs and checkbox by clicks. It then checks three things:
 * the row summaries, the values stored in the "common_setting" preferences, and the setting-change
 * broadcasts listed by changes(). Values seeded through prefs must be written before open(),
 * because a screen shows what was stored when it was built. The store tests also depend on
 * installStore and started from SettingConfWallpaperActivityTest.
 */
package com.evrotia.livewallpaper.setting;

import static com.evrotia.livewallpaper.setting.SettingConfWallpaperActivityTest.installStore;
import static com.evrotia.livewallpaper.setting.SettingConfWallpaperActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrilia.nextlauncher.liverpaper.christmassalvo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingActivityTest
{
    /**
     * changes() keeps only broadcasts with this action, so if the screen sent another action every
     * broadcast assertion would see an empty list.
     */
    private static final String SETTING_CHANGE = "com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE";
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // Uses the same preference file name the screen reads, so tests can seed values before
        // open() and read back what a confirmed dialog saved.
        prefs = new PreferenceHelper(app, "common_setting");
    }

    private WallpaperSettingActivity open()
    {
        // setup() takes the activity through create, start and resume, so its views exist and take
        // clicks. Each call makes a new activity.
        return Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
    }

    private static String summary(WallpaperSettingActivity screen, int row)
    {
        // Every settings row holds a TextView with id summary, and this helper reads it for the
        // row id given.
        return ((TextView) screen.findViewById(row).findViewById(R.id.summary)).getText().toString();
    }

    private static CheckBox lightBox(WallpaperSettingActivity screen)
    {
        // Takes the first child of the row's checkbox_layout, so a layout that put another view
        // first would break this cast.
        return (CheckBox) ((ViewGroup) screen.findViewById(R.id.renderLightSetting)
                .findViewById(R.id.checkbox_layout)).getChildAt(0);
    }

    /** The setting_type of each change broadcast so far. */
    private List<Integer> changes()
    {
        List<Integer> types = new java.util.ArrayList<Integer>();
        for (Intent intent : shadowOf(app).getBroadcastIntents())
        {
            if (SETTING_CHANGE.equals(intent.getAction()))
            {
                // A change broadcast without a setting_type extra would be recorded as -1. The
                // tests expect 1 for the shell, 2 for frequency, 3 for sensitivity and 4 for
                // light.
                types.add(intent.getIntExtra("setting_type", -1));
            }
        }
        return types;
    }

    @Test
    public void showsTheFourSettingsWithTheirStoredValuesOrDefaults()
    {
        WallpaperSettingActivity screen = open();
        assertEquals(app.getString(R.string.default_artillery_shell), summary(screen, R.id.artilleryShellSetting));
        // These are the defaults with nothing stored: frequency 2, sensitivity 5, light unchecked.
        assertEquals("2", summary(screen, R.id.obstructionFrequenceSetting));
        assertEquals("5", summary(screen, R.id.gravitySensitiveSetting));
        CheckBox light = lightBox(screen);
        assertFalse(light.isChecked());
        // Stored shell type 3 shows the heavy shell's name, while 4 shows the batter shell in the
        // dialog test below.
        prefs.saveInt("artillery_shell_type", 3);
        prefs.saveInt("obstruction_frequence", 7);
        prefs.saveInt("gravity_sensitive", 9);
        prefs.saveBoolean("render_light", true);
        // A new activity is needed because the summaries only reflect what was stored when the
        // screen was built.
        screen = open();
        assertEquals(app.getString(R.string.heavy_artillery_shell), summary(screen, R.id.artilleryShellSetting));
        assertEquals("7", summary(screen, R.id.obstructionFrequenceSetting));
        assertEquals("9", summary(screen, R.id.gravitySensitiveSetting));
        light = lightBox(screen);
        assertTrue(light.isChecked());
    }

    @Test
    public void opensWhenTheAppTargetsAPlatformThatRefusesWorldReadableFiles()
    {
        // On target SDK 24 and above, Android rejects world-readable preference files. The test
        // checks the screen still opens and shows the default sensitivity of 5.
        app.getApplicationInfo().targetSdkVersion = 24;
        app.deleteSharedPreferences("common_setting");
        assertEquals("5", summary(open(), R.id.gravitySensitiveSetting));
    }

    @Test
    public void itsRowsOpenTheLauncherRatingPageAndStore()
    {
        installStore();
        WallpaperSettingActivity screen = open();
        screen.findViewById(R.id.setting_download).performClick();
        // Only the prefix is pinned; the rest of the query string may vary.
        assertTrue(started().getDataString().startsWith("market://details?id=com.elrilia.nextlauncher&"));
        screen.findViewById(R.id.setting_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        screen.findViewById(R.id.setting_follow_us).performClick();
        assertEquals("http://www.facebook.com/NextLauncher", started().getDataString());
        screen.findViewById(R.id.setting_more_wallpaper).performClick();
        assertEquals("https://play.google.com/store/search?q=com.elrilia.nextlauncher.liverpaper",
                started().getDataString());
    }

    @Test
    public void recommendedAppsFillRowsOfFiveAndOpenTheirPages()
    {
        installStore();
        WallpaperSettingActivity screen = open();
        TableLayout grid = screen.findViewById(R.id.recommendAppLayout);
        // Two recommended apps fit in a single TableRow with two cells.
        assertEquals(1, grid.getChildCount());
        TableRow row = (TableRow) grid.getChildAt(0);
        assertEquals(2, row.getChildCount());
        row.getChildAt(0).findViewById(R.id.clickLayout).performClick();
        assertEquals("market://details?id=com.elrilia.nextlauncher", started().getDataString());
    }

    @Test
    public void closesOnFinishSettingAndOnTheTitlesBack()
    {
        WallpaperSettingActivity screen = open();
        app.sendBroadcast(new Intent("finishSetting"));
        // The finish broadcast is delivered through the main looper, so it must idle before
        // isFinishing() turns true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        screen = open();
        screen.findViewById(R.id.back_layout).performClick();
        assertTrue(screen.isFinishing());
    }

    private Dialog openShellDialog(WallpaperSettingActivity screen)
    {
        screen.findViewById(R.id.artilleryShellSetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ListView creates its children only when laid out. populateItems makes them, so that
        // getChildAt works in radio().
        shadowOf((ListView) dialog.findViewById(R.id.fighterListView)).populateItems();
        return dialog;
    }

    private static RadioButton radio(Dialog dialog, int position)
    {
        ListView list = dialog.findViewById(R.id.fighterListView);
        return list.getChildAt(position).findViewById(R.id.textureRbt);
    }

    @Test
    public void theShellDialogSavesTheChosenShellAndTellsTheWallpaper()
    {
        WallpaperSettingActivity screen = open();
        Dialog dialog = openShellDialog(screen);
        ListView list = dialog.findViewById(R.id.fighterListView);
        // The dialog lists four shells, and the one at index 3 carries the batter shell's name.
        assertEquals(4, list.getChildCount());
        assertEquals(app.getString(R.string.batter_artillery_shell),
                ((TextView) list.getChildAt(3).findViewById(R.id.textureName)).getText().toString());
        assertTrue(radio(dialog, 0).isChecked());
        radio(dialog, 3).performClick();
        // The list is repopulated after the click so the children show the new checked states.
        shadowOf(list).populateItems();
        assertFalse(radio(dialog, 0).isChecked());
        dialog.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn).performClick();
        // Choosing index 3 saves type 4: the stored value is the list position plus one, and index
        // 0 is checked when nothing is stored.
        assertEquals(4, prefs.getInt("artillery_shell_type", 0));
        assertEquals(app.getString(R.string.batter_artillery_shell), summary(screen, R.id.artilleryShellSetting));
        assertEquals(List.of(1), changes());
        // Confirming the stored shell again changes nothing.
        openShellDialog(screen).findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn).performClick();
        assertEquals(List.of(1), changes());
    }

    @Test
    public void withNothingCheckedTheShellDialogChangesNothing()
    {
        // Type 7 matches none of the four items, so the summary falls back to the default shell
        // name and no radio is checked.
        prefs.saveInt("artillery_shell_type", 7);
        WallpaperSettingActivity screen = open();
        assertEquals(app.getString(R.string.default_artillery_shell), summary(screen, R.id.artilleryShellSetting));
        Dialog dialog = openShellDialog(screen);
        for (int i = 0; i < 4; i++)
        {
            assertFalse(radio(dialog, i).isChecked());
        }
        dialog.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn).performClick();
        // With no radio checked, OK keeps the stored 7 and sends no broadcast.
        assertEquals(7, prefs.getInt("artillery_shell_type", 0));
        assertTrue(changes().isEmpty());
    }

    @Test
    public void aBaseDialogShowsItsViewAndItsOkButtonClosesIt()
    {
        final Button ok = new Button(app);
        SettingBaseDialog dialog = new SettingBaseDialog(app)
        {
            @Override
            public View createContentView()
            {
                // The subclass must set positiveButton in createContentView; the test shows a
                // click on that button dismisses the dialog.
                positiveButton = ok;
                return ok;
            }
        };
        dialog.show();
        assertTrue(dialog.isShowing());
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    private void confirmValue(WallpaperSettingActivity screen, int row, int value)
    {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        // Progress is (value - 1) * 10, so value 8 means progress 70 and the label reads "8".
        bar.setProgress((value - 1) * 10);
        assertEquals(String.valueOf(value), ((TextView) dialog.findViewById(R.id.seekbar_value)).getText().toString());
        dialog.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn).performClick();
    }

    @Test
    public void theSeekBarDialogsSaveFrequencyAndSensitivity()
    {
        WallpaperSettingActivity screen = open();
        screen.findViewById(R.id.obstructionFrequenceSetting).performClick();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // A max of 90 gives values 1 to 10, and the default frequency of 2 sits at progress 10.
        assertEquals(90, bar.getMax());
        assertEquals(10, bar.getProgress());
        // Closed without OK; the later List.of(2, 3) shows this opening saved and broadcast
        // nothing.
        ShadowDialog.getLatestDialog().dismiss();
        confirmValue(screen, R.id.obstructionFrequenceSetting, 8);
        assertEquals(8, prefs.getInt("obstruction_frequence", 0));
        assertEquals("8", summary(screen, R.id.obstructionFrequenceSetting));
        confirmValue(screen, R.id.gravitySensitiveSetting, 3);
        assertEquals(3, prefs.getInt("gravity_sensitive", 0));
        assertEquals("3", summary(screen, R.id.gravitySensitiveSetting));
        assertEquals(List.of(2, 3), changes());
        // The same value again is not broadcast.
        confirmValue(screen, R.id.gravitySensitiveSetting, 3);
        assertEquals(List.of(2, 3), changes());
    }

    @Test
    public void renderLightTogglesFromItsRowAndFromItsBox()
    {
        WallpaperSettingActivity screen = open();
        CheckBox box = lightBox(screen);
        screen.findViewById(R.id.renderLightSetting).performClick();
        assertTrue(box.isChecked());
        assertTrue(prefs.getBoolean("render_light", false));
        box.performClick();
        assertFalse(box.isChecked());
        assertFalse(prefs.getBoolean("render_light", true));
        // The row click and the box click each flip the light setting and each send one type-4
        // broadcast.
        assertEquals(List.of(4, 4), changes());
    }
}
