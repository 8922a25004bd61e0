/*
 * Runs a chunk claim or abandon that was started by placing a banner, and watches that banner
 * while the work runs. Claim and Abandon both record the player under the chunk's key in the
 * shared current_claim map and pass the work to CSmith. Only when CSmith returns true do they
 * start checkBanner, which polls the block at the banner's location every 5 ticks. When the banner
 * no longer matches, it cancels the player's tasks held in ids[3] and ids[5].
 */
package lunar.bf.tasks;

import static org.bukkit.Bukkit.getScheduler;
import static org.bukkit.Material.GREEN_BANNER;
import static org.bukkit.Material.LIME_BANNER;
import static org.bukkit.Material.RED_BANNER;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Banner
{
	/**
	 * Scheduler id of the polling task started by checkBanner, read back inside the runnable so
	 * the task can cancel itself.
	 */
	int id;

	public void Claim(Player player, PlayerData player_info, Material block_type, Location loc, int world_index, org.bukkit.World world, WorldData world_info, Long faction_id, FactionData faction, int x, int z)
	{
		// The player is registered under this chunk's key before the claim is attempted, and the
		// entry is left in place even when claimChunks returns false.
		Main.bf.current_claim.put(MSmith.chunkLocToString(x, z), player_info);
		boolean claim = CSmith.claimChunks(player, player_info, faction_id, world_index, loc, world_info, world, x, z, 0);
		if(!claim) return;
		checkBanner(world, player, player_info, loc, x, z, true);
	}

	public void Abandon(Player player, PlayerData player_info, Material block_type, Location loc, int world_index, org.bukkit.World world, WorldData world_info, Long faction_id, FactionData faction, int x, int z)
	{
		Main.bf.current_claim.put(MSmith.chunkLocToString(x, z), player_info);
		boolean abandon = CSmith.abandonChunks(player, player_info, world_info, faction, loc, x, z, 0, world_index, faction_id);
		if(!abandon) return;
		checkBanner(world, player, player_info, loc, x, z, false);
	}

	// Stops the running claim or abandon once its banner is no longer in place
	public void checkBanner(org.bukkit.World world, Player player, PlayerData player_info, Location loc, int x, int z, boolean claiming)
	{
		String chunk_loc = MSmith.chunkLocToString(x, z);
		id = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					// Polling ends without cancelling anything else once isPlayerTaskActive
					// reports slot 3 as inactive.
					if(!MSmith.isPlayerTaskActive(player_info, 3)) {getScheduler().cancelTask(id); return;}
					Block block = world.getBlockAt(loc);
					if(claiming)
					{
						// While claiming, a green or lime banner at loc keeps the work running;
						// while abandoning, only a red banner does. Any other block type, air
						// included, falls through to cancellation.
						if(block.getType() == GREEN_BANNER || block.getType() == LIME_BANNER) return;
					}
					else if(block.getType() == RED_BANNER) return;
		
					// The work task in ids[3] and the particle task in ids[5] are cancelled only
					// when slot 3 holds an id, and the message tells the player which action
					// stopped.
					if(player_info.ids[3] != null)
					{
						getScheduler().cancelTask(player_info.ids[3]);
						getScheduler().cancelTask(player_info.ids[5]);
						if(claiming) player.sendMessage(Main.bf.var.warn_color+"Claiming stopped!");
						else player.sendMessage(Main.bf.var.warn_color+"Abandoning stopped!");
					}
					// The poller cancels itself on both paths, so it reacts at most once per
					// banner.
					getScheduler().cancelTask(id);
				}
			}, 0, 5);
	}
}
