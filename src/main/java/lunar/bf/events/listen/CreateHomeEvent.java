package lunar.bf.events.listen;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Carries the location of a home being created. Listeners read it through getLocation.
 */
public class CreateHomeEvent extends CcEvent
{
	//Field(s)
	private Location loc;
	
	/**
	 * Creates a new "CreateHome Event".
	 * @param player - Player that created a home
	 * @param loc - Location where the home will be executed
	 */
	public CreateHomeEvent(Player player, Location loc)
	{
		super(player);
		
		//Sets the location to the given value
		this.loc = loc;
	}
	
	/**
	 * Gets a location where the home will be executed
	 * @return Location where the home will be executed
	 */
	public Location getLocation()
	{
		//Returns loc
		return this.loc;
	}
}
