package lunar.bf.events.listen;

import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Both the player and the location may be null here. The owner UUID is the value that identifies
 * whose home is removed.
 */
public class RemoveHomeEvent extends CcEvent
{
	//Field(s)
	private UUID owner;
	private Location loc;
	
	/**
	 * Creates a new "RemoveHome Event".
	 * @param player - Player that removed a home
	 * @param loc - Location where the home will get removed
	 * @param owner - Player UUID that owned the home
	 */
	public RemoveHomeEvent(@Nullable Player player, @Nullable Location loc, UUID owner)
	{
		// The player is nullable and is passed on unchanged.
		super(player);
		
		//Sets the owner & loc to the given value
		this.owner = owner;
		this.loc = loc;
	}
	
	/**
	 * Gets a UUID of a player that owned the home that will be removed
	 * @return UUID of a player that owned the home that will be removed
	 */
	public UUID getOwnerUUID()
	{
		//Returns owner
		return this.owner;
	}
	
	/**
	 * Gets a location where the home will be removed
	 * @return Location where the home will be removed
	 */
	public Location getLocation()
	{
		//Returns loc
		return this.loc;
	}
}
