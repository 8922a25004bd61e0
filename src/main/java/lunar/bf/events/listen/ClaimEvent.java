package lunar.bf.events.listen;

import java.util.ArrayList;
import java.util.List;

import lunar.bf.data.world.ChunkData;

import org.bukkit.entity.Player;

/**
 * Describes chunks being claimed, with the banner flag and the square range the claim covered.
 */
public class ClaimEvent extends CcEvent
{
	//Field(s)
	private List<ChunkData> chunks;
	private boolean wasBannerUsed;
	/**
	 * A normal single-chunk claim passes 1, as in 1x1. A larger square uses its side length.
	 */
	private int range;
	
	/**
	 * Creates a new "Claim Event".
	 * @param player - Player that claimed a chunk(s)
	 * @param chunks - Chunks that were claimed
	 * @param wasBannerUsed - Checks if a faction banner was used or not
	 * @param range - Chunks range where the player was (Or if claimed normally, it will be 1, like 1x1, 2x2, 3x3, etc)
	 */
	public ClaimEvent(Player player, List<ChunkData> chunks, boolean wasBannerUsed, int range)
	{
		super(player);
		
		//Sets wasBannerUsed to the given variable
		this.wasBannerUsed = wasBannerUsed;
		this.range = range;
		// The list is copied from the caller's list, and getChunks exposes this copy directly to
		// listeners.
		this.chunks = new ArrayList<ChunkData>(chunks);
	}
	
	/**
	 * Gets chunks that were claimed
	 * @return chunks - Chunks that were claimed
	 */
	public List<ChunkData> getChunks()
	{
		//Returns chunks
		return this.chunks;
	}
	
	/**
	 * Checks if a faction banner was used or not
	 * @return Is this claim event used a faction banner
	 */
	public boolean wasBannerUsed()
	{
		//Returns the wasBannerUsed
		return this.wasBannerUsed;
	}
	
	/**
	 * Gets chunks range where the player was
	 * @return Range of chunks where the player was
	 */
	public int getRange()
	{
		//Returns range
		return this.range;
	}
}
