// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.projectiles;

/** What can shoot a projectile (here: a player). */
public interface ProjectileSource {
}
