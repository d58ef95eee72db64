/*
 * Mid-size projectile kind: a 20-unit sphere registered as "artilleryShell" with mass 3. Its speed
 * cap of 1800 is below the light shell's 2000.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.elrilia.nextlauncher.liverpaper.engine.physics.BodySpec;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;

public class MediumShell extends ProjectileBase
{

    public MediumShell(PhysicsWorld physicsworld, Texture... textures)
    {
        super(physicsworld, textures);
    }

    @Override
    protected float getMaxSpeed()
    {
        return 1800F;
    }

    @Override
    public void createShell()
    {
        shellModel = modelBuilder.createSphere(20F, 20F, 20F, 20, 20, new Material(), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
        // The collision radius 10 is half the 20-unit model diameter, which keeps the collision
        // sphere matching the mesh.
        world.add("artilleryShell", new BodySpec(shellModel, 3F, new btSphereShape(10F)));
    }
}
