// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	/** AIR when the hand is empty. */
	ItemStack getItemInMainHand();
	void setItemInMainHand(ItemStack item);
}
