// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	EntityType getType();
	UUID getUniqueId();
	String getName();
	Location getLocation();
	World getWorld();
	double getHeight();
	/** Moves the entity (for a player, fires PlayerTeleportEvent first); false if refused. */
	boolean teleport(Location loc);
	void setVelocity(Vector velocity);
	Vector getVelocity();
	Entity getVehicle();
	List<Entity> getPassengers();
}
