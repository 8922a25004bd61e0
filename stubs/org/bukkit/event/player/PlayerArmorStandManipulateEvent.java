// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** Has its own handler list: it does not reach PlayerInteractEntityEvent handlers. */
public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }

	public PlayerArmorStandManipulateEvent(Player who, ArmorStand clicked) { super(who, clicked); }

	@Override public ArmorStand getRightClicked() { return (ArmorStand) clicked; }
}
