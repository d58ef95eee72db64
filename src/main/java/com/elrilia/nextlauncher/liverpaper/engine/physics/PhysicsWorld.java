package com.elrilia.nextlauncher.liverpaper.engine.physics;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The Bullet world of a scene and every body in it, with the specs that bodies are spawned from
 * by name and the lights they are drawn with.
 */
public class PhysicsWorld implements Disposable
{
  /**
   * Every body, in the order it came in; each rigid body's user value is its index here, so that
   * contact callbacks can find it.
   */
  public final Array<PhysicsBody> bodies = new Array<PhysicsBody>();
  /** The lights that bodies are drawn with; null while lighting is off. */
  public Environment environment;
  private final Environment lights = new Environment();
  private final ObjectMap<String, BodySpec> specs = new ObjectMap<String, BodySpec>();
  private final btCollisionConfiguration collisionConfig;
  private final btCollisionDispatcher dispatcher;
  private final btBroadphaseInterface broadphase;
  private final btConstraintSolver solver;
  private final btDiscreteDynamicsWorld world;

  public PhysicsWorld()
  {
    Bullet.init();
    collisionConfig = new btDefaultCollisionConfiguration();
    dispatcher = new btCollisionDispatcher(collisionConfig);
    broadphase = new btDbvtBroadphase();
    solver = new btSequentialImpulseConstraintSolver();
    world = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfig);
    // At the scene's scale (gifts 20 units tall), a stronger gravity lets Bullet's tolerances shake
    // the stacked wall of gifts down.
    world.setGravity(new Vector3(0f, -98f, 0f));
    lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.5f, 0.5f, 0.5f, 1f));
    lights.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -0.4f, -1f, -0.6f));
  }

  public btDiscreteDynamicsWorld getWorld()
  {
    return world;
  }

  public void setLightEnabled(boolean enabled)
  {
    environment = enabled ? lights : null;
  }

  /** Registers spec under name, in place of any spec that had it. */
  public void add(String name, BodySpec spec)
  {
    specs.put(name, spec);
  }

  /** Spawns a body at x, y, z: a rigid body takes Bullet's default group and mask. */
  public PhysicsBody spawn(String name, float x, float y, float z)
  {
    return spawn(name, new Matrix4().setToTranslation(x, y, z));
  }

  public PhysicsBody spawn(String name, float x, float y, float z, short group, short mask)
  {
    return spawn(name, new Matrix4().setToTranslation(x, y, z), group, mask);
  }

  public PhysicsBody spawn(String name, Matrix4 transform)
  {
    PhysicsBody body = create(name, transform);
    if (body.body != null)
    {
      world.addRigidBody(body.body);
    }
    return register(body);
  }

  public PhysicsBody spawn(String name, Matrix4 transform, short group, short mask)
  {
    return add(create(name, transform), group, mask);
  }

  public PhysicsBody add(PhysicsBody body, short group, short mask)
  {
    world.addRigidBody(body.body, group, mask);
    return register(body);
  }

  /** Takes the body out of the world and frees it; a body that is not in the world is left be. */
  public void remove(PhysicsBody body)
  {
    int index = bodies.indexOf(body, true);
    if (index < 0)
    {
      return;
    }
    bodies.removeIndex(index);
    if (body.body != null)
    {
      world.removeRigidBody(body.body);
    }
    // The bodies after it move up one place.
    for (int i = index; i < bodies.size; i++)
    {
      if (bodies.get(i).body != null)
      {
        bodies.get(i).body.setUserValue(i);
      }
    }
    body.dispose();
  }

  private PhysicsBody create(String name, Matrix4 transform)
  {
    BodySpec spec = specs.get(name);
    ModelInstance instance = new ModelInstance(spec.instance);
    instance.transform.set(transform);
    return new PhysicsBody(instance, spec.info, 0f, 0f, 0f);
  }

  private PhysicsBody register(PhysicsBody body)
  {
    if (body.body != null)
    {
      body.body.setUserValue(bodies.size);
    }
    bodies.add(body);
    return body;
  }

  @Override
  public void dispose()
  {
    for (PhysicsBody body : bodies)
    {
      if (body.body != null)
      {
        world.removeRigidBody(body.body);
      }
      body.dispose();
    }
    bodies.clear();
    for (BodySpec spec : specs.values())
    {
      spec.dispose();
    }
    specs.clear();
    world.dispose();
    solver.dispose();
    broadphase.dispose();
    dispatcher.dispose();
    collisionConfig.dispose();
  }
}
