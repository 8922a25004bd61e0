// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** No handler list of its own: it goes to the EntityDamageEvent handlers. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) { super(damagee, cause, damage); this.damager = damager; }

	public Entity getDamager() { return damager; }
}
