// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A block position of a world; its material is kept by the world. */
public interface Block {
	Material getType();
	void setType(Material type);
	World getWorld();
	int getX();
	int getY();
	int getZ();
	Location getLocation();
	Chunk getChunk();
	BlockState getState();
	Block getRelative(BlockFace face);
	boolean isEmpty();
	/** Turns the block to air (drops are not simulated). */
	boolean breakNaturally();
}
