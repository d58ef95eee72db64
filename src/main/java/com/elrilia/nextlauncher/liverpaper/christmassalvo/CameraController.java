/*
 * Creates and re-fits a 67-degree perspective camera placed at (0, 17, 100) and aimed at (0, 20,
 * 0), so it looks slightly upward along -Z. createCamera sets the pose once, and resize reapplies
 * the same eye, target and 1-to-5000 clip range after setting the new viewport size, so resizing
 * never changes the view direction.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

public class CameraController extends CameraBase
{

    /**
     * Read only once, to seed eyePosition in the constructor; changing them later does not move
     * the camera.
     */
    private float eyeX;
    private float eyeY;
    private float eyeZ;
    private Vector3 eyePosition;
    private Vector3 target;

    public CameraController()
    {
        eyeX = 0.0F;
        eyeY = 17F;
        eyeZ = 100F;
        eyePosition = new Vector3(eyeX, eyeY, eyeZ);
        target = new Vector3(0.0F, 20F, 0.0F);
    }

    @Override
    public PerspectiveCamera createCamera()
    {
        PerspectiveCamera perspectivecamera = new PerspectiveCamera(67F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        perspectivecamera.position.set(eyePosition);
        perspectivecamera.lookAt(target);
        perspectivecamera.near = 1.0F;
        perspectivecamera.far = 5000F;
        perspectivecamera.up.set(0.0F, 1.0F, 0.0F);
        perspectivecamera.update();
        return perspectivecamera;
    }

    @Override
    public void resize(Camera camera, int width, int height)
    {
        camera.viewportHeight = height;
        camera.viewportWidth = width;
        camera.position.set(eyePosition);
        camera.lookAt(target);
        camera.near = 1.0F;
        camera.far = 5000F;
        camera.update();
    }
}
