// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An open window: top inventory (raw slots 0..size-1) above the player's own. */
public interface InventoryView {
	String getTitle();
	Inventory getTopInventory();
	Inventory getBottomInventory();
	HumanEntity getPlayer();
	ItemStack getItem(int rawSlot);
	void setItem(int rawSlot, ItemStack item);
}
