/*
 * Reacts to Bullet contact callbacks by painting each matched body red and recording it once in
 * the scene's hit list. The add that brings the list to 36 distinct bodies starts the scene's
 * celebration. The two sides of a contact are handled separately, so one contact can record two
 * bodies.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.utils.Array;
import com.elrilia.nextlauncher.liverpaper.engine.physics.PhysicsBody;

public class ContactHighlighter extends ContactListener {

    /**
     * Must be set before contacts arrive, because the user values from Bullet are used as indexes
     * into it.
     */
    public Array<PhysicsBody> bodies;
    final ChristmasWallpaper scene;

    public ContactHighlighter(ChristmasWallpaper scene) {
        super();
        this.scene = scene;
    }

    @Override
    public void onContactStarted(int userValue0, boolean match0, int userValue1, boolean match1) {
        if (match0) {
            PhysicsBody physicsbody = bodies.get(userValue0);
            physicsbody.setColor(Color.RED);
            if (!scene.hitList.contains(physicsbody)) {
                scene.hitList.add(physicsbody);
                if (scene.hitList.size() == 36) {
                    scene.startCelebration();
                }
            }
        }
        if (match1) {
            PhysicsBody physicsbody1 = bodies.get(userValue1);
            physicsbody1.setColor(Color.RED);
            if (!scene.hitList.contains(physicsbody1)) {
                scene.hitList.add(physicsbody1);
                if (scene.hitList.size() == 36) {
                    scene.startCelebration();
                }
            }
        }
    }
}
