// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Extends Event directly, while in Bukkit it extends VehicleEvent, which supplies getVehicle.
 */
public class VehicleDestroyEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Vehicle vehicle;
	private final Entity attacker;

	public VehicleDestroyEvent(Vehicle vehicle, Entity attacker) { this.vehicle = vehicle; this.attacker = attacker; }

	public Vehicle getVehicle() { return vehicle; }
	/** May be null. */
	public Entity getAttacker() { return attacker; }
}
