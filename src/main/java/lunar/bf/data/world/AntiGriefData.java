/*
 * Serializable grief flag with a block limit defaulting to 3; clone copies both onto a new
 * instance.
 */
package lunar.bf.data.world;

import java.io.Serializable;

public class AntiGriefData implements Serializable {
	
	private static final long serialVersionUID = -817215446826301845L;
	public boolean grief;
	public int block_limit = 3;
	
	public AntiGriefData clone() {
		AntiGriefData gd = new AntiGriefData();
		
		gd.grief = this.grief;
		gd.block_limit = this.block_limit;
		
		return gd;
	}
}
