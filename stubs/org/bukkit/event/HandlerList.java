// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/** The handlers of one event type, kept in priority order (LOWEST first, then by registration). */
public class HandlerList {
	private static final List<HandlerList> ALL = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	private record Handler(Object listener, Method method, EventPriority priority, boolean ignoreCancelled) {}

	public HandlerList() {
		synchronized (ALL) { ALL.add(this); }
	}

	public void register(Listener listener, Method method, EventPriority priority, boolean ignoreCancelled) {
		int i = 0;
		while (i < handlers.size() && handlers.get(i).priority.ordinal() <= priority.ordinal()) i++;
		method.setAccessible(true);
		handlers.add(i, new Handler(listener, method, priority, ignoreCancelled));
	}

	public int size() { return handlers.size(); }

	/** Calls every handler taking this kind of event; one that throws is logged and the rest still run. */
	public void call(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
			if (h.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.listener.getClass().getName(), e.getCause());
			} catch (IllegalAccessException e) {
				// Here this is thrown; in Bukkit such a failure is logged like a handler's own
				// exception, and the other handlers still run.
				throw new IllegalStateException(e);
			}
		}
	}

	/** Empties every handler list (a server does this when its plug-ins are disabled). */
	public static void unregisterAll() {
		synchronized (ALL) {
			for (HandlerList l : ALL) l.handlers.clear();
		}
	}
}
