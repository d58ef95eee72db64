package com.elrilia.nextlauncher.liverpaper.engine.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody.btRigidBodyConstructionInfo;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Disposable;
import com.evrotia.livewallpaper.animation.Animation;

/**
 * A drawn model instance and, unless it is only drawn, its Bullet rigid body. Both share
 * transform: Bullet writes the pose of a dynamic body into it, and a kinematic body (collision
 * flag 2, kept awake) follows whatever is written into it.
 */
public class PhysicsBody implements Disposable
{
  public final ModelInstance instance;
  /** Null for a body that is only drawn. */
  public final btRigidBody body;
  public final Matrix4 transform;
  /** The pose it was spawned in, which setRotation and animations start from. */
  private final Matrix4 spawnPose;
  private final Matrix4 rotation = new Matrix4();
  private final Vector3 offset = new Vector3();
  private final btMotionState motionState;
  private Animation animation;
  private boolean active = true;

  /**
   * Places the instance x, y, z further from the pose it holds; info may be null for a body that
   * is only drawn.
   */
  public PhysicsBody(ModelInstance instance, btRigidBodyConstructionInfo info, float x, float y, float z)
  {
    this.instance = instance;
    transform = instance.transform.trn(x, y, z);
    spawnPose = new Matrix4(transform);
    if (info == null)
    {
      body = null;
      motionState = null;
      return;
    }
    body = new btRigidBody(info);
    motionState = new btMotionState()
    {
      @Override
      public void getWorldTransform(Matrix4 worldTrans)
      {
        worldTrans.set(transform);
      }

      @Override
      public void setWorldTransform(Matrix4 worldTrans)
      {
        transform.set(worldTrans);
      }
    };
    body.setMotionState(motionState);
  }

  /** Tints every material of the instance. */
  public void setColor(Color color)
  {
    for (Material material : instance.materials)
    {
      material.set(ColorAttribute.createDiffuse(color));
    }
  }

  public boolean isActive()
  {
    return active;
  }

  /** An inactive body is not drawn, and other bodies pass through it. */
  public void setActive(boolean active)
  {
    this.active = active;
    if (body != null)
    {
      int noResponse = btCollisionObject.CollisionFlags.CF_NO_CONTACT_RESPONSE;
      body.setCollisionFlags(active ? body.getCollisionFlags() & ~noResponse
          : body.getCollisionFlags() | noResponse);
    }
  }

  /** Turns the body by degrees about axis, through the origin, from the pose it was spawned in. */
  public void setRotation(Vector3 axis, float degrees)
  {
    rotation.setToRotation(axis, degrees);
    place();
  }

  /** Plays animation from the next update on; it moves the body away from its pose. */
  public void runAnimation(Animation animation)
  {
    animation.setTarget(this);
    this.animation = animation;
  }

  public void update(float delta)
  {
    if (animation != null)
    {
      if (!animation.update(delta, offset))
      {
        animation = null;
      }
      place();
    }
  }

  private void place()
  {
    transform.set(spawnPose).mulLeft(rotation).trn(offset);
  }

  @Override
  public void dispose()
  {
    if (body != null)
    {
      body.dispose();
      motionState.dispose();
    }
  }
}
