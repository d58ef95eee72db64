package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject.CollisionFlags;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.evrotia.livewallpaper.animation.Tween;

/**
 * A place at the side of the scene that obstructions set off from, and how far they travel.
 */
class ObstructionSpawner
{
    final ObstructionManager manager;
    private final float x;
    private final float y;
    private final float z;
    /** Travel along y and along x; a positive x travel crosses from left to right. */
    private final float riseY;
    private final float travelX;

    ObstructionSpawner(ObstructionManager manager, float x, float y, float z, float riseY, float travelX)
    {
        this.manager = manager;
        this.x = x;
        this.y = y;
        this.z = z;
        this.riseY = riseY;
        this.travelX = travelX;
    }

    /**
     * Sends a free obstruction, or a new one, across the scene with one of the textures; the
     * manager turns it off when the move ends. Obstructions are kinematic, group 1 with mask 2, so
     * only shells meet them.
     */
    void spawn()
    {
        PhysicsBody body = manager.findFreeBody();
        if (body == null)
        {
            body = manager.world.spawn("decal", 0F, 0F, 0F, (short) 1, (short) 2);
            body.body.setCollisionFlags(body.body.getCollisionFlags() | CollisionFlags.CF_KINEMATIC_OBJECT);
            manager.bodies.add(body);
        }
        Texture texture = manager.textures.get(manager.random.nextInt(manager.textures.size()));
        body.instance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
        body.setActive(true);
        Tween move = new Tween(x, x + travelX, y, y + riseY, z, z);
        move.setDuration(manager.baseInterval + manager.random.nextInt(manager.extraInterval));
        move.setListener(manager);
        body.runAnimation(move);
    }
}
