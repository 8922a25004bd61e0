// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

public enum Particle {
	/**
	 * Only two of Bukkit's many particles exist in this stub, so valueOf with any other name
	 * throws.
	 */
	REDSTONE, BARRIER;

	/** Colour and size of a REDSTONE particle. */
	public static class DustOptions {
		private final Color color;
		private final float size;

		public DustOptions(Color color, float size) { this.color = color; this.size = size; }
		public Color getColor() { return color; }
		public float getSize() { return size; }
	}
}
