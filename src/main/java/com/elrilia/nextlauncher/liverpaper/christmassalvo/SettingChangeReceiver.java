/*
 * Turns setting-change broadcasts into work on the render thread and ignores intents with any
 * other action. It maps setting_type 1 to recreating the artillery shell, 2 to obstruction
 * settings, 3 to gravity and 4 to render settings, then posts the matching runnable with
 * Gdx.app.postRunnable. Unknown types are dropped, as is a missing extra, which reads as -1.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

class SettingChangeReceiver extends BroadcastReceiver
{

    final ChristmasWallpaper scene;

    SettingChangeReceiver(ChristmasWallpaper scene)
    {
        super();
        this.scene = scene;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent == null || !intent.getAction().equals("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE"))
            return;
        Runnable runnable;
        switch(intent.getIntExtra("setting_type", -1))
        {
        default:
            return;

        case 1:
            runnable = new ReloadRunnable(this);
            break;

        case 3:
            runnable = new GravitySettingRunnable(this);
            break;

        case 4:
            runnable = new RenderSettingRunnable(this);
            break;

        case 2:
            runnable = new ObstructionSettingRunnable(this);
            break;
        }
        Gdx.app.postRunnable(runnable);
    }
}
