// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event;

public abstract class Event {
	public Event() {}
	public Event(boolean isAsync) {}

	public String getEventName() { return getClass().getSimpleName(); }

	public abstract HandlerList getHandlers();

	public enum Result { DENY, DEFAULT, ALLOW }
}
