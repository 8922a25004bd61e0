// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	UUID getUniqueId();
	String getName();
	boolean isOnline();
	/** The online player, or null. */
	Player getPlayer();
}
