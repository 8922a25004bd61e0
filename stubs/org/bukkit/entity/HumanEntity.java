// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {
	PlayerInventory getInventory();
	InventoryView openInventory(Inventory inventory);
	/** The view open now (the player's own inventory when nothing else is). */
	InventoryView getOpenInventory();
	void closeInventory();
}
