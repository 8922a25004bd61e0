/*
 * Serializable per-world home settings, a cc value and a can_set flag; clone copies both onto a
 * new instance.
 */
package lunar.bf.data.world;

import java.io.Serializable;

public class WorldHomeData implements Serializable {
	
	private static final long serialVersionUID = 24471097013434572L;
	public float cc = 0;
	public boolean can_set = true;
	
	public WorldHomeData clone() {
		WorldHomeData hd = new WorldHomeData();
		
		hd.cc = this.cc;
		hd.can_set = this.can_set;
		
		return hd;
	}
}
