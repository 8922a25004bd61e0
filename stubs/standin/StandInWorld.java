// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

/** A world of blocks: BEDROCK at y 0, STONE up to 62, GRASS_BLOCK at 63, AIR above and below, unless set. */
public class StandInWorld implements World {
	private final StandInServer server;
	private final String name;
	private final Environment environment;
	private final UUID uid;
	private final Map<Long, ChunkImpl> chunks = new HashMap<>();
	private final Map<List<Integer>, Material> blocks = new HashMap<>();

	public StandInWorld(StandInServer server, String name, Environment environment) {
		this.server = server; this.name = name; this.environment = environment;
		uid = UUID.nameUUIDFromBytes(("world:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Material type(int x, int y, int z) {
		Material m = blocks.get(List.of(x, y, z));
		return m != null ? m : y < 0 || y > 63 ? Material.AIR : y == 0 ? Material.BEDROCK : y < 63 ? Material.STONE : Material.GRASS_BLOCK;
	}

	public void setType(int x, int y, int z, Material m) { blocks.put(List.of(x, y, z), m); }

	@Override public UUID getUID() { return uid; }
	@Override public String getName() { return name; }
	@Override public Environment getEnvironment() { return environment; }

	@Override public List<Player> getPlayers() {
		List<Player> r = new ArrayList<>();
		for (StandInPlayer p : server.online())
			if (p.getWorld() == this) r.add(p);
		return r;
	}

	@Override public Chunk getChunkAt(int x, int z) { return chunks.computeIfAbsent((long) x << 32 | z & 0xFFFFFFFFL, k -> new ChunkImpl(x, z)); }
	@Override public Block getBlockAt(int x, int y, int z) { return new BlockImpl(x, y, z); }
	@Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
	/**
	 * The location is ignored here; only the world name, particle name and count are passed on,
	 * whereas Bukkit spawns the particles at the location.
	 */
	@Override public void spawnParticle(Particle particle, Location loc, int count) { server.particle(name, particle.name(), count); }
	@Override public <T> void spawnParticle(Particle particle, Location loc, int count, T data) { server.particle(name, particle.name(), count); }
	/**
	 * Volume and pitch are ignored in this stub.
	 */
	@Override public void playSound(Location loc, Sound sound, float volume, float pitch) { server.tell(name, "(sound) " + sound + " at " + StandInServer.at(loc)); }
	@Override public String toString() { return "World{" + name + "}"; }

	public final class ChunkImpl implements Chunk {
		private final int x, z;

		ChunkImpl(int x, int z) { this.x = x; this.z = z; }

		@Override public int getX() { return x; }
		@Override public int getZ() { return z; }
		@Override public World getWorld() { return StandInWorld.this; }
		@Override public String toString() { return "Chunk{" + name + " " + x + "," + z + "}"; }
	}

	/** A position; equal to any block object of the same world and position. Not serialisable, as on a server. */
	public final class BlockImpl implements Block {
		private final int x, y, z;

		BlockImpl(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

		@Override public Material getType() { return type(x, y, z); }
		@Override public void setType(Material m) { StandInWorld.this.setType(x, y, z, m); }
		@Override public World getWorld() { return StandInWorld.this; }
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public int getZ() { return z; }
		@Override public Location getLocation() { return new Location(StandInWorld.this, x, y, z); }
		@Override public Chunk getChunk() { return getChunkAt(x >> 4, z >> 4); }
		@Override public BlockState getState() { return new StateImpl(this, getType()); }
		@Override public Block getRelative(BlockFace f) { return new BlockImpl(x + f.getModX(), y + f.getModY(), z + f.getModZ()); }
		@Override public boolean isEmpty() { return getType() == Material.AIR; }

		/**
		 * Only sets the block to AIR; unlike a server, nothing is dropped.
		 */
		@Override public boolean breakNaturally() {
			if (isEmpty()) return false;
			setType(Material.AIR);
			return true;
		}

		@Override public boolean equals(Object o) {
			return o instanceof BlockImpl && ((BlockImpl) o).getWorld() == getWorld() && ((BlockImpl) o).x == x && ((BlockImpl) o).y == y && ((BlockImpl) o).z == z;
		}

		@Override public int hashCode() { return Objects.hash(name, x, y, z); }
		@Override public String toString() { return "Block{" + name + " " + x + "," + y + "," + z + " " + getType() + "}"; }
	}

	public static final class StateImpl implements BlockState {
		private final Block block;
		private Material type;

		public StateImpl(Block block, Material type) { this.block = block; this.type = type; }

		@Override public Material getType() { return type; }
		@Override public void setType(Material type) { this.type = type; }
		@Override public Block getBlock() { return block; }
		@Override public World getWorld() { return block.getWorld(); }
		@Override public Chunk getChunk() { return block.getChunk(); }
		@Override public Location getLocation() { return block.getLocation(); }

		/**
		 * The force flag is ignored and the stored type is always written, unlike Bukkit, where
		 * without force a block whose type has changed since the snapshot is left as it is and
		 * false is returned.
		 */
		@Override public boolean update(boolean force) {
			block.setType(type);
			return true;
		}

		@Override public String toString() { return "BlockState{" + block + " -> " + type + "}"; }
	}
}
