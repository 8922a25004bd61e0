// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
	boolean hasDisplayName();
	/** "" when unset. */
	String getDisplayName();
	void setDisplayName(String name);
	boolean hasLore();
	/** A copy, or null. */
	List<String> getLore();
	void setLore(List<String> lore);
	void addItemFlags(ItemFlag... flags);
	Set<ItemFlag> getItemFlags();
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
	Map<Enchantment, Integer> getEnchants();
	ItemMeta clone();
}
