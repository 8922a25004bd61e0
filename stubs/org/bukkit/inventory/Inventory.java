// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.inventory;

public interface Inventory {
	int getSize();
	/** The stack in the slot (live), or null when empty. */
	ItemStack getItem(int slot);
	/** Stores a copy; null or AIR empties the slot. */
	void setItem(int slot, ItemStack item);
	ItemStack[] getContents();
	void clear();
}
