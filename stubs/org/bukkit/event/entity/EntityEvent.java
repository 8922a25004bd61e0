// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
	protected Entity entity;

	public EntityEvent(Entity what) { entity = what; }

	public Entity getEntity() { return entity; }
	public EntityType getEntityType() { return entity.getType(); }
}
