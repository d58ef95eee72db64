package com.elrilia.nextlauncher.liverpaper.christmassalvo;

/**
 * Posted for setting type 2; does nothing while releaseTarget is null.
 */
class ReleaseRunnable implements Runnable {

    final SettingChangeReceiver receiver;

    ReleaseRunnable(SettingChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if(receiver.scene.releaseTarget != null) {
            receiver.scene.releaseTarget.release();
        }
    }
}
