/*
 * Stand-in for the GPU behind GLES20, which this machine lacks: it extends Robolectric's
 * ShadowGLES20 with the IntBuffer forms that libGDX calls, so that its shaders compile and link,
 * its buffers get ids and it finds texture units. Nothing is drawn.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo.host;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20
{
    private static int bufferCount;

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params)
    {
        params.put(params.position(), 16);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params)
    {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params)
    {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static synchronized void glGenBuffers(int n, IntBuffer buffers)
    {
        for (int i = 0; i < n; i++)
        {
            buffers.put(buffers.position() + i, ++bufferCount);
        }
    }

    @Implementation
    protected static synchronized void glGenBuffers(int n, int[] buffers, int offset)
    {
        for (int i = 0; i < n; i++)
        {
            buffers[offset + i] = ++bufferCount;
        }
    }

    @Implementation
    protected static String glGetString(int name)
    {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }
}
