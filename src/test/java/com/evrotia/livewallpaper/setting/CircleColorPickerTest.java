/*
 * Lays a CircleColorPicker out at 200 by 200 px and sends it single ACTION_DOWN events, recording
 * each hue-saturation-brightness item and Color its listener reports. It checks that a ring touch
 * picks that hue, and that a repeat, the centre and the corner report nothing.
 */
package com.evrotia.livewallpaper.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleColorPickerTest
{
    private CircleColorPicker picker;
    private final List<ColorSettingItem> picked = new ArrayList<ColorSettingItem>();
    private final List<Color> colors = new ArrayList<Color>();

    @Before
    public void layOut()
    {
        picker = new CircleColorPicker(RuntimeEnvironment.getApplication(), null);
        // Laid out at 200 by 200, the centre is (100, 100).
        picker.layout(0, 0, 200, 200);
        picker.setColorPickListener((isChoice, hsb, color, argb) -> {
            picked.add(hsb);
            colors.add(color);
        });
    }

    private boolean touch(float x, float y)
    {
        // Down time, event time, action, x, y and meta state; the return value tells whether the
        // picker took the event.
        return picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void aTouchOnTheRingPicksThatHue()
    {
        // The ring runs from 60 to 100 px around the centre; east is red, south between yellow
        // and green.
        assertTrue(touch(180, 100));
        // (180, 100) is 80 px east of the centre, inside the ring, so hue 0 at full saturation
        // gives pure red.
        assertEquals(0F, picked.get(0).hue, 0.5F);
        assertEquals(1F, picked.get(0).saturation, 0.001F);
        assertEquals(1F, colors.get(0).r, 0F);
        assertEquals(0F, colors.get(0).g, 0F);
        assertTrue(touch(100, 180));
        // (100, 180) is 80 px below the centre, since screen y grows downward, and should give hue
        // 90.
        assertEquals(90F, picked.get(1).hue, 1F);
        // The same colour again, the centre swatch and the corner outside tell nothing.
        touch(100, 180);
        touch(100, 100);
        touch(2, 2);
        // Only the two ring touches with a new colour reached the listener.
        assertEquals(2, picked.size());
    }
}
