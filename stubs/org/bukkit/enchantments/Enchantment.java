// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.enchantments;

public final class Enchantment {
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");
	private static final Enchantment[] ALL = { PROTECTION_ENVIRONMENTAL };
	private final String name;

	private Enchantment(String name) { this.name = name; }

	public String getName() { return name; }

	public static Enchantment getByName(String name) {
		for (Enchantment e : ALL)
			if (e.name.equals(name)) return e;
		return null;
	}

	@Override public String toString() { return "Enchantment[" + name + "]"; }
}
