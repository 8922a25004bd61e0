// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Every task, "async" ones too, runs on the server's tick, never inside the call that schedules it. */
public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
	/** A period below 1 counts as 1. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
	BukkitTask runTask(Plugin plugin, Runnable task);
	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
	void cancelTask(int taskId);
	/** True while the task waits to run (a repeating one until cancelled). */
	boolean isQueued(int taskId);
}
