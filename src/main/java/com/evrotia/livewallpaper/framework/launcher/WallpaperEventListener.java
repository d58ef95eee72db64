package com.evrotia.livewallpaper.framework.launcher;

/**
 * 壁纸接收桌面事件的接口类
 *
 */
public interface WallpaperEventListener {
	/**
	 * 当桌面开始滑动（翻页）时，该方法被调用
	 * @param x 屏幕X坐标点
	 * @param y 屏幕Y坐标点
	 */
    void onScrollStart(float x,float y);
    
    /**
     * 当桌面结束滑动（翻页）时，该方法被调用
     * @param x 屏幕X坐标点
	 * @param y 屏幕Y坐标点
     */
    void onScrollEnd(float x,float y);
    
    /**
     * 当桌面上有Widget或者应用程序快捷方式开始长按时，该方法被调用
     * @param x 屏幕X坐标点
     * @param y 屏幕Y坐标点 
     */
    void onLongClickStart(float x,float y);
    
    /**
     * 桌面上的Widget或者应用程序快捷方式结束长按时，该方法被调用
     */
    void onLongClickEnd();

    /**
     * 当桌面从Invisible状态切换到Visible状态时，该方法被被调用
     */
    void onLauncherVisible();
    
    /**
     * 当桌面从Visible状态切换到Invisible状态被调用，该方法被被调用
     */
    void onLauncherInvisible();
    
    /**
     *  桌面进入某个层时被调用该方法
     * @param layer 层对应的编号
     */
    void onLayerChanged(int layer);
    
    
    /**
     *  桌面上某个软件图标或者Widget被长按时触发改方法
     * @param x 屏幕X坐标点
     * @param y 屏幕Y坐标点
     */
    void onLongClick(float x,float y);
    
    /**
     * 桌面在首屏与尾屏之间切换时被调用
     */
    void onScreenChangeHeadTail(boolean isHeadToTail);
    
}
