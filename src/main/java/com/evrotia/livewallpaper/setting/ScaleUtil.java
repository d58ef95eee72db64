/*
 * Holds static display-scale values and converts pixel values to dp units by dividing by scale.
 */
package com.evrotia.livewallpaper.setting;

import java.lang.reflect.Method;

public class ScaleUtil
{
	public static float scale = 1f;
	public static int smallSize = 15;
	public static int largeSize = 25;
	public static boolean flag = false;
	private static Class targetClass = null;
	private static Method getterMethod = null;
	private static Method setterMethod = null;

	/**
	 * px转换为dp
	 * @param pxValue 待转换值
	 * @return 转换后的dp值
	 */
	public static int toDpUnits(float pxValue)
	{
		// The cast truncates toward zero: with scale 1.5, 100 px gives 66. While scale keeps its
		// initial 1, the result is the truncated pixel value.
		return (int) (pxValue / scale);
	}
}
