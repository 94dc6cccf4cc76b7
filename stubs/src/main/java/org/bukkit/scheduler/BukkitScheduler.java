// Stand-in for Bukkit's BukkitScheduler: the server runs the queued tasks once a tick.
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {

    private final Queue<Runnable> queue = new ArrayDeque<>();

    public void runTask(JavaPlugin plugin, Runnable task) { queue.add(task); }

    public void tick() {
        for (Runnable task; (task = queue.poll()) != null; ) task.run();
    }
}
