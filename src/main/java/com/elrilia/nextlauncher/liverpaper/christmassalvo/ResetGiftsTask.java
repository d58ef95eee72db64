/*
 * Runs on the render thread after the gift return animation: it gives every gift back to physics,
 * empties the shared hit list and resets obstruction spawning.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;

class ResetGiftsTask implements Runnable {
   final MainHandler handler;

   ResetGiftsTask(MainHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      for (PhysicsBody gift : this.handler.outer.giftTargets.keySet()) {
         // Clear the kinematic flag so the gift is simulated again
         gift.body.setCollisionFlags(gift.body.getCollisionFlags() & -3);
      }

      // With the list empty, shakes refresh nothing until more than 6 hits recur.
      this.handler.outer.hitList.clear();
      if (this.handler.outer.obstructions != null) {
         this.handler.outer.obstructions.resetSpawning();
      }
   }
}
