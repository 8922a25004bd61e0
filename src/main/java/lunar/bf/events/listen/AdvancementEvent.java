package lunar.bf.events.listen;

import lunar.bf.data.general.AdvData;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * This extends Event directly rather than CcEvent, so it holds its own player and cancel flag.
 * Bukkit finds its handlers through the static getHandlerList, which returns the same list as
 * getHandlers.
 */
public class AdvancementEvent extends Event
{
	//Field(s)
	private AdvData adv_info;
	/**
	 * This starts at 1, and listeners may replace it through setCCMultiplier.
	 */
	private float ccMultiplier;
	private String adv_key;
	private Player player;
	private boolean isCancelled;
	
	/**
	 * Creates a new "Advancement Event".
	 * @param player - Player that earned/got an advancement
	 * @param adv_key - Key of the advancement that was earned/gotten
	 */
	public AdvancementEvent(Player player, String adv_key)
	{
		//Sets the given information
		this.player = player;
		this.adv_key = adv_key;
		
		//Prepares variable(s)
		this.ccMultiplier = 1;
		// This stays null until a listener calls setAdvInfo, so readers of getAdvInfo must handle
		// null.
		this.adv_info = null;
		// Every event starts uncancelled. Only a listener calling setCancelled(true) changes that.
		this.isCancelled = false;
	}
	
	/**
	 * Gets a advancement information that will add
	 * extra data to the advancement itself
	 * @return Some information like a long name
	 */
	public AdvData getAdvInfo()
	{
		//Returns adv_info
		return this.adv_info;
	}
	
	/**
	 * Sets a advancement information that will add extra data to the advancement itself
	 */
	public void setAdvInfo(AdvData adv_info)
	{
		//Sets the advancement info to the given value
		this.adv_info = adv_info;
	}
	
	/**
	 * Gets the multiplier of the CC in a percentage form
	 * @return Multiplier percentage of the CC
	 */
	public float getCCMultiplier()
	{
		//Returns ccMultiplier
		return this.ccMultiplier;
	}
	
	/**
	 * Sets the CC multiplier in a percentage form(Like 150%)
	 * @param ccMultiplier - CC multiplier that will be used in the percentage form
	 */
	public void setCCMultiplier(float ccMultiplier)
	{
		//Sets the CC multiplier to a given value
		this.ccMultiplier = ccMultiplier;
	}
	
	/**
	 * Gets a key of the advancement that will be earned by the player
	 * @return A key of the advancement that will be earned by the player
	 */
	public String getAdvKey()
	{
		//Returns adv_key
		return this.adv_key;
	}
	
	/**
	 * Gets a player that's related to the advancement
	 * @return A player that's related to the advancement
	 */
	public Player getPlayer()
	{
		//Returns player
		return this.player;
	}
	
	/**
	 * Checks if the advancement was canceled or not(If it is, then the advancement won't be
	 * given AND if there's demotion, it won't be checked anymore!)
	 * @return If the advancement was canceled or not
	 */
	public boolean isCancelled()
	{
		//Returns isCancelled
		return this.isCancelled;
	}
	
	/**
	 * If set to True, this "Advancement Event" won't be given to the player(IF there's demotion, the rest of it won't be checked!)
	 * @param isCancelled - If set to True, this "Advancement Event" won't be given to the player 
	 */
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
