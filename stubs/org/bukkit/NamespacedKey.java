// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

/** A key such as minecraft:story/mine_stone. */
public final class NamespacedKey {
	private final String namespace, key;

	public NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }

	public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

	public String getNamespace() { return namespace; }
	public String getKey() { return key; }
	@Override public boolean equals(Object o) { return o instanceof NamespacedKey && o.toString().equals(toString()); }
	@Override public int hashCode() { return toString().hashCode(); }
	@Override public String toString() { return namespace + ":" + key; }
}
