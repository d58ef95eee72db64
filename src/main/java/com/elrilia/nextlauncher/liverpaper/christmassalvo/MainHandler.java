/*
 * Runs delayed messages on the looper it was created on: 0 arrives after the gift return
 * animation, 1 after onStart; gift resetting is handed to the render thread.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;

class MainHandler extends Handler {
   final ChristmasWallpaper scene;

   MainHandler(ChristmasWallpaper scene) {
      this.scene = scene;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
      case 0:
         // Gifts have returned to their places: hand them back to physics
         Gdx.app.postRunnable(new ResetGiftsTask(this));
         break;
      case 1:
         // Requires obstructions from setup stage 18.
         this.scene.obstructions.startSpawning();
         break;
      default:
         break;
      }
   }
}
