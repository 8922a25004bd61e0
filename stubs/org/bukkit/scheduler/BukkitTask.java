// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.scheduler;

public interface BukkitTask {
	int getTaskId();
	boolean isCancelled();
	void cancel();
}
