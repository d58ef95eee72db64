package com.elrilia.nextlauncher.liverpaper.util.math;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

/**
 * A position and a rotation, blended between two poses and turned into a transform.
 */
public class Pose
{
  public final Vector3 position = new Vector3();
  public final Quaternion rotation = new Quaternion();

  public Pose set(Pose other)
  {
    position.set(other.position);
    rotation.set(other.rotation);
    return this;
  }

  /**
   * Moves this pose toward target by alpha (0 stays, 1 arrives): the position in a straight line,
   * the rotation along the shortest arc.
   */
  public Pose lerp(Pose target, float alpha)
  {
    position.lerp(target.position, alpha);
    rotation.slerp(target.rotation, alpha);
    return this;
  }

  public Matrix4 toMatrix(Matrix4 out)
  {
    return out.set(position, rotation);
  }
}
