/*
 * Wraps the scene's scatterGifts call as a Runnable so it can be queued and run later.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

class RefreshRunnable implements Runnable {

    final ChristmasWallpaper scene;

    RefreshRunnable(ChristmasWallpaper scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.scatterGifts();
    }
}
