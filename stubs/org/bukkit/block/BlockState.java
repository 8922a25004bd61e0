// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A snapshot of a block: position and material at the time it was taken. */
public interface BlockState {
	Material getType();
	void setType(Material type);
	Block getBlock();
	World getWorld();
	Chunk getChunk();
	Location getLocation();
	/** Writes the snapshot's material back to the world. */
	boolean update(boolean force);
}
