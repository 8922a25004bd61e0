/*
 * Serializable teleport settings: a delay defaulting to 60 and a list of allowed names.
 */
package lunar.bf.data.world;

import java.io.Serializable;
import java.util.ArrayList;

public class TpData implements Serializable {
	
	private static final long serialVersionUID = -483993270384390975L;
	public long delay = 60;
	public ArrayList<String> allowed = new ArrayList<>();
	
	public TpData clone() {
		TpData td = new TpData();
		
		td.delay = this.delay;
		// Copies the list so the clone and the source can be edited apart.
		td.allowed = new ArrayList<>(this.allowed);
		
		return td;
	}
}
