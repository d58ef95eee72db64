package com.elrilia.nextlauncher.liverpaper.engine.scene;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;

/**
 * A wallpaper scene on a physics world. create makes the asset manager, the world and the batch;
 * each frame then goes on loading the queued assets, and once all are in calls onStart once and
 * from then on update, a step of the simulation and renderScene. Input callbacks ignore
 * everything until a subclass overrides them.
 */
public abstract class BaseWallpaper extends InputAdapter
        implements ApplicationListener, GestureDetector.GestureListener
{
  protected AssetManager assets;
  protected PhysicsWorld physicsWorld;
  /** Made by the subclass, normally in resize. */
  protected Camera camera;
  private ModelBatch modelBatch;
  private boolean started;

  @Override
  public void create()
  {
    assets = new AssetManager();
    physicsWorld = new PhysicsWorld();
    modelBatch = new ModelBatch();
  }

  @Override
  public void resize(int width, int height)
  {
  }

  @Override
  public void render()
  {
    if (!started)
    {
      if (!assets.update())
      {
        return;
      }
      started = true;
      onStart();
    }
    float delta = Gdx.graphics.getDeltaTime();
    update(delta);
    physicsWorld.getWorld().stepSimulation(delta, 5, 1f / 60f);
    renderScene();
  }

  /** Called once, on the first frame after every queued asset has loaded. */
  protected void onStart()
  {
  }

  protected void update(float deltaTime)
  {
  }

  /** Draws every active body with the camera, lit while the world's lights are on. */
  public void renderScene()
  {
    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    modelBatch.begin(camera);
    for (int i = 0; i < physicsWorld.bodies.size; i++)
    {
      PhysicsBody body = physicsWorld.bodies.get(i);
      if (body.isActive())
      {
        modelBatch.render(body.instance, physicsWorld.environment);
      }
    }
    modelBatch.end();
  }

  @Override
  public void pause()
  {
  }

  @Override
  public void resume()
  {
  }

  @Override
  public void dispose()
  {
    // Nothing was made if the render thread never started.
    if (modelBatch == null)
    {
      return;
    }
    modelBatch.dispose();
    physicsWorld.dispose();
    assets.dispose();
  }

  @Override
  public boolean touchDown(float x, float y, int pointer, int button)
  {
    return false;
  }

  @Override
  public boolean tap(float x, float y, int count, int button)
  {
    return false;
  }

  @Override
  public boolean longPress(float x, float y)
  {
    return false;
  }

  @Override
  public boolean fling(float velocityX, float velocityY, int button)
  {
    return false;
  }

  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY)
  {
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button)
  {
    return false;
  }

  @Override
  public boolean zoom(float initialDistance, float distance)
  {
    return false;
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
  {
    return false;
  }

  @Override
  public void pinchStop()
  {
  }
}
