package com.elrilia.nextlauncher.liverpaper.christmassalvo;

/**
 * Posted for setting type 2; the obstructions read the new frequency, once they exist.
 */
class ObstructionSettingRunnable implements Runnable {

    final SettingChangeReceiver receiver;

    ObstructionSettingRunnable(SettingChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if(receiver.scene.obstructions != null) {
            receiver.scene.obstructions.readSettings();
        }
    }
}
