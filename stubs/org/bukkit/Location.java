// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public void setWorld(World w) { world = w; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double v) { x = v; }
	public void setY(double v) { y = v; }
	public void setZ(double v) { z = v; }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }
	public void setYaw(float v) { yaw = v; }
	public void setPitch(float v) { pitch = v; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Chunk getChunk() { return world.getChunkAt(getBlockX() >> 4, getBlockZ() >> 4); }
	public Block getBlock() { return world.getBlockAt(this); }

	public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }

	/**
	 * Ignores which worlds the two locations are in, whereas Bukkit throws
	 * IllegalArgumentException when the other location is null or in a different world.
	 */
	public double distance(Location o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }

	/** Unit vector the yaw and pitch (degrees) point to. */
	public Vector getDirection() {
		double ry = Math.toRadians(yaw), rp = Math.toRadians(pitch), h = Math.cos(rp);
		return new Vector(-h * Math.sin(ry), -Math.sin(rp), h * Math.cos(ry));
	}

	@Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

	@Override public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		// Compares coordinates with ==, so 0.0 equals -0.0 and NaN never matches, while Bukkit
		// compares their bit patterns.
		return Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
	}

	@Override public int hashCode() { return Objects.hash(world, x, y, z, yaw, pitch); }

	@Override public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
