package lunar.bf.data;

public final class IDs {
	static long last;
	
	// The clock's time, or one past the last id when the clock hasn't moved on since
	public static synchronized long generate() {
		// Strictly increasing: two calls in the same millisecond 1000 yield 1000 then 1001.
		last = Math.max(System.currentTimeMillis(), last + 1);
		return last;
	}
}
