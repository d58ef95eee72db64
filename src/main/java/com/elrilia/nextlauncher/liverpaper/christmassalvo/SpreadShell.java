/*
 * Builds one sphere model, 12 units across, and registers it under "artilleryShell" with a
 * radius-6 sphere and mass 2; each fire then runs the base fire once per SPREAD angle.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.elrilia.nextlauncher.liverpaper.engine.physics.BodySpec;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;

/**
 * The batter shell: each fire sends a fan of small shells, turned about the vertical.
 */
public class SpreadShell extends ProjectileBase
{
    /** Degrees each shell of the fan is turned from the aim. */
    private static final float[] SPREAD = {-8F, -4F, 0F, 4F, 8F};

    public SpreadShell(PhysicsWorld physicsworld, Texture... textures)
    {
        super(physicsworld, textures);
    }

    @Override
    protected float getMaxSpeed()
    {
        // The base fire applies this as an impulse, so a mass-2 shell leaves at 1200 / 2 = 600
        // units per second.
        return 1200F;
    }

    @Override
    public void createShell()
    {
        shellModel = modelBuilder.createSphere(12F, 12F, 12F, 20, 20, new Material(), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
        world.add("artilleryShell", new BodySpec(shellModel, 2F, new btSphereShape(6F)));
    }

    @Override
    public boolean fire(Vector3 aim)
    {
        boolean fired = false;
        for (float degrees : SPREAD)
        {
            // Each call counts against MAX_SHELLS: with 8 in flight, only the -8 and -4 degree
            // shells leave.
            fired |= super.fire(aim.cpy().rotate(Vector3.Y, degrees));
        }
        // True if at least one shell of the fan left.
        return fired;
    }
}
