/*
 * Stand-in for Android's GL binding, whose class set-up needs the device's GPU driver: EGL10's
 * constants make one. Nothing calls it; WallpaperHost draws with a GL10 of its own.
 */
package com.google.android.gles_jni;

public class GLImpl
{
}
