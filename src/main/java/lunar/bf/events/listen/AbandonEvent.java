package lunar.bf.events.listen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import lunar.bf.data.world.ChunkData;

import org.bukkit.entity.Player;

/**
 * Describes chunks being abandoned. The player is nullable, so listeners must not assume a player
 * is behind every abandon.
 */
public class AbandonEvent extends CcEvent
{
	//Field(s)
	private List<ChunkData> chunks;
	private AbandonReason reason;
	private boolean wasBannerUsed;
	/**
	 * This is the side length of the square area. A normal single-chunk abandon passes 1, as in
	 * 1x1.
	 */
	private int range;
	
	/**
	 * Creates a new "Abandon Event".
	 * @param player - Player that abandoned a chunk(s)
	 * @param reason - Reason of why the player has abandoned it
	 * @param chunks - Chunks that were abandoned
	 * @param wasBannerUsed - Checks if a faction banner was used or not
	 * @param range - Chunks range where the player was (Or if abandoned normally, it will be 1, like 1x1, 2x2, 3x3, etc)
	 */
	public AbandonEvent(@Nullable Player player, AbandonReason reason, List<ChunkData> chunks, boolean wasBannerUsed, int range)
	{
		super(player);
		
		//Sets wasBannerUsed & reason to the given variable
		this.wasBannerUsed = wasBannerUsed;
		this.reason = reason;
		this.range = range;
		// The list is copied so later changes to the caller's list do not alter the event.
		// getChunks returns this copy itself, so listeners edit the event's own list.
		this.chunks = new ArrayList<>(chunks);
	}
	
	/**
	 * Gets chunks that were abandoned
	 * @return chunks - Chunks that were abandoned
	 */
	public List<ChunkData> getChunks()
	{
		//Returns chunks
		return this.chunks;
	}
	
	/**
	 * Gets a reason of why the player abandoned a chunk
	 * @return reason - Reason of why the player abandoned a chunk
	 */
	public AbandonReason getReason()
	{
		//Returns reason
		return this.reason;
	}
	
	/**
	 * Checks if a faction banner was used or not
	 * @return Is this abandon event used a faction banner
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
