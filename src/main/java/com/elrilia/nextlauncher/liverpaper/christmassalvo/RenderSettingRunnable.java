/*
 * Runnable posted for setting type 4; it makes the receiver's scene apply its render setting.
 */
package com.elrilia.nextlauncher.liverpaper.christmassalvo;

class RenderSettingRunnable implements Runnable {

    final SettingChangeReceiver receiver;

    RenderSettingRunnable(SettingChangeReceiver receiver) {
        this.receiver = receiver;

    }

    @Override
    public void run() {
        receiver.scene.applyRenderSetting();
    }
}
