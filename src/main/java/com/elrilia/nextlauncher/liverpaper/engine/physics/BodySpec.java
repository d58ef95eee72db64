package com.elrilia.nextlauncher.liverpaper.engine.physics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody.btRigidBodyConstructionInfo;
import com.badlogic.gdx.utils.Disposable;

/**
 * What PhysicsWorld needs to spawn a kind of body: its look and its mass. A mass of 0 makes
 * static bodies, a positive mass dynamic ones, and a null mass bodies that are only drawn.
 */
public class BodySpec implements Disposable
{
  /** Every spawned body draws a copy of this instance, with materials of its own. */
  final ModelInstance instance;
  final btCollisionShape shape;
  final btRigidBodyConstructionInfo info;

  public BodySpec(ModelInstance instance, Float mass)
  {
    this(instance, mass, null);
  }

  public BodySpec(Model model, Float mass)
  {
    this(new ModelInstance(model), mass, null);
  }

  public BodySpec(Model model, Float mass, btCollisionShape shape)
  {
    this(new ModelInstance(model), mass, shape);
  }

  /** With no shape given, the body is a box the size of the model's bounds. */
  private BodySpec(ModelInstance instance, Float mass, btCollisionShape shape)
  {
    this.instance = instance;
    if (mass == null)
    {
      this.shape = null;
      this.info = null;
      return;
    }
    if (shape == null)
    {
      BoundingBox bounds = instance.calculateBoundingBox(new BoundingBox());
      shape = new btBoxShape(bounds.getDimensions(new Vector3()).scl(0.5f));
    }
    this.shape = shape;
    Vector3 inertia = new Vector3();
    if (mass > 0f)
    {
      shape.calculateLocalInertia(mass, inertia);
    }
    this.info = new btRigidBodyConstructionInfo(mass, null, shape, inertia);
  }

  @Override
  public void dispose()
  {
    if (info != null)
    {
      info.dispose();
      shape.dispose();
    }
  }
}
