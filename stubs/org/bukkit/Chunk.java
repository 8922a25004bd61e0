// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

/** One object per world and chunk coordinates. */
public interface Chunk {
	int getX();
	int getZ();
	World getWorld();
}
