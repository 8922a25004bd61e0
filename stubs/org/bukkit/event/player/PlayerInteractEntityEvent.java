// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	protected Entity clicked;

	/**
	 * Bukkit's constructor also records the main hand, read by getHand; this stub keeps no hand.
	 */
	public PlayerInteractEntityEvent(Player who, Entity clicked) { super(who); this.clicked = clicked; }

	public Entity getRightClicked() { return clicked; }
}
