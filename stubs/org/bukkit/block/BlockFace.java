// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.block;

public enum BlockFace {
	/**
	 * Only the six axis faces; Bukkit also has SELF and the diagonal faces.
	 */
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

	private final int x, y, z;

	BlockFace(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

	public int getModX() { return x; }
	public int getModY() { return y; }
	public int getModZ() { return z; }
	public BlockFace getOppositeFace() { return values()[ordinal() < 4 ? (ordinal() + 2) % 4 : ordinal() ^ 1]; }
}
