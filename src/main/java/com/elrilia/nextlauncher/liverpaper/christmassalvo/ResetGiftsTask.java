/*
 * Runs on the render thread after the gift return animation: it gives every gift back to physics,
 * empties the shared hit list and resets obstruction spawning.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.physics.bullet.collision.btCollisionObject.CollisionFlags;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;

class ResetGiftsTask implements Runnable {
   final MainHandler handler;

   ResetGiftsTask(MainHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      for (PhysicsBody gift : this.handler.scene.giftTargets.keySet()) {
         // Clear the kinematic flag so the gift is simulated again
         gift.body.setCollisionFlags(gift.body.getCollisionFlags() & ~CollisionFlags.CF_KINEMATIC_OBJECT);
      }

      // With the list empty, shakes refresh nothing until more than 6 hits recur.
      this.handler.scene.hitList.clear();
      if (this.handler.scene.obstructions != null) {
         this.handler.scene.obstructions.resetSpawning();
      }
   }
}
