/*
 * Serializable record for one chunk, located by coords and a world UUID, with an optional
 * faction_id and plw_uuid. isContained and isDelayContained scan a list and return the first
 * matching index, or -1.
 */
package lunar.bf.data.world;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class ChunkData implements Serializable {
	
	private static final long serialVersionUID = -1116253679886490031L;
	public int[] coords;
	public Long faction_id = null;
	public UUID plw_uuid = null;
	public UUID world_uuid;
	public long delay = 0;
	public boolean enabled = true;
	
	/**
	 * Transient, so these read back as null and 0 after deserialization.
	 */
	public transient String disable_cause = "";
	public transient long disable_time = 0;
	
	public ChunkData(int[] coords, UUID world_uuid) {
		this.coords = coords;
		this.world_uuid = world_uuid;
	}
	
	public int isContained(List<ChunkData> m) {
		for (int i = 0; i < m.size(); i++) {
			if (m.get(i).equals(this))
				return i;
		}
		
		return -1;
	}
	
	public int isDelayContained(List<ChunkData> m) {
		for (int i = 0; i < m.size(); i++) {
			if (m.get(i).sameDelay(this))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * An overload of Object.equals, used only where called directly. It compares coords[0] and
	 * coords[1] alone, not world_uuid.
	 */
	public boolean equals(ChunkData chunk) {
		int[] coords = chunk.coords;
		if (this.coords[0] == coords[0] && 
			this.coords[1] == coords[1])
			return true;
		else return false;
	}
	
	public boolean sameDelay(ChunkData chunk) {
		if (delay == chunk.delay)
			return true;
		else return false;
	}
}
