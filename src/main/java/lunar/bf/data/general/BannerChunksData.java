/*
 * Serializable record tying a banner Location to a faction id, a range and the chunks it covers.
 */
package lunar.bf.data.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lunar.bf.data.world.ChunkData;

import org.bukkit.Location;

public class BannerChunksData implements Serializable {
	private static final long serialVersionUID = -8845072157966271761L;
	
	/**
	 * Transient, so it is not written out and reads back as null after deserialization.
	 */
	public transient Location loc = null;
	public long faction_id;
	public int range;
	public List<ChunkData> chunks = new ArrayList<>();
	
	public BannerChunksData(Location loc, long faction_id, int range, List<ChunkData> chunks) {
		this.loc = loc;
		this.faction_id = faction_id;
		this.range = range;
		this.chunks = chunks;
	}
}
