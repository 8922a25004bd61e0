/*
 * Serializable per-player world state: chunk records and a map size defaulting to 4.
 */
package lunar.bf.data.world;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.BlockState;

public class WorldPlayerData implements Serializable {
	
	private static final long serialVersionUID = 7079412103874400452L;
	/**
	 * Transient, so it is skipped on save and is null after deserialization.
	 */
	public transient ArrayList<BlockState> blocks = new ArrayList<>();
	public List<ChunkData> chunks = new ArrayList<>();
	public int map_size = 4;
}
