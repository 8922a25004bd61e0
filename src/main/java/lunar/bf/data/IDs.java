package lunar.bf.data;

public final class IDs {
	public static long generate() {
		return System.currentTimeMillis();
	}
}
