/*
 * Runs a Christmas live-wallpaper scene on a physics world: a tiltable gun fires artillery shells
 * at a six-by-six wall of gift boxes, with obstructions and a timed celebration effect. create
 * only queues assets, and update then builds the scene piece by piece on fixed frames through
 * setupStage. Each renderScene frame advances the shell, tilts the gun from the accelerometer,
 * eases scattered gifts back to their grid poses and runs the celebration, and only then calls the
 * base renderScene. onStart wires up input, sensors and broadcast receivers. MainHandler and
 * ResetGiftsTask hand gifts back to physics after each return animation and share giftTargets,
 * hitList and obstructions with this class.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject.CollisionFlags;
import com.elrilia.nextlauncher.liverpaper.engine.scene.BaseWallpaper;
import com.elrilia.nextlauncher.liverpaper.engine.physics.BodySpec;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.util.math.Pose;
import com.evrotia.livewallpaper.animation.RecoilCurve;
import com.evrotia.livewallpaper.animation.ReturnCurve;
import com.evrotia.livewallpaper.animation.Sequence;
import com.evrotia.livewallpaper.animation.Tween;
import com.evrotia.livewallpaper.framework.launcher.WallpaperBroadcastReceiver;
import com.evrotia.livewallpaper.framework.launcher.WallpaperEventListener;
import com.evrotia.livewallpaper.setting.PreferenceHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shake detection comes from the SensorManager listener, while the gun tilt polls Gdx.input;
 * launcher events arrive through the WallpaperEventListener callbacks.
 */
public class ChristmasWallpaper extends BaseWallpaper implements SensorEventListener,
        AndroidWallpaperListener, WallpaperEventListener
{

  private Context context;
  /**
   * Home pose of each gift in the grid, keyed by its body and filled in setup stage 10.
   * ResetGiftsTask reads it, so it must stay package-visible; scatterGifts changes the rotation in
   * place but keeps the position.
   */
  Map<PhysicsBody, Pose> giftTargets = new HashMap<PhysicsBody, Pose>();
  /**
   * Pose each gift had when scatterGifts last ran, used as the start of the return animation; the
   * Pose objects are reused on later scatters.
   */
  private Map<PhysicsBody, Pose> giftOriginals = new HashMap<PhysicsBody, Pose>();
  private PhysicsBody fortBody;
  private PhysicsBody fortPipe;
  private CameraBase cameraController;
  private WorldBuilder environment;
  /**
   * Y of the ground and of the gift grid base: 5 units below the gun model's lowest point.
   */
  private float groundY;
  private Vector3 tiltAxis = new Vector3();
  private Matrix4 tiltRotation = new Matrix4();
  private float lastTiltX;
  private float lastTiltY;
  /**
   * World-space bounds of the gun base, computed once after spawning and tested against tap pick
   * rays.
   */
  private BoundingBox gunBounds = new BoundingBox();
  /**
   * Frame counter that drives setupStage; scene pieces are built when it reaches 1, 5, 10, 14, 18
   * and 19.
   */
  private int setupFrame = 0;
  private SecureRandom random = new SecureRandom();
  /**
   * Display rotation (a Surface.ROTATION_* value) read in resize, used by applyTilt to map
   * accelerometer axes to the screen.
   */
  private int rotation;
  private SensorManager sensorManager;
  private Matrix4 giftTransform = new Matrix4();
  /**
   * Gun reference point after the fixed -10 degree base tilt; aimPosition is this point turned by
   * the current tilt and is what shells are fired toward.
   */
  private Vector3 basePosition = new Vector3();
  private Vector3 aimPosition = new Vector3();
  /**
   * Set in onStart; taps are ignored until then.
   */
  private boolean interactive = false;
  /**
   * Set from onLayerChanged; together with previewModeFlag it decides whether a tap can fire.
   */
  private boolean onFiringLayer = true;
  private ProjectileBase artilleryShell;
  private boolean previewModeFlag;// For Live Wallpaper Preview
  private SettingChangeReceiver settingReceiver;
  private WallpaperBroadcastReceiver eventReceiver;
  // Default easing strength
  private float easingStrength = 1.5f;
  /**
   * Seconds elapsed in the gift return animation, clamped to 0..1, so the animation lasts one
   * second.
   */
  private float animProgress;
  private boolean animating;
  private boolean celebrating = false;
  private float celebrateTime;
  private PhysicsBody celebrateModel;
  /**
   * Untouched copy of the celebration mesh's vertices, captured once and written back when a
   * celebration stops; animatedVertices is the working copy for each run.
   */
  private float[] meshVertices;
  private float[] animatedVertices;
  private Handler handler = new MainHandler(this);
  ObstructionManager obstructions;
  /**
   * Package-visible: ResetGiftsTask clears it, and a shake only refreshes the scene when it holds
   * more than 6 entries.
   */
  List<PhysicsBody> hitList = new ArrayList<PhysicsBody>();
  private ContactHighlighter giftController;
  /**
   * Tilt gain from settings, default 5; the tilt angle is multiplied by this plus one.
   */
  private int gravitySensitivity;
  private long lastSensorTime;
  private long lastShakeTime;
  private float sensorX;
  private float sensorY;
  /**
   * Previous throttled accelerometer sample; 0 means no sample has been taken yet.
   */
  private float prevSensorX = 0f;
  private float prevSensorY = 0f;
  /**
   * Static scratch objects shared by all instances and used only inside renderScene, so no Pose or
   * Matrix4 is allocated per gift per frame.
   */
  private static Pose tempPose = new Pose();
  private static Matrix4 tempMatrix = new Matrix4();

  public ChristmasWallpaper(Context con, boolean isPreviewMode)
  {
    super();
    this.context = con;
    this.previewModeFlag = isPreviewMode;
  }

  @Override
  public void create()
  {
    super.create();
    // Assets are only queued here; setupStage fetches them on later frames, and the light setting
    // takes effect only if physicsWorld already exists.
    loadAssets();
    loadGravitySetting();
    applyRenderSetting();
  }

  /**
   * Registers two receivers on the Context: launcher events go to a WallpaperBroadcastReceiver
   * holding this listener, and setting changes go to SettingChangeReceiver. dispose unregisters
   * both.
   */
  private void registerReceivers()
  {
    // Launcher event receiver
    eventReceiver = new WallpaperBroadcastReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elrilia.nextlauncher.livewallpaper.event");
    context.registerReceiver(eventReceiver, filter);
    // Setting change receiver
    settingReceiver = new SettingChangeReceiver(this);
    IntentFilter filter2 = new IntentFilter();
    filter2.addAction("com.elrilia.nextlauncher.liverpaper.christmassalvo.ACTION_SETTING_CHANGE");
    context.registerReceiver(settingReceiver, filter2);
  }

  /**
   * Picks the camera rig by aspect: width < height uses PortraitCamera, otherwise
   * CameraController. The camera is created only on the first call; later calls keep it and let
   * the newly chosen controller resize it, so a rotation switches rigs without replacing the
   * camera.
   */
  private void updateCamera(int width, int height)
  {
    if (width < height)
    {
      cameraController = new PortraitCamera();
    } else
    {
      cameraController = new CameraController();
    }
    if (camera == null)
    {
      camera = cameraController.createCamera();
    } else
    {
      cameraController.resize(camera, width, height);
    }
  }

  @Override
  public void resize(int width, int height)
  {
    super.resize(width, height);
    updateCamera(width, height);
    // Rotation is read again on every resize so applyTilt's axis remap follows orientation
    // changes.
    rotation = ((WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        .getRotation();
  }

  /**
   * Runs at most once, because sensorManager is kept even when no accelerometer exists; in that
   * case no listener is registered and shake detection never fires. The first listed accelerometer
   * is used at game rate.
   */
  private void registerSensor()
  {
    if (sensorManager == null)
    {
      sensorManager = (SensorManager) context
          .getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
      {
        Sensor sensor = sensorManager.getSensorList(
            Sensor.TYPE_ACCELEROMETER).get(0);
        sensorManager.registerListener(this, sensor,
                                       SensorManager.SENSOR_DELAY_GAME);
      }
    }
  }

  /**
   * Queues every asset that setupStage, createArtilleryShell and scatterGifts later fetch by the
   * same paths. Only the ground texture is mipmapped and repeats in both directions.
   */
  private void loadAssets()
  {
    assets.load("fort/gun.g3dj", Model.class);
    TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
    parameter.genMipMaps = true;
    parameter.minFilter = Texture.TextureFilter.MipMap;
    parameter.magFilter = Texture.TextureFilter.Linear;
    parameter.wrapU = TextureWrap.Repeat;
    parameter.wrapV = TextureWrap.Repeat;
    assets.load("environment/ground.png", Texture.class, parameter);
    assets.load("environment/sky.png", Texture.class);
    assets.load("environment/house.png", Texture.class);
    assets.load("environment/tree.png", Texture.class);
    assets.load("gift_box/gift.g3dj", Model.class);
    assets.load("gift_box/LWH01.png", Texture.class);
    assets.load("gift_box/LWH02.png", Texture.class);
    assets.load("gift_box/LWH03.png", Texture.class);
    assets.load("gift_box/LWH04.png", Texture.class);
    assets.load("artillery_shell/D01.png", Texture.class);
    assets.load("artillery_shell/D02.png", Texture.class);
    assets.load("artillery_shell/D03.png", Texture.class);
    assets.load("artillery_shell/D04.png", Texture.class);
    assets.load("obstructions/obs01.png", Texture.class);
    assets.load("obstructions/obs02.png", Texture.class);
    assets.load("obstructions/obs03.png", Texture.class);
    assets.load("obstructions/obs04.png", Texture.class);
    assets.load("celebrate/effect.g3dj", Model.class);
  }

  @Override
  protected void update(float deltaTime)
  {
    super.update(deltaTime);
    // Called every frame; each call advances the staged scene setup by one step.
    setupStage();// Update Progress
  }

  /**
   * Builds the scene on specific frames: frame 1 the gun, 5 the environment, 10 the gifts, 14 the
   * shell, 18 the obstructions and 19 the celebration spec. Every other value, including all
   * frames after 19, does nothing. Later stages depend on earlier ones; the environment and gifts
   * use groundY from stage 1.
   */
  private void setupStage()
  {
    setupFrame++;
    switch (setupFrame)
    {
      case 1:
        Model model = assets.get("fort/gun.g3dj", Model.class);
        BoundingBox bbox = new BoundingBox();
        model.calculateBoundingBox(bbox);
        // Example: a gun model whose lowest point is y = -20 gives groundY = -25.
        groundY = bbox.min.y - 5;
        // Reference point at x = y = 0, 10 units past the model's minimum z.
        basePosition.set(0, 0, bbox.min.z + 10f);
        aimPosition.set(basePosition);
        physicsWorld
            .add("fort_base", new BodySpec(
                                                            new ModelInstance(
                                                                              model,
                                                                              "gun_base"),
                                                            0f));
        physicsWorld.add(
                               "fort_body",
                               new BodySpec(
                                            new ModelInstance(model, "gun_rotate1"),
                                            0f));
        physicsWorld
            .add("fort_pipe", new BodySpec(
                                                          new ModelInstance(model, "gun_rotate2"),
                                                          0f));
        // The base is spawned untransformed, in collision group 1 with mask 1.
        PhysicsBody fortBase = physicsWorld.spawn(
                                              "fort_base", 0f, 0f, 0f,
                                              (short) 1,
                                              (short) 1);
        for (Material mat : fortBase.instance.materials)
        {
          // Face culling is disabled so both sides of every gun face are drawn.
          mat.set(IntAttribute.createCullFace(GL20.GL_NONE));
        }
        // Bounds come from the base only and are never recomputed, so taps are tested against the
        // untilted base.
        fortBase.instance.calculateBoundingBox(gunBounds);
        Matrix4 transform = new Matrix4();
        // Rotates -10 degrees about X. The same matrix tilts the reference points and places the
        // body and pipe, so all of them start aligned.
        transform.rotate(1f, 0f, 0f, -10f);
        basePosition.mul(transform);
        aimPosition.mul(transform);
        fortBody = physicsWorld.spawn("fort_body",
                                                             transform,
                                                             (short) 1,
                                                             (short) 1);
        // The kinematic flag is the one ResetGiftsTask clears; body and pipe carry it so their
        // pose comes from setRotation and animations rather than from the simulation.
        fortBody.body.setCollisionFlags(fortBody.body.getCollisionFlags()
            | CollisionFlags.CF_KINEMATIC_OBJECT);
        for (Material mat : fortBody.instance.materials)
        {
          mat.set(IntAttribute.createCullFace(GL20.GL_NONE));
        }
        fortPipe = physicsWorld.spawn("fort_pipe",
                                                             transform,
                                                             (short) 1,
                                                             (short) 1);
        fortPipe.body.setCollisionFlags(fortPipe.body.getCollisionFlags()
            | CollisionFlags.CF_KINEMATIC_OBJECT);
        for (Material mat : fortPipe.instance.materials)
        {
          mat.set(IntAttribute.createCullFace(GL20.GL_NONE));
        }
      break;
      case 5:
        environment = new WorldBuilder(
                                                 physicsWorld, groundY,
                                                 assets.get("environment/ground.png",
                                                             Texture.class),
                                                 assets.get("environment/sky.png",
                                                             Texture.class),
                                                 assets.get("environment/house.png",
                                                             Texture.class),
                                                 assets.get("environment/tree.png",
                                                             Texture.class));
      break;
      case 10:
        Model giftModel = assets.get("gift_box/gift.g3dj",
                                     Model.class);
        BoundingBox giftBounds = new BoundingBox();
        giftModel.calculateBoundingBox(giftBounds);
        // Columns are spaced by the box width plus 10, and rows are stacked with no gap.
        float giftWidth = giftBounds.getDimensions(new Vector3()).x + 10f;
        float giftHeight = giftBounds.getDimensions(new Vector3()).y;
        float giftDepth = giftBounds.getDimensions(new Vector3()).z;
        // Centers the six columns on x = 0: startX = w/2 - 3w = -2.5w. Example: a 20-wide box
        // gives w = 30, startX = -75 and columns at -75, -45, -15, 15, 45, 75.
        float startX = giftWidth / 2 - 6 * giftWidth / 2;
        // The bottom box's centre sits half a box plus 1 above groundY.
        float startY = giftHeight / 2 + 1;
        // Registered once; every gift spawn below reuses this spec.
        physicsWorld.add("box", new BodySpec(
                                                                       giftModel, 3f));
        final int rows = 6;
        final int cols = 6;
        final int depth = 1;
        // i picks the column (x) and j the stacked row (y); a depth of 1 keeps a single layer at z
        // = -190.
        for (int i = 0; i < rows; i++)
        {
          for (int j = 0; j < cols; j++)
          {
            for (int k = 0; k < depth; k++)
            {
              float x = startX + i * giftWidth;
              float y = startY + j * giftHeight + groundY;
              float z = -190f + k * giftDepth;
              giftTransform.idt().translate(x, y, z);
              // Random yaw about Y, from -90 to 89 degrees.
              float angle = random.nextInt(180) - 90;
              giftTransform.rotate(0, 1, 0, angle);
              // Gifts join collision group 1 with mask 3.
              PhysicsBody body = physicsWorld.spawn("box", giftTransform,
                                                        (short) 1,
                                                        (short) 3);
              body.body.setRestitution(0.75f);


              // 0..3 selects one of LWH01..LWH04.png.
              int textureType = random.nextInt(4);

              Texture tex = assets.get(
                                       "gift_box/LWH0" + (textureType + 1) + ".png",
                                       Texture.class);
              body.instance.materials.get(0).set(
                                                               TextureAttribute.createDiffuse(tex));

              body.body
                  .setContactCallbackFilter(6);
              // The spawn pose is stored as the gift's home, which scatterGifts later animates it
              // back to.
              Pose pose = new Pose();
              pose.position.set(x, y, z);
              pose.rotation.setFromAxis(0, 1, 0, angle);
              giftTargets.put(body, pose);
            }
          }
        }
        giftController = new ContactHighlighter(this);
        giftController.bodies = physicsWorld.bodies;
      break;
      case 14:
        createArtilleryShell();
      break;
      case 18:
        obstructions = new ObstructionManager(
                                                          context, physicsWorld,
                                                          assets.get("obstructions/obs01.png",
                                                                      Texture.class),
                                                          assets.get("obstructions/obs02.png",
                                                                      Texture.class),
                                                          assets.get("obstructions/obs03.png",
                                                                      Texture.class),
                                                          assets.get("obstructions/obs04.png",
                                                                      Texture.class));
      break;
      case 19:
        // Reuses the model variable declared in stage 1, since all switch cases share one scope.
        model = assets.get("celebrate/effect.g3dj", Model.class);
        TextureAttribute ta = (TextureAttribute) model.materials.get(0).get(
                                                                            TextureAttribute.Diffuse);
        Texture tex = ta.textureDescription.texture;
        // The effect's diffuse texture repeats; this works with updateCelebration, which keeps
        // increasing the last float of each vertex.
        tex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        tex.setFilter(TextureFilter.Nearest, TextureFilter.Linear);
        // SRC_ALPHA, ONE blending is additive: the effect brightens whatever is behind it.
        model.materials.get(0).set(
                                   new BlendingAttribute(GL20.GL_SRC_ALPHA,
                                                         GL20.GL_ONE));
        // Only the spec is registered here; startCelebration spawns a celebrate body for each run.
        physicsWorld.add("celebrate", new BodySpec(
                                                                              model, null));
      break;
      default:
      break;
    }
  }

  @Override
  protected void onStart()
  {
    // The wallpaper sees input first, then the GestureDetector, which reports taps to tap.
    Gdx.input.setInputProcessor(new InputMultiplexer(this,
                                                     new GestureDetector(this)));
    // Message 1 makes MainHandler start the obstructions after 500 ms, so setup stage 18 must have
    // created them by then.
    handler.sendEmptyMessageDelayed(1, 500);
    interactive = true;
    registerSensor();
    registerReceivers();
  }

  /**
   * Ease out with strength control.
   */
  public float easeOut(float progress)
  {
    // Strength 1 gives the plain quadratic 1 - (1 - p)^2; otherwise the exponent is 2 * strength.
    // The default 1.5 makes the curve cubic: p = 0.5 gives 1 - 0.125 = 0.875.
    return easingStrength == 1.0f ? 1 - (1 - progress) * (1 - progress)
        : (float) (1 - Math.pow(1 - progress, 2 * easingStrength));
  }

  @Override
  public void renderScene()
  {
    // All per-frame updates run here; super.renderScene is called last.
    float deltaTime = Gdx.graphics.getDeltaTime();
    if (artilleryShell != null)
    {
      artilleryShell.update(deltaTime);
    }
    if (fortBody != null)
    {
      applyTilt(rotation);
      fortBody.update(deltaTime);
      fortPipe.update(deltaTime);
    }
    // Gift return animation: each gift is moved by transform from its scatter pose to its home
    // pose.
    if (animating)
    {
      animProgress += deltaTime;
      // Progress counts seconds and is clamped to 0..1, so the return takes one second at any
      // frame rate.
      animProgress = Math.min(1f,
                              Math.max(0f, animProgress));
      float pv = easeOut(animProgress);
      for (PhysicsBody key : giftTargets.keySet())
      {
        Pose from = giftOriginals.get(key);
        Pose to = giftTargets.get(key);
        if (from != null && to != null)
        {
          // Example: at p = 0.5, eased to 0.875, a gift halfway through the time is already 87.5%
          // of the way home.
          tempPose.set(from).lerp(to, pv);
          key.transform.set(tempPose.toMatrix(tempMatrix));
          // The active tag is set again on every frame while the transform is being driven.
          key.body.setActivationState(Collision.ACTIVE_TAG);
        }
      }
      if (animProgress >= 1f)
      {
        // After a 500 ms pause, MainHandler queues ResetGiftsTask, which hands the gifts back to
        // the simulation.
        handler.sendEmptyMessageDelayed(0, 500);
        animating = false;
      }
    }
    if (obstructions != null)
    {
      obstructions.updateBodies(deltaTime);
    }
    if (celebrating)
    {
      updateCelebration(deltaTime);
    }
    super.renderScene();
  }

  final void loadGravitySetting()
  {
    // Reads the tilt gain from the common_setting preferences, default 5.
    PreferenceHelper pref = new PreferenceHelper(context,
                                                             "common_setting");
    gravitySensitivity = pref.getInt("gravity_sensitive", 5);
  }

  /**
   * Turns the accelerometer into a gun tilt. Raw axes are remapped for the display rotation and
   * smoothed, then turned into a rotation about an axis in the XY plane whose angle grows with the
   * tilt magnitude.
   */
  private void applyTilt(int rotation)
  {
    float x = Gdx.input.getAccelerometerX();
    float y = Gdx.input.getAccelerometerY();
    // Remaps device axes to screen axes so a tilt works the same way in every orientation; an
    // unknown rotation keeps the raw ROTATION_0 values.
    switch (rotation)
    {
      case Surface.ROTATION_0:
        x = Gdx.input.getAccelerometerX();
        y = Gdx.input.getAccelerometerY();
      break;
      case Surface.ROTATION_90:
        x = -Gdx.input.getAccelerometerY();
        y = Gdx.input.getAccelerometerX();
      break;
      case Surface.ROTATION_180:
        x = -Gdx.input.getAccelerometerX();
        y = -Gdx.input.getAccelerometerY();
      break;
      case Surface.ROTATION_270:
        x = Gdx.input.getAccelerometerY();
        y = -Gdx.input.getAccelerometerX();
      break;
      default:

    }
    float xSpeed = 0.15f;
    float ySpeed = 0.15f;
    // Low-pass filter that weights the new reading by 0.15. Example: last value 0 and raw 4 give
    // 0.6.
    x = lastTiltX * (1 - xSpeed) + xSpeed * x;
    y = lastTiltY * (1 - ySpeed) + ySpeed * y;
    // Only negative y is limited, to -1.5; positive y is not capped.
    if (y < -1.5f)
    {
      y = -1.5f;
    }
    // Filtered tilt magnitude; for example x = 0.6 and y = 0.8 give 1.0.
    float angle = (float) Math.sqrt(x * x + y * y);
    // (x, -y, 0) × (0, 0, -1) works out to (y, x, 0), an axis in the XY plane.
    tiltAxis.set(x, -y, 0).crs(0, 0, -1);
    float dx = x - lastTiltX;
    float dy = y - lastTiltY;
    // Changes under 0.05 are dropped without updating lastTilt, so each frame filters from the
    // same stored value. The raw reading must therefore differ from it by at least 0.05 / 0.15 ≈
    // 0.33 before the gun moves.
    if ((float) Math.sqrt(dx * dx + dy * dy) < 0.05f)
    {
      return;
    }
    // Rotation in degrees is magnitude × (sensitivity + 1). Example: magnitude 1.0 at the default
    // sensitivity of 5 gives 6 degrees.
    final float degrees = angle * (gravitySensitivity + 1);
    tiltRotation.idt();
    // tiltRotation holds the same rotation, so aimPosition below turns with the gun.
    tiltRotation.rotate(tiltAxis, degrees);
    fortBody.setRotation(tiltAxis, degrees);
    fortBody.body.setActivationState(Collision.ACTIVE_TAG);
    fortPipe.setRotation(tiltAxis, degrees);
    fortPipe.body.setActivationState(Collision.ACTIVE_TAG);
    aimPosition.set(basePosition).mul(tiltRotation);
    lastTiltX = x;
    lastTiltY = y;
  }

  /**
   * Fires only when a shell type exists and fire reports success. The pipe then recoils 7 units
   * opposite the aim direction over 100 ms and returns over 200 ms.
   */
  private void shoot()
  {
    boolean ok = false;
    if (artilleryShell != null)
    {
      ok = artilleryShell.fire(aimPosition);
    }
    if (ok)
    {
      // Recoil the pipe backwards, then let it return
      Sequence seq = new Sequence(false, true);
      // Offset of length 7 that points from the aim point back toward the origin.
      Vector3 vector = aimPosition.cpy().nor().scl(-7f);
      Tween t = new Tween(0, vector.x, 0, vector.y, 0, vector.z);
      t.setDuration(100L);
      t.setCurve(new RecoilCurve());
      seq.add(t);
      t = new Tween(vector.x, 0, vector.y, 0, vector.z, 0);
      t.setDuration(200L);
      t.setCurve(new ReturnCurve());
      seq.add(t);
      fortPipe.runAnimation(seq);
    }
  }

  /**
   * A tap is consumed whenever the wallpaper is interactive and either previewModeFlag or layer
   * 100 is set, even if the ray misses the gun; otherwise it is passed on.
   */
  @Override
  public boolean tap(float x, float y, int count, int button)
  {
    if (interactive)
    {
      if (previewModeFlag || onFiringLayer)
      {
        // The pick ray is tested only against the gun base's stored bounds.
        boolean isTriggered = Intersector.intersectRayBoundsFast(
                                                                 camera.getPickRay(x, y),
                                                                 gunBounds);
        if (isTriggered)
        {
          shoot();
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Releases what create, setupStage and onStart acquired. Receivers are set to null after
   * unregistering, so a second dispose does not unregister them again.
   */
  @Override
  public void dispose()
  {
    super.dispose();
    if (environment != null)
    {
      environment.dispose();
    }
    // Pending starts of obstructions and gift resets would otherwise run after the scene is gone.
    handler.removeCallbacksAndMessages(null);
    if (obstructions != null && obstructions.handler != null)
    {
      obstructions.clearBodies();
    }
    if (artilleryShell != null)
    {
      artilleryShell.destroy();
    }
    if (eventReceiver != null)
    {
      context.unregisterReceiver(eventReceiver);
      eventReceiver = null;
    }
    if (settingReceiver != null)
    {
      context.unregisterReceiver(settingReceiver);
      settingReceiver = null;
    }
    // Clearing both pose maps drops their references to the gift bodies.
    giftTargets.clear();
    giftOriginals.clear();
    if (sensorManager != null)
    {
      sensorManager.unregisterListener(this);
    }
  }

  /**
   * Starts a 3-second celebration unless one is already running. It spawns a new effect body at
   * (0, 100, -170) scaled 1.7 × 2.5 × 1, makes a working copy of its vertices and starts
   * obstruction spawning; the gifts scatter when it ends, through stopCelebration.
   */
  final void startCelebration()
  {
    if (!celebrating)
    {
      // Any leftover effect body is removed before a new one is spawned.
      if (celebrateModel != null)
      {
        physicsWorld.remove(celebrateModel);
        celebrateModel = null;
      }
      Matrix4 xform = new Matrix4();
      xform.translate(0, 100f, -170f);
      xform.scl(1.7f, 2.5f,
                1.0f);
      celebrateModel = physicsWorld.spawn("celebrate", xform);
      // The original vertices are captured only from the first spawn. The mesh belongs to the
      // shared model, and stopCelebration writes these values back, so every run starts from the
      // same data.
      if (meshVertices == null)
      {
        captureMeshVertices(celebrateModel.instance);
      }
      // A new working copy for each run, so the shift applied by updateCelebration starts again
      // from the original values.
      animatedVertices = new float[meshVertices.length];
      for (int i = 0; i < meshVertices.length; i++)
      {
        animatedVertices[i] = meshVertices[i];
      }
      celebrateTime = 0;
      celebrating = true;
      if (obstructions != null)
      {
        obstructions.startSpawning();
      }
    }
  }

  /**
   * Restores the shared mesh before removing the body, then scatters the gifts. celebrating is
   * cleared first because scatterGifts returns early while it is set.
   */
  private void stopCelebration()
  {
    celebrating = false;
    celebrateTime = 0;
    if (celebrateModel != null)
    {
      Mesh mesh = celebrateModel.instance.model.meshes.get(0);
      mesh.setVertices(meshVertices);
      physicsWorld.remove(celebrateModel);
      celebrateModel = null;
    }
    scatterGifts();
  }

  /**
   * Assumes every vertex of the first mesh is 8 floats; both the array size here and the i % 8
   * stepping in updateCelebration rely on it.
   */
  private void captureMeshVertices(ModelInstance model)
  {
    Mesh mesh = model.model.meshes.get(0);
    this.meshVertices = new float[mesh.getNumVertices() * 8];
    mesh.getVertices(meshVertices);
  }

  private void updateCelebration(float deltaTime)
  {
    // Once 3 seconds have passed the celebration stops; celebrateModel is then null, so the method
    // returns before touching the mesh.
    celebrateTime += deltaTime;
    if (celebrateTime >= 3f)
    {
      stopCelebration();
    }
    if (animatedVertices == null || celebrateModel == null)
    {
      return;
    }
    // Shift the last attribute of every 8-float vertex
    for (int i = 0; i < animatedVertices.length; i++)
    {
      // Indices 7, 15, 23, ... are the last float of each 8-float vertex. The 0.05 step is applied
      // per frame and not scaled by deltaTime, so at 60 fps the value grows by 3 per second.
      if (i % 8 == 7)
      {
        animatedVertices[i] += 0.05f;
      }
    }
    // The whole array is uploaded to the shared mesh every frame.
    celebrateModel.instance.model.meshes.get(0).setVertices(
                                                     animatedVertices);
  }

  /**
   * Sends every gift from wherever it lies back to its home position, with a new random yaw and
   * texture. It does nothing while an animation or celebration is running, or when there are no
   * gifts.
   */
  final void scatterGifts()
  {
    if (animating || celebrating)
    {
      return;
    }
    if (giftTargets.size() <= 0)
    {
      return;
    }
    Set<PhysicsBody> keys = giftTargets.keySet();
    for (PhysicsBody key : keys)
    {
      // Marks the gift kinematic (the flag ResetGiftsTask clears again) so that renderScene
      // can move it by transform.
      key.body.setCollisionFlags(key.body.getCollisionFlags() | CollisionFlags.CF_KINEMATIC_OBJECT);
      // The current pose becomes the start of the animation; an existing Pose is overwritten in
      // place, and a gift seen for the first time gets a new one.
      if (giftOriginals.containsKey(key))
      {
        Pose originalPose = giftOriginals.get(key);
        key.transform.getTranslation(originalPose.position);
        key.transform.getRotation(originalPose.rotation);
      } else
      {
        Vector3 pos = new Vector3();
        Quaternion rot = new Quaternion();
        key.transform.getTranslation(pos);
        key.transform.getRotation(rot);
        Pose originalPose = new Pose();
        originalPose.position.set(pos);
        originalPose.rotation.set(rot);
        giftOriginals.put(key, originalPose);
      }
      // Only the target's yaw changes, in the stored Pose itself; its position stays the grid slot
      // from setupStage.
      Pose newPose = giftTargets.get(key);
      float angle = random.nextInt(180) - 90;
      newPose.rotation.setFromAxis(0, 1, 0, angle);
      int textureType = random.nextInt(4);
      Texture tex = assets.get(
                               "gift_box/LWH0" + (textureType + 1) + ".png",
                               Texture.class);
      key.instance.materials.get(0).set(
                                 TextureAttribute.createDiffuse(tex));
      // Set inside the loop, but animating is only checked on entry, so every gift is still
      // processed.
      animating = true;
      animProgress = 0f;
    }
  }

  /**
   * Detects shakes from accelerometer events, at most once per 100 ms. speed = |Δx + Δy| / Δt ×
   * 10000 with Δt in ms, and a value above 1000 counts as a shake, i.e. a change of more than 0.1
   * per ms. Example: Δt = 120 ms needs |Δx + Δy| > 12.
   */
  @Override
  public void onSensorChanged(SensorEvent event)
  {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastSensorTime > 100)
    {
      long diffTime = currentTime - lastSensorTime;
      lastSensorTime = currentTime;
      sensorX = event.values[0];
      sensorY = event.values[1];
      float speed = 0;
      // prevSensorX is 0 before the first sample, so the first reading only seeds the previous
      // values.
      if (prevSensorX != 0)
      {
        speed = Math
            .abs(sensorX + sensorY - prevSensorX - prevSensorY)
            / diffTime * 10000;
      }
      if (speed > 1000f)
      {
        // Shakes are limited to one per 2 seconds and only refresh the scene when more than 6 hits
        // are recorded; the refresh runs on the render thread through postRunnable.
        if ((currentTime - lastShakeTime) > 2000)
        {
          lastShakeTime = currentTime;
          if (hitList.size() > 6)
          {
            Gdx.app.postRunnable(new RefreshRunnable(this));
          }
        }
      }
      prevSensorX = sensorX;
      prevSensorY = sensorY;
    }
  }

  /**
   * Rebuilds the shell from the artillery_shell_type preference: 1 medium (the default), 2 light,
   * 3 heavy, 4 spread. The previous shell is destroyed first; any other value leaves no shell, and
   * shoot then does nothing.
   */
  final void createArtilleryShell()
  {
    PreferenceHelper pref = new PreferenceHelper(context,
                                                             "common_setting");
    int shellType = pref.getInt("artillery_shell_type", 1);
    if (artilleryShell != null)
    {
      artilleryShell.destroy();
      artilleryShell = null;
    }
    switch (shellType)
    {
      case 1:
        // All four shell types get the same four D0x textures.
        artilleryShell = new MediumShell(
                                                     physicsWorld,
                                                     assets.get("artillery_shell/D01.png",
                                                                 Texture.class),
                                                     assets.get("artillery_shell/D02.png",
                                                                 Texture.class),
                                                     assets.get("artillery_shell/D03.png",
                                                                 Texture.class),
                                                     assets.get("artillery_shell/D04.png",
                                                                 Texture.class));
      break;
      case 2:
        artilleryShell = new LightShell(physicsWorld, assets.get(
                                                                 "artillery_shell/D01.png",
                                                                 Texture.class),
                                                    assets.get(
                                                               "artillery_shell/D02.png",
                                                               Texture.class),
                                                    assets.get(
                                                               "artillery_shell/D03.png",
                                                               Texture.class),
                                                    assets.get(
                                                               "artillery_shell/D04.png",
                                                               Texture.class));
      break;
      case 3:
        artilleryShell = new HeavyShell(physicsWorld, assets.get(
                                                                 "artillery_shell/D01.png",
                                                                 Texture.class),
                                                    assets.get(
                                                               "artillery_shell/D02.png",
                                                               Texture.class),
                                                    assets.get(
                                                               "artillery_shell/D03.png",
                                                               Texture.class),
                                                    assets.get(
                                                               "artillery_shell/D04.png",
                                                               Texture.class));
      break;
      case 4:
        artilleryShell = new SpreadShell(physicsWorld, assets.get(
                                                                  "artillery_shell/D01.png",
                                                                  Texture.class),
                                                     assets.get(
                                                                "artillery_shell/D02.png",
                                                                Texture.class),
                                                     assets.get(
                                                                "artillery_shell/D03.png",
                                                                Texture.class),
                                                     assets.get(
                                                                "artillery_shell/D04.png",
                                                                Texture.class));
      break;
      default:
      break;
    }
  }

  final void applyRenderSetting()
  {
    // Reads render_light (default false) and applies it only when physicsWorld exists.
    PreferenceHelper pref = new PreferenceHelper(context,
                                                             "common_setting");
    boolean light = pref.getBoolean("render_light", false);
    if (physicsWorld != null)
    {
      physicsWorld.setLightEnabled(light);
    }
  }

  /**
   * Only the raw values in onSensorChanged are used; accuracy changes are ignored.
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  /**
   * Home-screen offsets do not move the scene.
   */
  @Override
  public void offsetChange(float xOffset, float yOffset,
                           float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
  {
  }

  @Override
  public void iconDropped(int x, int y)
  {
  }

  @Override
  public void onLongClickStart(float x, float y)
  {
  }

  @Override
  public void onLongClickEnd()
  {
  }

  @Override
  public void onScrollStart(float x, float y)
  {
  }

  @Override
  public void onScrollEnd(float x, float y)
  {
  }

  @Override
  public void onLongClick(float x, float y)
  {
  }

  @Override
  public void onLauncherVisible()
  {
  }

  @Override
  public void onLauncherInvisible()
  {
  }

  @Override
  public void previewStateChange(boolean isPreview)
  {
    // Updates the preview half of the condition that tap checks before firing.
    this.previewModeFlag = isPreview;
  }

  @Override
  public void onLayerChanged(int layer)
  {
    // Taps only fire the gun while the launcher reports layer 100
    if (layer == 100)
    {
      onFiringLayer = true;
    } else
    {
      onFiringLayer = false;
    }
  }

  @Override
  public void onScreenChangeHeadTail(boolean isHead)
  {
  }
}
