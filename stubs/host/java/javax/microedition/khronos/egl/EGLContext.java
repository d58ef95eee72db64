/*
 * Stand-in for Android's EGL entry point, which needs the device's GPU driver. It is compiled
 * ahead of android-all on the class path of the tests and of the start: its EGL answers
 * eglChooseConfig with one config, so that libGDX sees OpenGL ES 2.0, and every other call with
 * nothing. WallpaperHost draws the frames without EGL.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

public abstract class EGLContext
{
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig"))
                {
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL()
    {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
