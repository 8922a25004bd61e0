// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.Meta;

/** A stack of items; its meta is copied on every get and set. */
public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private Meta meta;

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	/** A fresh copy (a BannerMeta for banners), or null for AIR. */
	public ItemMeta getItemMeta() { return type == Material.AIR ? null : Meta.of(type, meta); }

	public boolean hasItemMeta() { return meta != null && !meta.equals(Meta.of(type, null)); }

	public boolean setItemMeta(ItemMeta m) {
		meta = m == null ? null : Meta.of(type, (Meta) m);
		return true;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		ItemMeta m = getItemMeta();
		m.addEnchant(ench, level, true);
		setItemMeta(m);
	}

	@Override public ItemStack clone() {
		ItemStack c = new ItemStack(type, amount);
		c.setItemMeta(meta);
		return c;
	}

	@Override public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) return false;
		ItemStack s = (ItemStack) o;
		return s.type == type && s.amount == amount && Objects.equals(s.getItemMeta(), getItemMeta());
	}

	@Override public int hashCode() { return Objects.hash(type, amount, getItemMeta()); }

	@Override public String toString() { return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }
}
