// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.util;

public class Vector implements Cloneable {
	private double x, y, z;

	public Vector() {}
	public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector setX(double v) { x = v; return this; }
	public Vector setY(double v) { y = v; return this; }
	public Vector setZ(double v) { z = v; return this; }
	public double length() { return Math.sqrt(x * x + y * y + z * z); }
	public Vector normalize() { double l = length(); x /= l; y /= l; z /= l; return this; }
	public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
	public Vector multiply(float m) { return multiply((double) m); }
	public Vector multiply(int m) { return multiply((double) m); }
	public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
	public double dot(Vector v) { return x * v.x + y * v.y + z * v.z; }
	public Vector crossProduct(Vector v) { double a = y * v.z - z * v.y, b = z * v.x - x * v.z, c = x * v.y - y * v.x; x = a; y = b; z = c; return this; }
	@Override public Vector clone() { return new Vector(x, y, z); }
	/**
	 * Exact comparison, whereas Bukkit counts two vectors as equal when each coordinate differs by
	 * less than a small epsilon.
	 */
	@Override public boolean equals(Object o) { return o instanceof Vector && ((Vector) o).x == x && ((Vector) o).y == y && ((Vector) o).z == z; }
	@Override public int hashCode() { return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z); }
	@Override public String toString() { return x + "," + y + "," + z; }
}
