/*
 * Runnable posted for setting type 1; it makes the receiver's scene create its artillery shell
 * again.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

class ReloadRunnable implements Runnable {

    final SettingChangeReceiver receiver;

    ReloadRunnable(SettingChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.scene.createArtilleryShell();
    }
}
