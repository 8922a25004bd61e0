// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();
	PluginManager getPluginManager();
	Logger getLogger();
	String getVersion();
	Collection<? extends Player> getOnlinePlayers();
	Player getPlayer(UUID id);
	/** Case-insensitive name, then the shortest online name starting with it. */
	Player getPlayer(String name);
	OfflinePlayer getOfflinePlayer(UUID id);
	World getWorld(UUID id);
	List<World> getWorlds();
	Inventory createInventory(InventoryHolder holder, int size, String title);
}
