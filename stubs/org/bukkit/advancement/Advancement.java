// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.advancement;

import org.bukkit.NamespacedKey;

public interface Advancement {
	NamespacedKey getKey();
}
