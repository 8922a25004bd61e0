/*
 * Bukkit listener that enforces faction land protection by cancelling or trimming events for
 * building, breaking, interaction, liquids, fire, pistons, explosions, portals, sponges, hanging
 * entities, damage and PvP. Most handlers follow the same path: look up the player's PlayerData
 * and the world's WorldData in Main.bf, and return early if either is not tracked. They then pick
 * the protection settings (the area's chunk_data if the chunk lies in an area, else the world's)
 * and cancel the event when an EventsHolder check says so. Chunk claims are read and written
 * through YSmith by chunk coordinates and world UUID string. Death handling disables claimed
 * chunks and schedules a task that re-enables them later.
 */
package lunar.bf.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.ProtectionData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.join.JoinEvent;
import lunar.bf.events.listen.AdvancementEvent;
import lunar.bf.events.quit.QuitEvent;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.SpongeAbsorbEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Registered as a Listener; handlers hold no state of their own and read or change the shared
 * plugin data under Main.bf.
 */
public class Events implements Listener 
{
	@EventHandler
	public void OnJoin(PlayerJoinEvent e)
	{
		JoinEvent.update(e.getPlayer());
	}
	
	@EventHandler
	public void OnQuit(PlayerQuitEvent e)
	{
		QuitEvent.update(e.getPlayer());
	}
	
	@EventHandler
	public void OnPlayerDeath(PlayerDeathEvent e)
	{
		// A death timer of zero or less turns off the whole chunk-disabling feature, so nothing
		// below runs.
		if(Main.bf.death_timer <= 0)
			return;
		
		Player player = e.getEntity();
		UUID player_uuid = player.getUniqueId();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		if(player_info.faction_id == null)
			return;
		
		FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
		if(faction_info == null)
			return;
		// The cause string is stored on each disabled chunk and passed to every disableChunks
		// call, so all chunks disabled by one death share the same text.
		String cause = ChatColor.RESET + player.getDisplayName() + Main.bf.var.info_color + " died";
		
		int c = 0;
		// Target count of chunks to disable, rounded up so that any positive percentage disables
		// at least one chunk when the faction owns any; e.g. 0.25 of 10 chunks gives ceil(2.5) =
		// 3.
		int to_disable = (int) Math.ceil( Main.bf.percentage_chunks_disable_per_death * faction_info.getChunks().size() );
		List<ChunkData> chunks_disabled = new ArrayList<ChunkData>();
		// The dead player's own chunks are handled first; disableChunks gets the running count c
		// and the target so it can work against the same limit.
		chunks_disabled.addAll( EventsHolder.disableChunks( player_info, cause, c, to_disable ) );
		// c always mirrors the size of chunks_disabled, so it is the number already disabled when
		// the next call or loop starts.
		c = chunks_disabled.size();
		List<UUID> players_uuids = faction_info.getPlayers();
		// Walks the member list from the end and stops at the first match, so the dead player is
		// skipped when the other members are handled below.
		for(int i=players_uuids.size()-1; i >= 0; i--)
		{
			UUID plw_uuid = players_uuids.get(i);
			if(player_uuid.equals(plw_uuid))
			{
				players_uuids.remove(i);
				break;
			}
		}
		Collection<PlayerData> players = new ArrayList<PlayerData>();
		// Members without PlayerData are skipped entirely: they get no chunks disabled and no tip
		// message.
		for(UUID uuid : players_uuids)
		{
			PlayerData plw_info = MSmith.get(Main.bf.players, uuid, 0);
			if(plw_info == null)
				continue;
			
			players.add(plw_info);
			chunks_disabled.addAll( EventsHolder.disableChunks( plw_info, cause, c, to_disable ) );
			c = chunks_disabled.size();
		}
		
		// Fallback pass over all faction chunks, run only if the per-player passes did not reach
		// the target; already disabled chunks are skipped and do not count toward c.
		for(ChunkData chunk : faction_info.chunks)
		{
			if( !chunk.enabled )
				continue;
			
			if(c >= to_disable)
				break;
			
			chunk.enabled = false;
			chunk.disable_time = System.currentTimeMillis();
			chunk.disable_cause = cause;
			// The changed chunk is written back through YSmith under its world UUID; without this
			// the flag would only live on this object.
			YSmith.editChunkID(chunk, chunk.world_uuid.toString());
			chunks_disabled.add(chunk);
			c++;
		}
		
		// c includes chunks disabled by every pass, so the count in the message matches what was
		// actually disabled.
		MSmith.sendInfoToFaction(faction_info, "" + c
				+ Main.bf.var.info_color + " claimed chunks were"
				+ ChatColor.RESET + " disabled " + Main.bf.var.info_color
				+ "because "
				+ ChatColor.RESET + player.getDisplayName()
				+ Main.bf.var.info_color + " died!"
		,	false);
		
		String tip_msg = Main.bf.var.info_color + "["
				+ ChatColor.RESET + "Tip"
				+ Main.bf.var.info_color + "]"
				+ ChatColor.RESET + " Disabled "
				+ Main.bf.var.info_color + "chunks have the same"
				+ ChatColor.RESET + " protection "
				+ Main.bf.var.info_color + "as unclaimed chunks!" + "\n"
				+ ChatColor.RESET + Mathf.round(Main.bf.percentage_chunks_disable_per_death * 100f, 3)
				+ Main.bf.var.info_color + "% of the claimed chunks get disabled for "
				+ ChatColor.RESET + Main.bf.death_timer
				+ " hour(s) " + Main.bf.var.info_color + "when someone on the faction dies, prioritizing his chunks!" + "\n"
				+ "After that, it will start disabling the"
				+ ChatColor.RESET + " last "
				+ Main.bf.var.info_color + "claimed chunks of the"
				+ ChatColor.RESET + " older "
				+ Main.bf.var.info_color + "players on the faction!" + "\n"
				+ "Type"
				+ ChatColor.RESET + " /f panel "
				+ Main.bf.var.info_color + " and go to"
				+ ChatColor.RESET + " faction info "
				+ Main.bf.var.info_color + "->"
				+ ChatColor.RESET + " chunks "
				+ Main.bf.var.info_color + "to see all the chunks information!";
		
		// The tip is sent only to members who have tips turned on and are online; Bukkit.getPlayer
		// returns null for offline players.
		for(PlayerData plw_info : players)
		{
			if(!plw_info.tips)
				continue;
			Player plw = Bukkit.getPlayer( plw_info.data.getID() );
			if(plw == null)
				continue;
			plw.sendMessage( tip_msg );
		}
		// The dead player is not in the players collection, so his tip is sent separately.
		if(player_info.tips)
			player.sendMessage( tip_msg );
		
		// Re-enable the chunks once the death timer (in hours, converted to ticks) runs out
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable()
        {
            // Runs on the main thread after the delay; it re-enables exactly the chunks this death
            // disabled, each written back through YSmith again.
            @Override
            public void run()
            {
    			for(ChunkData chunk_info : chunks_disabled)
    			{
    				chunk_info.enabled = true;
    				YSmith.editChunkID(chunk_info, chunk_info.world_uuid.toString());
    			}
    			
    			MSmith.sendInfoToFaction( faction_info, "" + chunks_disabled.size() + Main.bf.var.info_color + " claimed chunks were"
            			+ ChatColor.RESET + " enabled",
            			false );
            }
        }, (long) (Main.bf.death_timer * 20*60*60) );
	}
	
	@EventHandler
	public void OnChatMsg(AsyncPlayerChatEvent e)
	{
		Player player = e.getPlayer();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		String msg = e.getMessage();
		// catchChat gets the first look at every message from a tracked player in a tracked world;
		// when it returns true the message is swallowed and never reaches the faction chat or
		// normal chat below.
		if( EventsHolder.catchChat( player, player_info, msg ) )
		{
			e.setCancelled(true);
            return;
		}
		
		if(player_info.faction_id == null)
			return;
		
		FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
		if(faction_info == null)
			return;
		
		
		// Faction chat mode: the message goes only to the faction and to allied factions whose
		// alliance has "chat" active, and the public message is cancelled.
		if(player_info.chat)
		{
			String final_msg = "<" + faction_info.color + faction_info.tag + ChatColor.RESET + " | " + player.getDisplayName() + "> "
					+ Main.bf.var.info_color 
					+ "|" + ChatColor.RESET + " " + msg;
			
			MSmith.sendInfoToFaction( faction_info, final_msg, true );
			for(AllianceData alliance : Main.bf.alliances)
			{
				// isActive returns the other faction of the alliance when the "chat" option is on
				// for faction_info, or null when this alliance does not apply.
				FactionData fw_info = alliance.isActive(faction_info, "chat");
				if(fw_info == null)
					continue;
				
				MSmith.sendInfoToFaction( fw_info,
						"" + Main.bf.var.info_color + "[" + ChatColor.RESET + "Alliance" + Main.bf.var.info_color + "]" + ChatColor.RESET + " [" + faction_info.color + faction_info.tag + ChatColor.RESET + "] " + final_msg
				,	true );
			}
			
			e.setCancelled(true);
			return;
		}
		
		// With tag chat off, the message keeps the default chat format.
		if(!Main.bf.is_tag_chat_enabled)
			return;
		
        try 
        {
            // In the chat format %2$s is the message argument; the faction tag and display name
            // are inserted as literal text, so a stray '%' in them makes setFormat throw.
            e.setFormat( "<" + faction_info.color + faction_info.tag + ChatColor.RESET + " | " + player.getDisplayName() + ChatColor.RESET + "> %2$s" );
        }
        catch (IllegalFormatException | NullPointerException ex) 
        {
            // On failure the format is left unchanged and the player is warned; the event is not
            // cancelled.
            player.sendMessage( Main.bf.var.warn_color + "Illegal char detected! Can't send this message!" );
        }
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e)
	{
		ItemStack clicked = e.getCurrentItem();
		if(clicked == null)
			return;
		
		Player player = (Player) e.getWhoClicked();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		String title = e.getView().getTitle();
		// Only inventories whose title starts with "BF|" are plugin panels; all other inventories
		// are left alone.
		if( !title.startsWith("BF|") )
			return;
		
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_index == -1)
		{
			// A panel opened in a world that is not tracked is closed instead of handled.
			player.closeInventory();
			return;
		}
		Material type = clicked.getType();
		
		// Cancelled before the panel lookup, so items in any "BF|" inventory cannot be moved even
		// if no Panel matches the title.
		e.setCancelled(true);
		Panel p = Panels.get(title);
		if(p == null)
			return;
		
		// The panel receives the clicked material and the world index, and decides the action from
		// those.
		p.handle(type, player, player_info, world_index, e);
	}
	
	@EventHandler
	public void onInteraction(PlayerInteractEvent e)
	{
		Action action = e.getAction();
		// Only physical triggers (such as pressure plates) and right-clicks on blocks are checked;
		// left clicks and clicks in the air pass through.
		if( action != Action.PHYSICAL && action != Action.RIGHT_CLICK_BLOCK )
			return;
		
		Player player = e.getPlayer();
		
		World world = player.getWorld();
		WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
		if(world_info == null)
			return;
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		Block block = e.getClickedBlock();
		if(block == null)
			return;
		
		// checkInteraction takes either a block type or an entity type, with the other null; its
		// last flag is true in the break or remove handlers and false in the place or use
		// handlers.
		if( EventsHolder.checkInteraction( block.getLocation().getChunk(), world_info, player, player_info, block.getType(), null, false ) )
		{
			// Only the use of the clicked block is denied, which leaves the event itself
			// uncancelled.
			e.setUseInteractedBlock(Event.Result.DENY);
			return;
		}
		
		// A second check on the clicked block itself; when it matches, the player gets a warning
		// about a nearby protected area and the block use is denied.
		if( EventsHolder.checkDimExplosions( world, world_info, block ) )
		{
			EventsHolder.sendWarnMsg( player, player_info, "Can't do this because it's too close to a protected area!" );
			e.setUseInteractedBlock(Event.Result.DENY);
			return;
		}
	}
	
	@EventHandler
	public void onPortalCreation(PortalCreateEvent e)
	{
		// Collects the distinct chunks the portal blocks fall in, comparing Chunk objects by
		// reference, so each chunk's claim is checked once.
		List<Chunk> chunks = new ArrayList<Chunk>();
		for(BlockState block : e.getBlocks())
		{
			boolean found = false;
			for(Chunk chunk : chunks)
			{
				if(chunk == block.getChunk())
				{
					found = true;
					break;
				}
			}
			if(!found)
			{
				chunks.add( block.getChunk() );
			}
		}
		
		Entity entity = e.getEntity();
		
		Player player = null;
		PlayerData player_info = null;
		if(entity != null)
		{
			if(entity instanceof Player)
			{
				player = (Player) entity;
				// Players with the bf.dcc permission bypass portal protection.
				if( player.hasPermission("bf.dcc") )
					return;
				player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
				// A player without PlayerData stops all checks, so such a portal is never blocked.
				if(player_info == null)
					return;
			}
		}
		
		for(Chunk chunk : chunks)
		{
			World world = chunk.getWorld();
			WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
			if( world_info == null)
				continue;
			
			AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
			WorldChunkData chunk_data;
			if(area != null)
				chunk_data = area.chunk_data;
			else
				chunk_data = world_info.chunk_data;
			
			// Portal checks read only whether the chunk has a faction, not its enabled flag.
			ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world.getUID().toString());
			
			boolean prot;
			String msg = "claimed";
			if(chunk_info.faction_id == null)
			{
				// Separate portal_gen flags for unclaimed and claimed chunks decide whether this
				// chunk is protected at all.
				prot = chunk_data.outside_prot.portal_gen;
				msg = "unclaimed";
			}
			else 
			{
				prot = chunk_data.inside_prot.portal_gen;
			}
			if( !prot )
				continue;
			
			// A protected chunk blocks the portal unless it is claimed and the creating player
			// belongs to the same faction. Unclaimed protected chunks, portals without a player
			// and factionless players are always blocked.
			if(chunk_info.faction_id == null || player == null || player_info == null || player_info.faction_id == null ||
			Long.compare( chunk_info.faction_id, player_info.faction_id ) != 0)
			{
				// One blocked chunk cancels the whole portal; the return stops checking the rest.
				e.setCancelled(true);
				
				String dim = world.getEnvironment().name();
				// The overworld's environment name is NORMAL, so it is renamed only for the
				// message.
				if(dim.equals("NORMAL"))
					dim = "OVERWORLD";
				
				if(player != null && player_info != null)
					EventsHolder.sendWarnMsg( player, player_info, "Can't generate the portal in " + msg + " territory on the " + ChatColor.RESET + dim );
				return;
			}
		}
	}
	
	@EventHandler
	public void onEntityDestroy(VehicleDestroyEvent e)
	{
		Entity entity = e.getAttacker();
		// Only vehicle damage by a player is checked; other attackers, including null, pass.
		if( !(entity instanceof Player) )
			return;
		
		Player player = (Player) entity;
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		Vehicle vehicle = e.getVehicle();
		// Checked as a removal (true) at the vehicle's own chunk.
		if( EventsHolder.checkInteraction( vehicle.getLocation().getChunk(), world_info, player, player_info, null, vehicle.getType(), true ) )
		{
			e.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void onLiquidBuild(PlayerBucketEmptyEvent e)
	{
		Player player = e.getPlayer();
		// The world index is kept rather than the WorldData, because checkGrief in the delayed
		// task takes the index.
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_index == -1)
			return;
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		Block block = e.getBlock();
		// Checked at the clicked block's chunk as a placement (false).
		if( EventsHolder.checkInteraction( block.getChunk(), Main.bf.worlds.get(world_index), player, player_info, block.getType(), null, false ) )
		{
			e.setCancelled(true);
			return;
		}
		// The liquid is placed after this event: anti-grief takes the block a tick later
		Bukkit.getScheduler().runTask(Main.inst, new Runnable()
		{
			public void run() {EventsHolder.checkGrief(player, player_info, block, world_index);}
		});
	}
	
	@EventHandler
	public void onLiquidBreak(PlayerBucketFillEvent e)
	{
		Player player = e.getPlayer();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		Block block = e.getBlock();
		// Filling a bucket takes liquid out of the world, so it is checked as a removal (true).
		if( EventsHolder.checkInteraction( block.getChunk(), world_info, player, player_info, block.getType(), null, true ) )
		{
			e.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void onEntityInteract(PlayerInteractEntityEvent e)
	{
		Player player = e.getPlayer();
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		Entity entity = e.getRightClicked();
		// Right-clicking an entity is checked against the chunk the entity stands in, not the
		// player's chunk.
		if( EventsHolder.checkInteraction( entity.getLocation().getChunk(), world_info, player, player_info, null, entity.getType(), false ) )
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onArmorStandInteract(PlayerArmorStandManipulateEvent e)
	{
		Player player = e.getPlayer();
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		Entity entity = e.getRightClicked();
		// Armor stand changes are checked the same way as other entity clicks, using the stand's
		// chunk.
		if( EventsHolder.checkInteraction( entity.getLocation().getChunk(), world_info, player, player_info, null, entity.getType(), false ) )
		{
			e.setCancelled(true);
		}
	}
	
	/**
	 * LOWEST priority runs this before other handlers; a placement another plugin already
	 * cancelled is skipped.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onBuild(BlockPlaceEvent e)
	{
		if(e.isCancelled())
			return;
		
		Player player = e.getPlayer();
		
		World world = player.getWorld();
		int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
		if(world_index == -1)
			return;
		
		WorldData world_info = Main.bf.worlds.get(world_index);
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		Block block = e.getBlockPlaced();
		if( EventsHolder.checkInteraction( block.getChunk(), world_info, player, player_info, block.getType(), null, false ) )
		{
			e.setCancelled(true);
			return;
		}
		
		Chunk chunk = block.getChunk();
		// The faction lookup uses the player's faction_id, which may be null for a factionless
		// player; checkBanners receives whatever this returns.
		FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
		// Banner handling runs only after the placement has passed the interaction check, and gets
		// the item in hand as well as the placed block.
		EventsHolder.checkBanners(block, chunk, faction_info, player, player_info, world, world_info, world_index,
				e.getItemInHand());
		
		// Players with bf.dcc skip the anti-grief check on placed blocks.
		if( !player.hasPermission("bf.dcc") )
			EventsHolder.checkGrief(player, player_info, block, world_index);
	}
	
	@EventHandler
	public void onBlockFire(BlockBurnEvent e)
	{
		// When checkSpread refuses the burn, the fire that caused it is also set to air so it
		// cannot keep trying.
		if( EventsHolder.checkSpread( e.getBlock() ) )
		{
			e.getIgnitingBlock().setType(Material.AIR);
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e)
	{
		Player player = e.getPlayer();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		Block block = e.getBlock();
		Chunk this_chunk = block.getChunk();
		
		// Breaking is a removal (true), checked at the broken block's chunk.
		if( EventsHolder.checkInteraction( this_chunk, world_info, player, player_info, block.getType(), null, true ) )
		{
			e.setCancelled(true);
			return;
		}	
	}
	
	@EventHandler
	public void onExplosion(EntityExplodeEvent e)
	{
		// An explosion that destroys no blocks needs no checks, and the world is taken from the
		// first block.
		if( e.blockList().isEmpty() )
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, e.blockList().get(0).getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		// blocksExplosion returns groups of blocks that must survive; removing them from the
		// event's list keeps them from being destroyed while the rest still explode.
		for(List<Block> block_list : EventsHolder.blocksExplosion( e.blockList(), world_info, e.getEntityType() ) )
		{
			e.blockList().removeAll(block_list);
		}
	}
	
	@EventHandler
	public void onPistonExtension(BlockPistonExtendEvent e)
	{
		// Extension and retraction share checkPiston with the moved blocks and the direction; one
		// refusal cancels the whole piston move.
		if( EventsHolder.checkPiston( e.getBlocks(), e.getDirection() ) )
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPistonRetraction(BlockPistonRetractEvent e)
	{
		if( EventsHolder.checkPiston( e.getBlocks(), e.getDirection() ) )
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onAdvancement(PlayerAdvancementDoneEvent e)
	{
		// The namespace prefix is removed, so a key such as "minecraft:story/mine_stone" becomes
		// "story/mine_stone".
		String adv_key = e.getAdvancement().getKey().toString().replaceFirst("minecraft:", "");
		// Recipe unlocks are also advancements; they are ignored.
		if( adv_key.startsWith("recipes") )
			return;
		Player player = e.getPlayer();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		AdvancementEvent adv_event = new AdvancementEvent(player, adv_key);
		// The custom AdvancementEvent goes to other listeners first; if any of them cancels it,
		// addCC is not called.
		Bukkit.getPluginManager().callEvent(adv_event);
		if( adv_event.isCancelled() )
			return;
		EventsHolder.addCC( player, adv_key, player_info, adv_event );
	}
	
	@EventHandler
	public void onFireSpread(BlockSpreadEvent e)
	{
		// Only fire spreading is checked; other spreads such as grass or vines pass.
		if(e.getSource().getType() != Material.FIRE)
			return;
		
		if( EventsHolder.checkSpread( e.getBlock() ) )
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e)
	{
		Location f = e.getFrom();
		Location i = e.getTo();
		// Moves inside the same block (turning the head or small steps) return at once, which
		// keeps this frequent event cheap.
		if(i.getBlockX() == f.getBlockX() && i.getBlockZ() == f.getBlockZ() && i.getBlockY() == f.getBlockY() )
		{
			return;
		}
		
		Player player = e.getPlayer();
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		// checkTp runs on every block change, even in untracked worlds and inside the same chunk.
		EventsHolder.checkTp(player, player_info);
		
		World world = player.getWorld();
		int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
		if(world_index == -1)
			return;
		
		WorldData world_info = Main.bf.worlds.get(world_index);
		Chunk chunk_i = i.getChunk();
		
		// Chunks are compared by reference; the claim and info logic below runs only when the
		// player enters a new chunk.
		if(f.getChunk() == chunk_i)
			return;
		
		if(player_info.faction_id != null)
		{
			FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
			if(faction_info != null)
			{
				// Auto-claim is tried for the entered chunk only when the player's faction exists.
				EventsHolder.autoClaim(player, chunk_i, player_info, world_info, world, world_index, player_info.faction_id, faction_info);
			}
		}
		
		// When sendAreaInfo reports that it handled the change, the chunk info message is skipped,
		// so at most one of the two is sent. The same WorldData is passed twice because a move
		// stays within one world.
		if( EventsHolder.sendAreaInfo(player, player_info, f, i, world_info, world_info) )
			return;
		EventsHolder.sendChunkInfo(player, player_info, f, i, world_info, world_info);
	}
	
	/**
	 * LOWEST priority lets invulnerability cancel the damage before other handlers see it.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onDamageTaken(EntityDamageEvent e)
	{
		Entity entity = e.getEntity();
		World world = entity.getWorld();
		WorldData world_info = MSmith.get( Main.bf.worlds, world.getUID(), 0 );
		if( world_info == null )
			return;
		
		Location loc = entity.getLocation();
		// Point for the barrier particle and sound: 0.8 blocks above the top of the entity's
		// hitbox.
		Location impact_loc = new Location( world, loc.getX(), loc.getY() + 0.8 + entity.getHeight(), loc.getZ() );
		
		if( !(entity instanceof Player) )
		{
			// Invulnerable non-player entities get visible and audible feedback along with the
			// cancel.
			if( EventsHolder.isEntityInvulnerable( world_info, loc, entity.getType() ) )
			{
				world.spawnParticle( Particle.BARRIER, impact_loc, 1 );
				world.playSound( impact_loc, Main.bf.faction_settings.prot_sound, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch );
				e.setCancelled(true);
				return;
			}
			String cause = e.getCause().name();
			Chunk chunk = loc.getChunk();
			List<String> entities_protected = new ArrayList< String >( Arrays.asList("ARMOR_STAND", "LEASH_HITCH", "DROPPED_ITEM", "ENDER_CRYSTAL") );
			
			// Apart from invulnerability, non-player damage is only checked for explosions, and
			// only for the four entity type names listed above.
			if( !(cause.equals("EXPLOSION") || cause.equals("ENTITY_EXPLOSION")) )
				return;
			if( entities_protected.contains(entity.getType().name()) )
			{
				// checkExplosion is given the chunk's x and z; when it reports the chunk
				// protected, the explosion damage to that entity is cancelled.
				if( EventsHolder.checkExplosion( world_info, new int[] {chunk.getX(), chunk.getZ()}, null) )
				{
					e.setCancelled(true);
					return;
				}
			}
			return;
		}
		
		Player player = (Player) entity;
		PlayerData player_info = MSmith.get( Main.bf.players, player.getUniqueId(), 0 );
		if( player_info == null )
			return;
		
		// This check runs even when an earlier handler has already cancelled the damage.
		if( EventsHolder.isPlayerInvulnerable( world_info, loc ) )
		{
			world.spawnParticle( Particle.BARRIER, impact_loc, 1 );
			world.playSound( impact_loc, Main.bf.faction_settings.prot_sound, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch );
			e.setCancelled(true);
			return;
		}
		
		// checkTp is called only for damage that is actually applied.
		if( e.isCancelled() )
			return;
		
		EventsHolder.checkTp(player, player_info);
	}
	
	@EventHandler
	public void onPvp(EntityDamageByEntityEvent e)
	{
		Entity damager = e.getDamager();
		Player d_player;
		// The attacker is resolved to a player directly or through a projectile's shooter; damage
		// from any other source is ignored.
		if( !( damager instanceof Player ) )
		{
			if(!( damager instanceof Projectile ))
				return;
			Projectile p = (Projectile) damager;
			ProjectileSource shooter = p.getShooter();
			if( !(shooter instanceof Player) )
				return;
			d_player = (Player)shooter;
		}
		else
			d_player = (Player) damager;
		
		// Attackers with bf.dcc bypass both entity protection and PvP checks.
		if( d_player.hasPermission("bf.dcc") )
			return;
		
		Entity entity = e.getEntity();
		if(entity.getType() != EntityType.PLAYER)
		{
			World world = entity.getWorld();
			WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
			if(world_info == null)
				return;
			
			PlayerData d_player_info = MSmith.get(Main.bf.players, d_player.getUniqueId(), 0);
			if(d_player_info == null)
				return;
			
			// Damage to non-player entities goes through entityProt with the attacker, in the
			// entity's world.
			if( EventsHolder.entityProt( d_player, d_player_info, entity, world, world_info) )
			{
				e.setCancelled(true);
			}
			return;
		}
		
		Player e_player = (Player) entity;
		// Self-inflicted damage, such as a player's own arrow, is never blocked or logged.
		if( e_player.getUniqueId().equals( d_player.getUniqueId() ) )
		{
			return;
		}
		
		PlayerData e_player_info = MSmith.get(Main.bf.players, e_player.getUniqueId(), 0);
		if(e_player_info == null)
			return;
		
		World world = e_player.getWorld();
		WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
		if(world_info == null)
			return;
		
		Chunk chunk = e_player.getLocation().getChunk();
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world.getUID().toString());
		
		PlayerData d_player_info = MSmith.get(Main.bf.players, d_player.getUniqueId(), 0);
		if(d_player_info == null)
			return;
		
		AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		WorldChunkData chunk_data = world_info.chunk_data;
		if(area != null)
			chunk_data = area.chunk_data;
		
		ProtectionData prot = chunk_data.outside_prot;
		// Inside protection applies only to claimed chunks that are enabled, which is why a
		// disabled chunk has the same protection as an unclaimed one.
		if(chunk_info.faction_id != null && chunk_info.enabled)
			prot = chunk_data.inside_prot;
		
		// Protection is judged at the victim's chunk, not the attacker's.
		if( EventsHolder.checkPvp( d_player, d_player_info, e_player, e_player_info, world, prot, chunk_info ) )
		{
			e.setCancelled(true);
			return;
		}
		
		// A pvp timer of zero or less turns off combat logging; otherwise both players are logged
		// against the victim's world.
		if(world_info.pvp_timer <= 0)
			return;
		
		d_player_info.pvpLog(d_player, world_info);
		e_player_info.pvpLog(e_player, world_info);
	}
	
	@EventHandler
	public void onTp(PlayerTeleportEvent e)
	{
		Player player = e.getPlayer();
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		World world_i = e.getTo().getWorld();
		World world_f = e.getFrom().getWorld();

		int from_world_index = MSmith.getIndex(Main.bf.worlds, world_f.getUID(), 0);
		int world_index = MSmith.getIndex(Main.bf.worlds, world_i.getUID(), 0);
		// Teleports into or out of an untracked world skip auto-claim and the info messages.
		if(world_index == -1 || from_world_index == -1)
			return;
		
		WorldData world_info_i = Main.bf.worlds.get(world_index);
		WorldData world_info_f = Main.bf.worlds.get(from_world_index);
		
		Location f = e.getFrom();
		Location i = e.getTo();
		
		Chunk i_chunk = i.getChunk();
		// A teleport inside the same chunk changes nothing here.
		if(f.getChunk() == i_chunk)
			return;
		
		if(player_info.faction_id != null )
		{
			FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
			if(faction_info != null)
			{
				// Auto-claim uses the destination world's data and index, since the player arrives
				// there.
				EventsHolder.autoClaim(player, i_chunk, player_info, world_info_i, world_i, world_index, player_info.faction_id, faction_info);
			}
		}
		
		// Unlike onMove, the source and destination WorldData can differ, so both are passed.
		if( EventsHolder.sendAreaInfo(player, player_info, f, i, world_info_f, world_info_i) )
			return;
		EventsHolder.sendChunkInfo(player, player_info, f, i, world_info_f, world_info_i);
	}
	
	@EventHandler
	public void onLiquidFlow(BlockFromToEvent e)
	{
		Block to_block = e.getToBlock();
		UUID world_uuid = to_block.getWorld().getUID();
		WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
		
		// Flow is left alone in untracked worlds and when the world's first normal_flow flag is
		// set.
		if(world_info == null || world_info.normal_flow[0] )
			return;
		
		Chunk to_chunk = to_block.getChunk();
		Chunk chunk = e.getBlock().getChunk();
		
		// Flow inside one chunk is always allowed.
		if(to_chunk == chunk)
			return;
		
		ChunkData to_chunk_info = YSmith.getChunkID(to_chunk.getX(), to_chunk.getZ(), world_uuid.toString());
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
		// Two unclaimed chunks return here, so liquid moves freely through unclaimed land.
		if(to_chunk_info.faction_id == chunk_info.faction_id)
			return;
		// Liquid crossing a chunk border is stopped unless both chunks belong to the same faction,
		// e.g. flowing from unclaimed land into a claim, or out of a claim into unclaimed land.
		if( to_chunk_info.faction_id == null || chunk_info.faction_id == null || Long.compare( to_chunk_info.faction_id, chunk_info.faction_id ) != 0)
		{
			e.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void onBlockGrief(EntityChangeBlockEvent e)
	{
		Block block = e.getBlock();
		WorldData world_info = MSmith.get(Main.bf.worlds, block.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		Chunk chunk = block.getChunk();
		
		AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		WorldChunkData chunk_data;
		if(area != null)
			chunk_data = area.chunk_data;
		else
			chunk_data = world_info.chunk_data;
		
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
		
		boolean prot;
		// Inside protection applies only to claimed chunks that are enabled; disabled claims use
		// the outside settings.
		if(chunk_info.faction_id != null && chunk_info.enabled)
			prot = chunk_data.inside_prot.block_grief;
		else
			prot = chunk_data.outside_prot.block_grief;
		
		if(!prot)
			return;
		
		Entity entity = e.getEntity();
		EntityType entity_type = entity.getType();
		// With block_grief protection on, every non-player entity change (such as a mob taking or
		// changing a block) is cancelled; players are not handled here.
		switch(entity_type)
		{
			case PLAYER:
				return;
			default:
				e.setCancelled(true);
				return;
		}
	}
	
	@EventHandler
	public void onPlacedEntitySpawn(HangingPlaceEvent e)
	{
		Player player = e.getPlayer();
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null)
			return;
		
		// A hanging entity is checked as a placement at the block it is attached to.
		if( EventsHolder.checkInteraction( e.getBlock().getChunk(), world_info, player, player_info, null, e.getEntity().getType(), false ) )
		{
			e.setCancelled(true);
			return;
		}
	}
	
	@EventHandler
	public void onExplosionEntitySpawn(HangingBreakEvent e)
	{
		Entity entity = e.getEntity();
		WorldData world_info = MSmith.get(Main.bf.worlds, entity.getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
	    // Only explosion breaks are checked; other causes let the hanging entity break normally.
	    if(e.getCause().name().equals("EXPLOSION"))
	    {
	    	Chunk chunk = entity.getLocation().getChunk();
	    	if( EventsHolder.checkExplosion( world_info, new int[] {chunk.getX(), chunk.getZ()}, null) )
			{
	    		e.setCancelled(true);
			}
	    	return;
	    }
	}
	
	@EventHandler
	public void onSpongeAbsorb(SpongeAbsorbEvent e)
	{
		if( e.getBlocks().isEmpty() )
			return;
		
		WorldData world_info = MSmith.get(Main.bf.worlds, e.getBlocks().get(0).getWorld().getUID(), 0);
		if(world_info == null)
			return;
		
		// Groups the absorbed blocks by chunk, using each group's first block as its key, so each
		// chunk's protection is looked up once.
		List<List<BlockState>> blocks = new ArrayList<List<BlockState>>();
		for(BlockState b : e.getBlocks())
		{
			boolean found = false;
			for(List<BlockState> b_list : blocks)
			{
				if(b_list.get(0).getChunk() == b.getChunk())
				{
					b_list.add(b);
					found = true;
					break;
				}
			}
			if(!found)
				blocks.add( new ArrayList<BlockState>( Arrays.asList(b) ) );
		}
		
		for(List<BlockState> b_list : blocks)
		{
			BlockState b = b_list.get(0);
			
			Chunk chunk = b.getChunk();
			
			AreaData area = CSmith.getArea( chunk.getX(), chunk.getZ(), world_info.areas );
			WorldChunkData chunk_data;
			if( area != null )
				chunk_data = area.chunk_data;
			else
				chunk_data = world_info.chunk_data;
			
			ChunkData chunk_info = YSmith.getChunkID( chunk.getX(), chunk.getZ(), world_info.data.getID().toString() );
			
			boolean prot;
			if(chunk_info.faction_id != null && chunk_info.enabled)
				prot = chunk_data.inside_prot.sponge_absorption;
			else
				prot = chunk_data.outside_prot.sponge_absorption;
			
			// Removing a group from the event's list leaves those blocks untouched while the
			// sponge still absorbs the rest.
			if(prot)
				e.getBlocks().removeAll(b_list);
		}
	}
	
	@EventHandler
	public void onBreakEntitySpawn(HangingBreakByEntityEvent e)
	{
		Entity remover = e.getRemover();
		// Only removals by a player are checked; anything else removing a hanging entity passes.
		if( !(remover instanceof Player) )
			return;
		Player player = (Player) remover;
		
		PlayerData player_info = MSmith.get( Main.bf.players, player.getUniqueId(), 0 );
		if( player_info == null )
			return;
		
		Entity entity = e.getEntity();
		WorldData world_info = MSmith.get(Main.bf.worlds, entity.getWorld().getUID(), 0);
		if(world_info == null)
			return;

	    // Checked as a removal (true) at the hanging entity's own chunk.
	    if( EventsHolder.checkInteraction( entity.getLocation().getChunk(), world_info, player, player_info, null, entity.getType(), true ) )
		{
			e.setCancelled(true);
			return;
		}
	}
}
