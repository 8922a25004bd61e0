// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerDeathEvent extends EntityEvent {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private String deathMessage;

	/**
	 * Extends EntityEvent directly, unlike Bukkit's EntityDeathEvent subclass, so there are no
	 * drops or experience.
	 */
	public PlayerDeathEvent(Player player, String deathMessage) { super(player); this.deathMessage = deathMessage; }

	@Override public Player getEntity() { return (Player) entity; }
	public String getDeathMessage() { return deathMessage; }
	public void setDeathMessage(String message) { deathMessage = message; }
}
