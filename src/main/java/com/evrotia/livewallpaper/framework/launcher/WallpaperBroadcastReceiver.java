/*
 * Turns launcher broadcasts into WallpaperEventListener callbacks. onReceive accepts only the one
 * action string checked below and reads the event type from the key_event_type extra. For each
 * event type it recognises, it reads that event's extras once and passes the same values first to
 * the listener given to the constructor, then to each entry of listeners when that list is not
 * null. Other actions, a missing event type or an unrecognised one are ignored. Coordinates arrive
 * as int extras and are widened to float before dispatch.
 */
package com.evrotia.livewallpaper.framework.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 当桌面向壁纸发送广播的时候，该类用于接收Intent
 *
 */
public class WallpaperBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Main listener, set only by the constructor. Every branch except the head/tail one calls it
	 * without a null check, so the receiver must be built with a non-null listener.
	 */
	private WallpaperEventListener listener;
	
	/**
	 * Further listeners that get each event after the main listener; dispatch skips them while
	 * this field is null.
	 */
	private ArrayList<WallpaperEventListener> listeners;
	
	public WallpaperBroadcastReceiver(WallpaperEventListener eventListener) {
		listener = eventListener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("state", "WallpaperBroadcastReceiver onReceive action = " + action);
		if(action.equals("com.elrilia.nextlauncher.livewallpaper.event")) {
			String eventType = intent.getStringExtra("key_event_type");
			// A broadcast with the right action but no event type does nothing.
			if(eventType != null) {
				if(eventType.equals("key_event_type_longclick_start")) {
					// Long-press start reads different extra keys from the other touch events, and
					// it falls back to 0 rather than -1 when a key is absent.
					float touchX = intent.getIntExtra("key_touch_offset_x", 0);
					float touchY = intent.getIntExtra("key_touch_offset_y", 0);
					Log.i("cycle", "接收桌面的长按事件......对象编号" + this.toString());
					listener.onLongClickStart(touchX, touchY);
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onLongClickStart(touchX, touchY);
						}
					}
					
					
				} else if(eventType.equals("key_event_type_scroll_start")) {
					// An absent coordinate arrives as -1.0f.
					float touchX = intent.getIntExtra("key_event_touch_x", -1);
					float touchY = intent.getIntExtra("key_event_touch_y", -1);
					listener.onScrollStart(touchX, touchY);
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onScrollStart(touchX, touchY);
						}
					}
				} else if(eventType.equals("key_event_type_scroll_end")) {
					float touchX = intent.getIntExtra("key_event_touch_x", -1);
					float touchY = intent.getIntExtra("key_event_touch_y", -1);
					listener.onScrollEnd(touchX, touchY);
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onScrollEnd(touchX, touchY);
						}
					}
					
				} else if(eventType.equals("key_event_type_longclick_end")) {
					// The end of a long press carries no coordinates.
					listener.onLongClickEnd();
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onLongClickEnd();
						}
					}
					
				} else if(eventType.equals("key_event_type_longclick")) {
					float touchX = intent.getIntExtra("key_event_touch_x", -1);
					float touchY = intent.getIntExtra("key_event_touch_y", -1);
					listener.onLongClick(touchX, touchY);
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onLongClick(touchX, touchY);
						}
					}
					
				} else if(eventType.equals("launcher_visible")) {
					listener.onLauncherVisible();
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onLauncherVisible();
						}
					}
					
				} else if(eventType.equals("launcher_invisible")) {
					listener.onLauncherInvisible();
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onLauncherInvisible();
						}
					}
					
				} else if(eventType.equals("event_change_layer")) {
					// Becomes -1 when launcher_layer is absent, and is passed on unchanged.
					int layer = intent.getIntExtra("launcher_layer", -1);
					listener.onLayerChanged(layer);
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							l.onLayerChanged(layer);
						}
					}
					
				} else if (eventType.equals("screenchange_between_headandtail")){
					// Becomes false when screen_change_type is absent.
					boolean isHeadToTail = intent.getBooleanExtra("screen_change_type", false);
					// Only this branch tolerates a null main listener or null entries in the list.
					if (listener != null) {
						listener.onScreenChangeHeadTail(isHeadToTail);
					}
					
					if (listeners != null) {
						Iterator<WallpaperEventListener> it = listeners.iterator();
						while (it.hasNext()) {
							WallpaperEventListener l = it.next();
							if (l != null) {
								l.onScreenChangeHeadTail(isHeadToTail);
							}
						}
					}
				}
			}
			

		}
	}

}
