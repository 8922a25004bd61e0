// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Tasks by id, run on tick(); a task is due delay ticks after it was scheduled and never runs inside the scheduling call. */
public class Scheduler implements BukkitScheduler {
	private final StandInServer server;
	private final Map<Integer, Task> queued = new LinkedHashMap<>();
	private long now;
	private int nextId = 1;

	public Scheduler(StandInServer server) { this.server = server; }

	public final class Task implements BukkitTask {
		private final int id;
		private final Runnable body;
		private final long period;
		private long due;
		private boolean cancelled;

		Task(Runnable body, long delay, long period) {
			id = nextId++; this.body = body; this.period = period;
			due = now + Math.max(0, delay);
			queued.put(id, this);
		}

		@Override public int getTaskId() { return id; }
		@Override public boolean isCancelled() { return cancelled; }
		@Override public void cancel() { cancelTask(id); }
	}

	public long currentTick() { return now; }

	/** One tick: runs every due task, by due time then id, including those the tasks schedule with no delay. */
	public void tick() {
		now++;
		for (int runs = 0; runs < 100000; runs++) {
			Task next = null;
			for (Task t : queued.values())
				if (t.due <= now && (next == null || t.due < next.due)) next = t;
			if (next == null) {
				// A tick that ran tasks ends in a later millisecond than its tasks did, so the plug-in's clock-made ids differ between ticks (a server's tick lasts 50 ms).
				long end = System.currentTimeMillis();
				while (runs > 0 && System.currentTimeMillis() == end) Thread.onSpinWait();
				return;
			}
			if (next.period < 0) queued.remove(next.id);
			else next.due = now + Math.max(1, next.period);
			try {
				next.body.run();
			} catch (Throwable e) {
				server.error("Task #" + next.id + " generated an exception", e);
			}
		}
		server.error("More than 100000 task runs in tick " + now + "; the rest waits for the next tick", null);
	}

	public void cancelAll() {
		for (Task t : queued.values()) t.cancelled = true;
		queued.clear();
	}

	@Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return new Task(task, delay, -1).id; }
	@Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }
	@Override public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return new Task(task, delay, Math.max(1, period)).id; }
	@Override public BukkitTask runTask(Plugin plugin, Runnable task) { return new Task(task, 0, -1); }
	@Override public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return new Task(task, 0, -1); }

	@Override public void cancelTask(int taskId) {
		Task t = queued.remove(taskId);
		if (t != null) t.cancelled = true;
	}

	@Override public boolean isQueued(int taskId) { return queued.containsKey(taskId); }
}
