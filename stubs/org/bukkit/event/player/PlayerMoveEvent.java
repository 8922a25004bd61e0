// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private Location from, to;

	public PlayerMoveEvent(Player who, Location from, Location to) { super(who); this.from = from; this.to = to; }

	public Location getFrom() { return from; }
	/**
	 * These setters accept anything; Bukkit throws IllegalArgumentException for a null location or
	 * world.
	 */
	public void setFrom(Location from) { this.from = from; }
	public Location getTo() { return to; }
	public void setTo(Location to) { this.to = to; }
}
