package lunar.bf.functions;

import org.bukkit.Location;
import org.bukkit.util.Vector;

// Small math helpers.
public final class Mathf {
	
	// Keeps the value between min and max.
	public static <T extends Comparable<? super T>> T clamp(T value, T min, T max){
		if (value.compareTo(min) < 0) return min;
		if (value.compareTo(max) > 0) return max;
		return value;
	}
	
	// Rounds to the given decimal places (half up).
	public static double round(double value, int places){
		// Half rounds toward positive infinity, as Math.round does: round(0.125, 2) scales to
		// 12.5, rounds to 13 and gives 0.13. A negative places value rounds to tens, hundreds and
		// so on.
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}
	
	// Distance between the first two locations.
	public static double getDistance(Location[] locs){
		// Only locs[0] and locs[1] are read. Any further entries are ignored, and fewer than two
		// throws.
		double x = locs[0].getX() - locs[1].getX(), y = locs[0].getY() - locs[1].getY(), z = locs[0].getZ() - locs[1].getZ();
		return Math.sqrt(x*x + y*y + z*z);
	}
	
	// Rotates the vector around the (normalised) axis by the given degrees.
	public static Vector rotateVector(Vector v, Vector axis, double degrees){
		double a = Math.toRadians(degrees), cos = Math.cos(a), sin = Math.sin(a);
		Vector k = axis.clone().normalize();
		double dot = k.getX()*v.getX() + k.getY()*v.getY() + k.getZ()*v.getZ();
		double cx = k.getY()*v.getZ() - k.getZ()*v.getY(), cy = k.getZ()*v.getX() - k.getX()*v.getZ(), cz = k.getX()*v.getY() - k.getY()*v.getX();
		// Rodrigues' formula: v·cos + (k×v)·sin + k·(k·v)·(1−cos). A zero-length axis cannot be
		// normalised and gives NaN components.
		return new Vector(v.getX()*cos + cx*sin + k.getX()*dot*(1 - cos),
						  v.getY()*cos + cy*sin + k.getY()*dot*(1 - cos),
						  v.getZ()*cos + cz*sin + k.getZ()*dot*(1 - cos));
	}
	
	// Swaps a[i] and a[j] when a[i] is the bigger one.
	public static void smallerFirst(int[] a, int i, int j){
		if (a[i] > a[j]){
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}
}
