package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;

/**
 * The landscape framing moved back and up, so that the whole wall of gifts fits the narrow
 * width of a portrait screen.
 */
public class PortraitCamera extends CameraController
{

    @Override
    public PerspectiveCamera createCamera()
    {
        PerspectiveCamera camera = super.createCamera();
        frame(camera);
        return camera;
    }

    @Override
    public void resize(Camera camera, int width, int height)
    {
        super.resize(camera, width, height);
        frame(camera);
    }

    private void frame(Camera camera)
    {
        camera.position.set(0F, 40F, 190F);
        camera.lookAt(0F, 30F, 0F);
        camera.update();
    }
}
