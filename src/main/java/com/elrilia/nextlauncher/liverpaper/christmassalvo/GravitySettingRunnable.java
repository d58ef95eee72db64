/*
 * Runnable posted for setting type 3; it makes the receiver's scene reload its gravity setting.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

class GravitySettingRunnable implements Runnable {

    final SettingChangeReceiver receiver;

    GravitySettingRunnable(SettingChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.scene.loadGravitySetting();
    }
}
