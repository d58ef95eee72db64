package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The wallpaper service that Android starts: it runs a ChristmasWallpaper on libGDX, with the
 * accelerometer on for the gun's tilt.
 */
public class LiveWallpaperEntryService extends AndroidLiveWallpaperService
{

    private ChristmasWallpaper wallpaper;

    @Override
    public void onCreateApplication()
    {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        wallpaper = new ChristmasWallpaper(this, linkedEngine.isPreview());
        initialize(wallpaper, config);
    }

    /**
     * libGDX never disposes a wallpaper's listener; once the render thread has stopped, this
     * frees the scene and its receivers and sensor listener.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (wallpaper != null)
        {
            wallpaper.dispose();
            wallpaper = null;
        }
    }
}
