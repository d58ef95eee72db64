package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;

import java.security.SecureRandom;

/**
 * The gun's ammunition: each shell type makes its model and registers its "artilleryShell" spec
 * in createShell, and fire sends shell bodies from the gun's mouth. Shells are group 2 with mask
 * 1, so they pass the gun (mask 1) and hit gifts, the ground and obstructions, and their contact
 * flag 2 matches the gifts' filter, so that a gift they touch counts as hit.
 */
public abstract class ProjectileBase
{
    /** Shells in flight at most; fire refuses while this many are. */
    static final int MAX_SHELLS = 10;
    /** Seconds a shell stays in the world after it is fired. */
    static final float SHELL_LIFE = 4F;

    protected Model shellModel;
    protected ModelBuilder modelBuilder = new ModelBuilder();
    protected PhysicsWorld world;
    private Texture[] textures;
    private Array<PhysicsBody> shells = new Array<PhysicsBody>();
    private FloatArray ages = new FloatArray();
    private SecureRandom random = new SecureRandom();

    public ProjectileBase(PhysicsWorld physicsworld, Texture... textures)
    {
        this.world = physicsworld;
        this.textures = textures;
        createShell();
    }

    /** The impulse a shell is fired with: its mass times its speed. */
    protected abstract float getMaxSpeed();

    public abstract void createShell();

    /**
     * Fires a shell from aim, the gun's mouth, straight away from the gun's centre.
     *
     * @return whether a shell left
     */
    public boolean fire(Vector3 aim)
    {
        if (shells.size >= MAX_SHELLS)
        {
            return false;
        }
        PhysicsBody shell = world.spawn("artilleryShell", aim.x, aim.y, aim.z, (short) 2, (short) 1);
        shell.instance.materials.get(0).set(
                TextureAttribute.createDiffuse(textures[random.nextInt(textures.length)]));
        shell.body.setContactCallbackFlag(2);
        shell.body.applyCentralImpulse(aim.cpy().nor().scl(getMaxSpeed()));
        shells.add(shell);
        ages.add(0F);
        return true;
    }

    /** Keeps the shells in flight awake, and takes out those that have lived their time. */
    public void update(float delta)
    {
        for (int i = shells.size - 1; i >= 0; i--)
        {
            float age = ages.get(i) + delta;
            if (age > SHELL_LIFE)
            {
                world.remove(shells.removeIndex(i));
                ages.removeIndex(i);
            }
            else
            {
                ages.set(i, age);
                shells.get(i).body.activate();
            }
        }
    }

    /** Takes every shell out of the world and frees the shell model. */
    public void destroy()
    {
        for (PhysicsBody shell : shells)
        {
            world.remove(shell);
        }
        shells.clear();
        ages.clear();
        shellModel.dispose();
    }
}
