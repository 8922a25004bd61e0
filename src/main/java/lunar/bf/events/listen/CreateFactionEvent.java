package lunar.bf.events.listen;

import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Carries the four faction limits in order: players, chunks, homes and group homes. An array of
 * any other length passed to setLimits is logged and ignored, so the current limits are kept. A
 * valid array is stored as given, not copied.
 */
public class CreateFactionEvent extends CcEvent
{
	//Field(s)
	private int[] max;
	
	public CreateFactionEvent(Player player)
	{
		// The defaults are cloned so a listener editing this event's array never changes
		// Main.bf.max for later factions.
		super(player);
		
		//Sets max to the default values!
		this.max = Main.bf.max.clone();
	}
	
	/**
	 * Gets an array of the max values that'll allow a faction to
	 * have for players, chunks, homes and group_homes
	 * @return An array of the max values
	 */
	public int[] getLimits()
	{
		//Returns max
		return this.max;
	}
	
	/**
	 * Sets a list of integer(Always size of 4!) that'll represent
	 * the max allowed for the faction to have: Players, Chunks, Homes and Group Homes
	 * @param max - A list of four values that will act as maxes(Size has to be 4 or it will be set to default!)
	 */
	public void setLimits(int[] max)
	{
		//Checks if the max is not 4 size
		if(max.length != 4)
		{
			//Displays an info that the given array size is not equals to 4
			Bukkit.getLogger().info("[BF] [CreateFactionEvent] " + ChatColor.DARK_RED + "Limits list size should be "
					+ ChatColor.RESET + "4" + ChatColor.DARK_RED + "! List set to default!");
			
			//Returns without setting the value on!
			return;
		}
		
		//Displays the handlers list!
		Bukkit.getLogger().info(String.valueOf(getHandlers()));
		
		//Sets max to the given value
		this.max = max;
	}
}
