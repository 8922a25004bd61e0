package lunar.bf.events.listen;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class CcEvent extends Event implements Cancellable
{
	//Field(s)
	private Player player;
	private boolean isCancelled;
	private boolean useCCs;
	private float ccMultiplier;
	
	/**
	 * Base of the events that cost or give CCs.
	 * @param player - Player that caused the event (may be null)
	 */
	public CcEvent(Player player)
	{
		//Sets the given information
		this.player = player;
		
		//Prepares variable(s)
		this.useCCs = true;
		this.ccMultiplier = 1;
	}
	
	/**
	 * Gets the player that caused the event
	 * @return player - Player that caused the event (may be null)
	 */
	public Player getPlayer()
	{
		//Returns player
		return this.player;
	}
	
	/**
	 * Checks if CCs are used
	 * @return useCCs - Are CCs used
	 */
	public boolean useCCs()
	{
		//Returns useCCs
		return this.useCCs;
	}
	
	/**
	 * Sets if CCs are used
	 * @param useCCs - Are CCs used
	 */
	public void setUseCCs(boolean useCCs)
	{
		//Sets useCCs to a given value
		this.useCCs = useCCs;
	}
	
	/**
	 * Gets the CC multiplier
	 * @return ccMultiplier - CC multiplier
	 */
	public float getCCMultiplier()
	{
		//Returns ccMultiplier
		return this.ccMultiplier;
	}
	
	/**
	 * Sets the CC multiplier
	 * @param ccMultiplier - CC multiplier
	 */
	public void setCCMultiplier(float ccMultiplier)
	{
		//Sets ccMultiplier to a given value
		this.ccMultiplier = ccMultiplier;
	}
	
	@Override
	public boolean isCancelled()
	{
		//Returns isCancelled
		return this.isCancelled;
	}
	
	@Override
	public void setCancelled(boolean isCancelled)
	{
		//Sets isCancelled to a given value
		this.isCancelled = isCancelled;
	}
	
	//Field(s) static
	private static final HandlerList HANDLERS = new HandlerList();
	
	//Getter(s) of Handler List
	@Override
	public HandlerList getHandlers()
	{
		//Returns HANDLERS
		return HANDLERS;
	}
	
	//Getter(s) for this class
	public static HandlerList getHandlerList()
	{
		//Returns HANDLERS -> Needed by Bukkit's event system
		return HANDLERS;
	}
}
