/*
 * Manages the moving obstructions: a pool of bodies reused once inactive, seven spawners, a
 * 68-unit "decal" quad registered in the physics world, and spawn intervals derived from the
 * obstruction_frequence preference. startSpawning has to run before resetSpawning or clearBodies
 * because it creates the handler they use, and that handler's message 1 triggers each spawn.
 * updateBodies advances only active bodies each frame. An ending animation deactivates its target
 * so findFreeBody can hand it out again.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.elrilia.nextlauncher.liverpaper.engine.physics.BodySpec;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsWorld;
import com.evrotia.livewallpaper.animation.Animation;
import com.evrotia.livewallpaper.animation.AnimationListener;
import com.evrotia.livewallpaper.setting.PreferenceHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObstructionManager
        implements AnimationListener {

    private Context context;
    /**
     * Copy of bodies reused each frame by updateBodies, so bodies can change while that loop runs.
     */
    private List<PhysicsBody> snapshot;
    Handler handler;
    int baseInterval;
    List<PhysicsBody> bodies;

    int extraInterval;
    int fixedInterval;
    public ModelBuilder modelBuilder;
    SecureRandom random;
    List<ObstructionSpawner> spawners;
    List<Texture> textures;
    int variableInterval;
    PhysicsWorld world;

    public ObstructionManager(Context ctx, PhysicsWorld physicsworld, Texture... textureArgs) {
        bodies = new ArrayList<PhysicsBody>();
        snapshot = new ArrayList<PhysicsBody>();
        textures = new ArrayList<Texture>();
        modelBuilder = new ModelBuilder();
        random = new SecureRandom();
        // Placeholder values; readSettings at the end of the constructor overwrites all four
        // intervals.
        fixedInterval = 1500;
        variableInterval = 1500;
        baseInterval = 1500;
        extraInterval = 1800;
        spawners = new ArrayList<ObstructionSpawner>();
        context = ctx;
        world = physicsworld;
        for (Texture texture : textureArgs) {
            textures.add(texture);
        }

        // context and world are assigned first because buildDecal adds to world and readSettings
        // reads preferences through context.
        addSpawners();
        buildDecal();
        readSettings();
    }

    private void addSpawners() {
        // In every spawner the first coordinate and the last argument have opposite signs, for
        // example 200 with -500 and -200 with 500.
        spawners.add(new ObstructionSpawner(this, 200F, 80F, -120F, 0.0F, -500F));
        spawners.add(new ObstructionSpawner(this, -200F, 120F, -130F, 0.0F, 500F));
        spawners.add(new ObstructionSpawner(this, 200F, 40F, -120F, 0.0F, -550F));
        spawners.add(new ObstructionSpawner(this, -250F, 100F, -140F, 0.0F, 550F));
        spawners.add(new ObstructionSpawner(this, -200F, 20F, -110F, 0.0F, 550F));
        spawners.add(new ObstructionSpawner(this, 300F, 60F, -115F, 0.0F, -650F));
        spawners.add(new ObstructionSpawner(this, -250F, 140F, -125F, 0.0F, 550F));
    }

    private void buildDecal() {
        // Builds a 68 by 68 quad in the XY plane, facing +Z, with UVs covering the texture once,
        // and registers it under "decal".
        modelBuilder.begin();
        MeshPartBuilder meshpartbuilder = modelBuilder.part(
                "sky", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material());
        VertexInfo vertexinfo = new VertexInfo();
        vertexinfo.setPos(-34F, 34F, 0.0F);
        vertexinfo.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo.setUV(0.0F, 0.0F);
        VertexInfo vertexinfo1 = new VertexInfo();
        vertexinfo1.setPos(-34F, -34F, 0.0F);
        vertexinfo1.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo1.setUV(0.0F, 1.0F);
        VertexInfo vertexinfo2 = new VertexInfo();
        vertexinfo2.setPos(34F, -34F, 0.0F);
        vertexinfo2.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo2.setUV(1.0F, 1.0F);
        VertexInfo vertexinfo3 = new VertexInfo();
        vertexinfo3.setPos(34F, 34F, 0.0F);
        vertexinfo3.setNor(0.0F, 0.0F, 1.0F);
        vertexinfo3.setUV(1.0F, 0.0F);
        meshpartbuilder.rect(vertexinfo, vertexinfo1, vertexinfo2, vertexinfo3);
        Model model = modelBuilder.end();
        world.add("decal", new BodySpec(model, 0.0F));
    }

    // Returns the first body that is not currently active, or null if all are in use.
    final PhysicsBody findFreeBody() {
        // The loop stops at the first inactive body, so earlier entries in bodies are handed out
        // first.
        PhysicsBody physicsbody = null;
        Iterator<PhysicsBody> iterator = bodies.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            PhysicsBody physicsbody1 = iterator.next();
            if (!physicsbody1.isActive()) {
                physicsbody = physicsbody1;
            }
        } while (physicsbody == null);
        return physicsbody;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((PhysicsBody) animation.getTarget()).setActive(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void clearBodies() {
        PhysicsBody physicsbody;
        for (Iterator<PhysicsBody> iterator = bodies.iterator(); iterator.hasNext(); world.remove(physicsbody)) {
            physicsbody = iterator.next();
        }

        bodies.clear();
        // handler exists only after startSpawning. Dropping pending message 1 keeps a queued spawn
        // message from firing after the clear.
        handler.removeMessages(1);
    }

    public void readSettings() {
        // With the default frequency 1 the results are fixed 2000, variable 1000, base 3000, and
        // extra 300 raised to 500. With 2, 2^1.25 is about 2.378, giving fixed 840, variable
        // (3000-840)/2 = 1080, base 1500 and extra 1800. With 0 the float divisions are infinite,
        // so fixed and base become Integer.MAX_VALUE and the others fall to their floors of 200
        // and 500.
        int frequency = (new PreferenceHelper(context, "common_setting")).getInt("obstruction_frequence", 1);
        fixedInterval = (int) (2000D / Math.pow(frequency, 1.25D));
        variableInterval = (int) ((3000 - fixedInterval) * 1.0F / frequency);
        variableInterval = Math.max(200, variableInterval);
        Log.d("Obstruction", "mFixedIntervals=" + fixedInterval
                + "   mVariableInterval=" + variableInterval);
        baseInterval = (int) (3000F / frequency);
        baseInterval = Math.max(1000, baseInterval);
        extraInterval = 3300 - baseInterval;
        extraInterval = Math.max(500, extraInterval);
    }

    public void resetSpawning() {
        // Needs handler from startSpawning; it discards any delayed spawn message and queues one
        // for immediate delivery.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public void startSpawning() {
        // Creates the handler the other methods rely on and schedules the first spawn message 500
        // ms later.
        handler = new SpawnHandler(this);
        handler.sendEmptyMessageDelayed(1, 500L);
    }

    public void updateBodies(float delta) {
        snapshot.clear();
        snapshot.addAll(bodies);
        for (Iterator<PhysicsBody> iterator = snapshot.iterator(); iterator.hasNext(); ) {
            PhysicsBody physicsbody = iterator.next();
            // Only active bodies are kept awake and updated; inactive pool entries are skipped.
            if (physicsbody.isActive()) {
                // The active tag keeps active bodies awake so the physics engine does not put
                // them to sleep.
                physicsbody.body.setActivationState(Collision.ACTIVE_TAG);
                physicsbody.update(delta);
            }
        }

    }
}
