package com.elrilia.nextlauncher.liverpaper.christmassalvo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Gdx;

/**
 * Turns spawn messages into work on the render thread. It runs on the main looper, since the
 * render thread that may create it has none.
 */
class SpawnHandler extends Handler
{

    final ObstructionManager manager;

    SpawnHandler(ObstructionManager manager)
    {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Only message 1 starts a spawn; any other message is ignored.
        switch(message.what)
        {
        default:
            return;

        case 1:
            break;
        }
        // The spawn runs later on the render thread, not on the handler thread.
        Gdx.app.postRunnable(new SpawnRunnable(this));
    }
}
