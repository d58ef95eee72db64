/*
 * Stand-in for what a phone does around this wallpaper: the system attaches the engine of
 * LiveWallpaperEntryService and shows it, and a GL thread draws its frames. Android here is
 * Robolectric's: the engine is driven on the main thread, while a thread of its own, as on a
 * phone, calls libGDX's renderer about 60 times a second with a GL10 that reports OpenGL ES 2.0,
 * and runFor lets the main looper run Android's messages and the delays they ask for. Touches go
 * in through the engine, tilt through Robolectric's sensor manager.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.elrilia.nextlauncher.liverpaper.christmassalvo.LiveWallpaperEntryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

public class WallpaperHost
{
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(WallpaperHost.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "") : null);

    public final LiveWallpaperEntryService service;
    public final WallpaperService.Engine engine;
    private final ServiceController<LiveWallpaperEntryService> controller;
    private final ShadowWallpaperEngine system;
    private final ShadowSensorManager sensors;
    private final Sensor accelerometer;
    private final AndroidGraphics graphics;
    private final ConcurrentLinkedQueue<Runnable> glTasks = new ConcurrentLinkedQueue<Runnable>();
    private final Thread glThread;
    private volatile boolean running = true;
    private volatile Throwable failure;
    /** When the host started, and how far the main looper's clock has moved since. */
    private final long started = System.nanoTime();
    private long advanced;

    /** Starts the wallpaper on a screen of width by height, in the preview or not. */
    public WallpaperHost(final int width, final int height, boolean preview)
    {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty())
        {
            sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        controller = Robolectric.buildService(LiveWallpaperEntryService.class).create();
        service = controller.get();
        engine = service.onCreateEngine();
        system = Shadow.extract(engine);
        system.preview = preview;
        engine.onCreate(engine.getSurfaceHolder());
        // Runs onCreateApplication.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();
        system.visible = true;
        engine.onVisibilityChanged(true);
        glThread = new Thread(() -> draw(width, height), "GLThread");
        glThread.start();
    }

    private void draw(int width, int height)
    {
        try
        {
            graphics.onSurfaceCreated(GL, null);
            graphics.onSurfaceChanged(GL, width, height);
            while (running)
            {
                long frameStart = System.nanoTime();
                for (Runnable task = glTasks.poll(); task != null; task = glTasks.poll())
                {
                    task.run();
                }
                graphics.onDrawFrame(GL);
                long left = 16 - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - frameStart);
                if (left > 0)
                {
                    Thread.sleep(left);
                }
            }
        }
        catch (Throwable t)
        {
            failure = t;
        }
    }

    /**
     * Lets frames come for millis while the main looper runs what is due; its clock moves with
     * the real time that passes.
     */
    public void runFor(long millis)
    {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        while (System.nanoTime() < end)
        {
            pump();
        }
    }

    /** Runs task on the render thread between two frames and hands back its result. */
    public <T> T onGlThread(Callable<T> task)
    {
        FutureTask<T> future = new FutureTask<T>(task);
        glTasks.add(future);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!future.isDone() && System.nanoTime() < end)
        {
            pump();
        }
        try
        {
            return future.get(0, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            checkFailure();
            throw new IllegalStateException(e);
        }
    }

    private void pump()
    {
        try
        {
            Thread.sleep(2);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        long due = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started) - advanced;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due));
        advanced += due;
        checkFailure();
    }

    /** The surface takes a new size, as when the phone turns. */
    public void resize(int width, int height)
    {
        onGlThread(() -> {
            graphics.onSurfaceChanged(GL, width, height);
            return null;
        });
    }

    /** A finger down and up at x, y, screen pixels from the top left. */
    public void tap(float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The accelerometer reads x, y, z. */
    public void tilt(float x, float y, float z)
    {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Hides the wallpaper, stops the frames and destroys the engine and the service. */
    public void stop()
    {
        running = false;
        try
        {
            glThread.join(10000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        system.visible = false;
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        controller.destroy();
        checkFailure();
    }

    private void checkFailure()
    {
        if (failure != null)
        {
            throw new IllegalStateException("the render thread failed", failure);
        }
    }
}
