// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.block.banner;

/** One layer of a banner: a dye colour and a pattern name (kept as names here). */
public class Pattern {
	private final String color, pattern;

	public Pattern(String color, String pattern) { this.color = color; this.pattern = pattern; }

	public String getColor() { return color; }
	public String getPattern() { return pattern; }
	@Override public boolean equals(Object o) { return o instanceof Pattern && ((Pattern) o).color.equals(color) && ((Pattern) o).pattern.equals(pattern); }
	@Override public int hashCode() { return color.hashCode() * 31 + pattern.hashCode(); }
	@Override public String toString() { return color + " " + pattern; }
}
