// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	/** Puts each @EventHandler method on the handler list of its parameter's event type. */
	void registerEvents(Listener listener, Plugin plugin);
	/** Runs the event's handlers now, by priority. */
	void callEvent(Event event);
}
