package lunar.bf.events.quit;

import java.util.stream.IntStream;

import lunar.bf.data.faction.PlayerData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.entity.Player;

/**
 * Runs on quit. An unknown player is ignored, and a known one has tasks stopped and the quit time
 * recorded.
 */
public class QuitEvent
{
	// Method(s)
	/**
	 * Stops the player's tasks and records the quit time.
	 */
	public static void update(Player player)
	{
		// Gets player information
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);

		// Stops if the information wasn't found on the internal data
		if (player_info == null)
			return;

		// Stops all tasks that belongs to this player
		IntStream.range(0, player_info.ids.length).forEach(i ->
		{
			// Every index of ids is stopped, one call per slot, whatever the slot holds.
			MSmith.stopPlayerTask(player_info, i);
		});

		// Gets the current time and sets the player's quit time
		player_info.age = System.currentTimeMillis();
	}
}
