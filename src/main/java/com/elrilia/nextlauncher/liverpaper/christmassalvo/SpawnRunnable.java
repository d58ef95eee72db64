package com.elrilia.nextlauncher.liverpaper.christmassalvo;

/**
 * One obstruction spawn on the render thread, from a spawner picked at random; it then asks
 * for the next spawn after the fixed interval and a random share of the variable one.
 */
class SpawnRunnable implements Runnable
{
    final SpawnHandler handler;

    SpawnRunnable(SpawnHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        ObstructionManager manager = handler.manager;
        ObstructionSpawner spawner = manager.spawners.get(
                manager.random.nextInt(manager.spawners.size()));
        spawner.spawn();
        // Asked of the manager's current handler, which resetSpawning can clear.
        manager.handler.sendEmptyMessageDelayed(1,
                manager.fixedInterval + manager.random.nextInt(manager.variableInterval));
    }
}
