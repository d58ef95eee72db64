package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Camera;

/**
 * Frames the scene: makes the camera once, and sets it again for every new screen size.
 */
public abstract class CameraBase
{
    public abstract Camera createCamera();

    public abstract void resize(Camera camera, int width, int height);
}
