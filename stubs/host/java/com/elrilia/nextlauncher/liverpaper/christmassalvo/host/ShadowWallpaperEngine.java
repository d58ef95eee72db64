/*
 * Stand-in for the system side of a wallpaper engine, which attaches it to a window and reports
 * whether it is shown and whether it runs in the preview; Robolectric has no such host, so
 * WallpaperHost sets both here.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.service.wallpaper.WallpaperService$Engine")
public class ShadowWallpaperEngine
{
    boolean preview;
    boolean visible;

    @Implementation
    protected boolean isPreview()
    {
        return preview;
    }

    @Implementation
    protected boolean isVisible()
    {
        return visible;
    }
}
