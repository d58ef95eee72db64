/*
 * Largest projectile kind: a sphere model 34 units across, registered as the "artilleryShell" body
 * spec with mass 32. Its speed cap of 25000 is far above the light and medium caps.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.elrilia.nextlauncher.liverpaper.engine.physics.BodySpec;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;

public class HeavyShell extends ProjectileBase
{

    public HeavyShell(PhysicsWorld physicsworld, Texture... textures)
    {
        super(physicsworld, textures);
    }

    @Override
    protected float getMaxSpeed()
    {
        return 25000F;
    }

    @Override
    public void createShell()
    {
        shellModel = modelBuilder.createSphere(34F, 34F, 34F, 20, 20, new Material(), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
        // The collision radius 17 is half the 34-unit model diameter, so the physics sphere
        // matches the visible mesh.
        world.add("artilleryShell", new BodySpec(shellModel, 32F, new btSphereShape(17F)));
    }
}
