// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface World {
	UUID getUID();
	String getName();
	Environment getEnvironment();
	List<Player> getPlayers();
	Chunk getChunkAt(int x, int z);
	Block getBlockAt(int x, int y, int z);
	Block getBlockAt(Location loc);
	void spawnParticle(Particle particle, Location loc, int count);
	<T> void spawnParticle(Particle particle, Location loc, int count, T data);
	void playSound(Location loc, Sound sound, float volume, float pitch);

	enum Environment { NORMAL, NETHER, THE_END }
}
