/*
 * Applies faction territory rules to player and world events: building and interacting, PvP,
 * entity protection, explosions, fire spread, pistons, banners, chat prompts and border messages.
 * Most checks follow one path: find the chunk's WorldChunkData, using the area's settings when
 * CSmith.getArea finds an area and the world's otherwise; load the ChunkData from YSmith; then use
 * inside_prot when the chunk is claimed and enabled, or outside_prot when it is not. Many boolean
 * methods return true to mean the event was blocked or handled. Warnings share per-player flags
 * (warn, particle_warn) that a scheduled task clears one second later, so repeated events don't
 * flood the player.
 */
package lunar.bf.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.annotation.Nonnull;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.data.Data;
import lunar.bf.data.IDs;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.general.AdvData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.ProtectionData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldPlayerData;
import lunar.bf.events.listen.AbandonReason;
import lunar.bf.events.listen.AdvancementEvent;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;
import lunar.bf.tasks.Banner;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.util.Vector;

/**
 * Stateless holder of static helpers; every method reads and writes shared plugin state through
 * Main.bf and the PlayerData, WorldData and ChunkData objects passed in.
 */
public class EventsHolder
{
	/**
	 * Returns false without sending anything while the player's warn flag is set, so callers can
	 * tell whether a message actually went out.
	 */
	public static boolean sendWarnMsg(final Player player, final PlayerData player_info, final String msg) 
	{
		if(player_info.warn) return false;
		
		// The flag is set before the task is scheduled, and the task clears it 20 ticks later,
		// which is one second at the normal tick rate; until then, further warnings to this player
		// are dropped.
		player_info.warn = true;
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			public void run() {player_info.warn = false;}
		}, 20L);

		// The deny sound uses the player's own volume setting, unlike sendWarnParticle, which uses
		// the global volume.
		player.playSound(player.getLocation(), Main.bf.faction_settings.deny_sound, player_info.sound_volume, Main.bf.faction_settings.pitch);
		player.sendMessage(Main.bf.var.warn_color + msg);
		
		return true;
	}
	/**
	 * Shows a barrier particle and a protection sound above the player, throttled by the separate
	 * particle_warn flag in the same way sendWarnMsg is throttled by warn.
	 */
	public static boolean sendWarnParticle(final World world, final Player player, final PlayerData player_info)
	{
		if(player_info.particle_warn) return false;
		
		player_info.particle_warn = true;
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			public void run() {player_info.particle_warn = false;}
		}, 20L);

		Location player_loc = player.getLocation();
		// The particle sits 0.8 blocks above the top of the player's hitbox: feet Y plus height
		// plus 0.8.
		Location impact_loc = new Location(world, player_loc.getX(), player_loc.getY() + 0.8 + player.getHeight(), player_loc.getZ());
		world.spawnParticle(Particle.BARRIER, impact_loc, 1); 
		world.playSound(impact_loc, Main.bf.faction_settings.prot_sound, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
		
		return true;
	}
	
	/**
	 * Decides whether a block that explodes in the wrong dimension may damage claims: a respawn
	 * anchor in the overworld, a bed in the nether, and either one in the end. Any other block or
	 * environment returns false straight away.
	 */
	public static boolean checkDimExplosions(final World world, final WorldData world_info, final Block block)
	{
		final Material block_type = block.getType();
		
		switch(world.getEnvironment().name())
		{
			case "NORMAL": if(block_type != Material.RESPAWN_ANCHOR) return false;
			break;
			case "NETHER":  if(!block_type.name().contains("_BED")) return false;
			break;
			case "THE_END": if(!block_type.name().contains("_BED") && block_type != Material.RESPAWN_ANCHOR) return false;
			break;
			
			default:
				return false;
		}
		
		final Chunk chunk = block.getChunk();
		
		// Scans the 3x3 chunks around the block's chunk, since the blast can reach neighbouring
		// chunks; one protected chunk is enough to return true.
		for(int x = -1; x <= 1; x++)
		{
			for(int z = -1; z <= 1; z++) 
			{
				// EntityType.UNKNOWN is non-null, so checkExplosion applies its type filter and
				// the chunk counts only when that settings' explosions list includes UNKNOWN.
				if(checkExplosion(world_info, new int[] {chunk.getX() + x, chunk.getZ() + z}, EntityType.UNKNOWN))
					return true;
			}
		}
		
		return false;
	}
	/**
	 * Returns true when lighting a portal here should be stopped: the chunk is claimed and
	 * enabled, and the player has no faction or belongs to a different one.
	 */
	public static boolean checkLightNetherPortal(final PlayerData player_info, final Location loc) 
	{
		final World world = loc.getWorld();
		
		// An unmanaged world returns false, which leaves the portal allowed.
		WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
		if(world_info == null) return false;

		Chunk chunk = loc.getChunk();
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world.getUID().toString());
		
		if(chunk_info.faction_id == null) return false;
		
		if(player_info.faction_id == null || Long.compare(chunk_info.faction_id, player_info.faction_id) != 0)
			if(chunk_info.enabled) return true;
		
		return false;
	}
	
	/**
	 * Disables enabled chunks owned by the player, across all worlds, until the running count c
	 * reaches total, and returns the chunks it changed. For example, with c = 3 and total = 5, at
	 * most two chunks are disabled.
	 */
	public static List<ChunkData> disableChunks(final PlayerData player_info, final String cause, int c, final int total)
	{
		List<ChunkData> chunks_disabled = new ArrayList<ChunkData>();
		
		for(int i = 0; i < player_info.world_info.size(); i++)
		{
			// Expects player_info.world_info and Main.bf.worlds to share the same index order,
			// because the world UUID for list i comes from Main.bf.worlds.
			String world_uuid = Main.bf.worlds.get(i).data.getID().toString();
			
			List<ChunkData> chunks = player_info.world_info.get(i).chunks;
			
			// Walks each list from its end, so the most recently added chunks are disabled first.
			for(int j = chunks.size() - 1; j >= 0; j--)
			{
				ChunkData chunk = chunks.get(j);
				
				if(chunk.enabled) 
				{	
					// The cap is checked only when an enabled chunk is found, so when fewer
					// enabled chunks exist than total - c, every enabled chunk is disabled.
					if(c >= total) return chunks_disabled;

					chunk.enabled = false; chunk.disable_time = System.currentTimeMillis(); chunk.disable_cause = cause;
					
					// Each change is written through YSmith as it happens, so chunks already
					// disabled stay disabled if the method returns early.
					YSmith.editChunkID(chunk, world_uuid);
					chunks_disabled.add(chunk);
					
					c++;
				}
			}
		}
		
		return chunks_disabled;
	}
	
	//CHECK BANNER TYPE
	public static void checkBannerType(final Player player, final PlayerData player_info, final Block block, final int world_index, final World world, final WorldData world_info, final WorldChunkData chunk_data, final Long faction_id, final FactionData faction, final int x, final int z)
	{
		// A green banner claims and a red banner abandons; banners of any other colour are
		// ignored.
		if(block.getType() == Material.GREEN_BANNER)
		{
			Claim(player, player_info, block.getType(), block.getLocation(), world_index, world, world_info, chunk_data, faction_id, faction, x, z);
		}
		else if(block.getType() == Material.RED_BANNER)
		{
			Abandon(player, player_info, block.getType(), block.getLocation(), world_index, world,  world_info, chunk_data, faction_id, faction, x, z);
		}
	}
	
	/**
	 * Claims chunks around the banner within the settings' banner_claim_range; the banner is
	 * updated only when CSmith reports that the claim succeeded.
	 */
	public static void Claim(final Player player, final PlayerData player_info, final Material block_type, final Location loc, final int world_index, final World world, final WorldData world_info, WorldChunkData chunk_data, final Long faction_id, final FactionData faction, final int x, final int z)
	{
		if(!CSmith.claimChunks(player, player_info, faction, faction_id, world_index, loc, world_info, world, x, z, chunk_data.banner_claim_range)) return;
		
		new Banner().checkBanner(world, player, player_info, loc, x, z, true);
	}
	/**
	 * The mirror of Claim: abandons chunks within the same range and updates the banner with false
	 * only when the abandon succeeded.
	 */
	public static void Abandon(final Player player, final PlayerData player_info, final Material block_type, final Location loc, final int world_index, final World world, final WorldData world_info, final WorldChunkData chunk_data, final Long faction_id, final FactionData faction, final int x, final int z)
	{
		if(!CSmith.abandonChunks(player, player_info, world_info, faction, loc, x, z, chunk_data.banner_claim_range, world_index, faction_id)) return;
		
		new Banner().checkBanner(world, player, player_info, loc, x, z, false);
	}
	
	//INTERACT PROT
	public static boolean checkInteraction(final Chunk chunk, final WorldData world_info, final Player player, final PlayerData player_info, final Material m, final EntityType e, final boolean left_click)
	{
		// Players with bf.dcc skip every check here; a false result lets the interaction through.
		if(player.hasPermission("bf.dcc")) return false;
		
		WorldChunkData chunk_data = world_info.chunk_data;
		
		final AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		if(area != null) chunk_data = area.chunk_data;
		
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
		// The grief flag later used by checkGrief is updated only for enabled chunks: it is true
		// when the chunk has no owner. In a disabled chunk the flag keeps its previous value.
		if(chunk_info.enabled) player_info.grief = chunk_info.faction_id == null;
		
		boolean prot;
		if(chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.build;
		else prot = chunk_data.outside_prot.build;

		// When the applicable build protection is off, nothing is restricted and the remaining
		// access checks are skipped.
		if(!prot) return false;
		
		if(m != null)
		{
			// Blocks in blocks_build and entities in entities_build are always allowed, even in
			// protected land.
			for(final Material type : chunk_data.blocks_build)
				if(type == m) return false;
		}
		if(e != null)
		{
			for(final EntityType type : chunk_data.entities_build)
				if(type == e) return false;
		}
		
		final Long chunk_id = chunk_info.faction_id;
		// This branch is reached only when outside_prot.build is on: unowned or disabled chunks
		// are protected for everyone without bypass.
		if(chunk_id == null) 
		{
			EventsHolder.sendWarnMsg(player, player_info, "You don't have permission to build here!");

			return true;
		}
		
		// The first entry of FactionCmds.all_access serves as the base permission that general
		// building needs.
		final String base_access = FactionCmds.all_access.get(0);
		final Material main_item = player.getInventory().getItemInMainHand().getType();
		
		final Long f_id = player_info.faction_id;
		if(f_id == null || Long.compare(f_id, chunk_id) != 0)
		{
			FactionData fw_info = MSmith.get(Main.bf.factions, chunk_id, 0);
			// When the owning faction record cannot be found, the interaction is allowed.
			if(fw_info == null) return false;
			
			AllianceData alliance = null;
			if(f_id != null) alliance = new AllianceData(new long[] {f_id, chunk_id}).get();

			// With no alliance, or one still pending, every player from another faction is denied.
			if(alliance == null || alliance.status.equals("pending")) 
			{
				EventsHolder.sendWarnMsg(player, player_info, "Chunk claimed by" + ChatColor.RESET + " - " + fw_info.getFullName());
				return true;
			}
			else 
			{
				List<String> alliance_acesses = alliance.access;
				
				// checkProtAccess first checks any named block protection matching the block or
				// entity; when it settles the case, its second value becomes the answer here.
				boolean[] cpa = checkProtAccess(player, player_info, alliance_acesses, e, m, main_item, left_click);
				if(cpa[0]) return cpa[1];
				
				if(!alliance_acesses.contains(base_access)) 
				{
					EventsHolder.sendWarnMsg(player, player_info, "Your alliance with" + ChatColor.RESET + " - " + fw_info.getFullName() + ChatColor.RESET + " - " + Main.bf.var.warn_color + "doesn't allow " + ChatColor.RESET + base_access);
					return true;
				}
			}
		}
		else
		{
			// The player's own faction is checked through the access list of their role; this
			// expects the faction record and the role to exist.
			List<String> accesses = MSmith.get(Main.bf.factions, player_info.faction_id, 0).getPlayerRole(player_info.data.getID()).access_allowed;

			boolean[] cpa = checkProtAccess(player, player_info, accesses, e, m, main_item, left_click);
			if(cpa[0]) return cpa[1];
			
			if(!accesses.contains(base_access)) 
			{
				EventsHolder.sendWarnMsg(player, player_info, "You don't have permission to " + ChatColor.RESET + base_access + Main.bf.var.warn_color + " on your faction territory!");
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Returns a pair: index 0 says whether a named block protection decided the case, and index 1
	 * is the value checkInteraction should return. An empty boolean[2] means that no decision was
	 * made.
	 */
	static boolean[] checkProtAccess(final Player player, final PlayerData player_info, final List<String> access, final EntityType e, final Material m, final Material main_item, final boolean left_click)
	{
		BlockProt b = null;
		// Every protection is scanned with no early exit, so the last protection listing the
		// material wins. An entity match breaks only out of the inner entity loop, so a later
		// protection can still replace it.
		for(final BlockProt b_prot : Main.bf.blocks_prot)
		{	
			for(final EntityType et : b_prot.entities)
			{
				if(et == e) {b = b_prot; break;}
			}
			for(final Material mt : b_prot.blocks)
			{
				if(mt == m) b = b_prot;
			}
		}
		if(b == null) return new boolean[2];
		
		// Without the protection's name in the access list, the result is always {true, true},
		// whether or not the warning was throttled.
		if(!access.contains(b.name)) 
		{
			if(EventsHolder.sendWarnMsg(player, player_info, "You don't have permission to access " + ChatColor.RESET + b.name + Main.bf.var.warn_color + " blocks on your faction territory!")) return new boolean[] {true, true};

			return new boolean[] {true, true};
		}
		else {if(main_item == Material.AIR && !left_click) return new boolean[] {true, false};}
		
		return new boolean[2];
	}
	
	//CATCH CHAT
	public static boolean catchChat(final Player player, final PlayerData player_info, final String msg)
	{
		if(player_info.catch_chat == -1) return false;
		
		// The work runs as a task on the server's main thread, and the method returns true before
		// that task has run.
		Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
			public void run() 
			{
				String cmd = null;
				boolean p = true;
				
				// "cancel", in any letter case, clears the prompt without reopening the panel.
				if(msg.toLowerCase().equals("cancel"))
				{
					player.sendMessage("Action " + Main.bf.var.info_color + "cancelled!");
					player_info.catch_chat = -1;
					return;
				}
				
				final int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
				// In a world the plugin doesn't manage, the prompt stays pending, because this
				// return comes before catch_chat is reset.
				if(world_index == -1) return;
				
				switch(player_info.catch_chat)
				{
					//RENAME FACTION
					case 0:
					// When the last panel's sub is "p", the edit goes straight onto
					// player_info.faction; otherwise it is routed through the player command so
					// that its usual checks run.
					if(player_info.last_panel.sub.equals("p")) player_info.faction.data.setName(msg);
					else cmd = "f rename faction ";
					break;
					//RENAME TAG
					case 1:
					if(player_info.last_panel.sub.equals("p")) player_info.faction.tag = msg;
					else cmd = "f rename tag ";
					break;
					//ADD ROLE
					case 2:
					cmd = "f role add white ";
					break;
					//ADD DEFAULT FACTION ROLE
					case 3:
					// The new default role gets a fresh ID, white colour and three starting
					// permissions.
					Main.bf.default_faction.roles.add(new RoleData(new Data<Long>(IDs.generate(), msg), "" + ChatColor.WHITE, new ArrayList<String>(Arrays.asList("home_tp&list", "claim&abandon", "msg")), new ArrayList<String>()));
					break;
					//NUMBER PANEL VALUE
					case 4: 
					double value;
					// If the text is not a number, an error is sent and the prompt ends, and the
					// last panel is then reopened.
					try{value = Double.valueOf(msg);}catch(NumberFormatException e){player.sendMessage(Main.bf.var.in); break;}
					
					// The number panel is reopened with the new value, so p is cleared to avoid
					// also reopening last_panel.
					new NumberPanel(player_info.last_panel.sub, player_info.last_panel.center, value).open(player, player_info, world_index);
					p = false;
					break;
					//ADD BLOCK PROT
					case 5: 
					String low_msg = msg.toLowerCase();
					BlockProt base = new BlockProt(low_msg);
					// Names are lower-cased before the duplicate check, so two names that differ
					// only in case count as one.
					BlockProt prot = base.isContained();
					if(prot != null) {player.sendMessage(Main.bf.var.warn_color + "Name already in use!"); break;}
					else player.sendMessage(Main.bf.var.info_color + "Block protection " + ChatColor.RESET + low_msg + Main.bf.var.info_color + " was created!");
					
					player_info.block_prot_id = low_msg;		
					// A new protection name is added to the block protection list, the alliance
					// access list and the faction access list, so it can be granted in all three.
					Main.bf.blocks_prot.add(base);
					Main.bf.alliances_access.add(low_msg);
					FactionCmds.all_access.add(low_msg);
					break;
					//PANEL SEARCH LIST
					case 6: 
					// "reset" clears the search filter. Any other text becomes the filter and
					// sends the list back to page 0.
					if(msg.toLowerCase().equals("reset")) player_info.search_list_parameter = "";
					else 
					{
						player_info.search_list_parameter = msg;
						player_info.last_panel.page = 0;
					}
					break;
					//SEND MSG TO FACTION
					case 7: 
					final Long faction_id = player_info.faction_id;
					// Without a faction, the prompt is cleared and the method returns without
					// reopening a panel.
					if(faction_id == null) {player_info.catch_chat = -1; return;}
					
					final FactionData player_faction = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
					if(player_faction == null) {player_info.catch_chat = -1; return;}
					
					p = false;
					FactionCmds.sendChatMsg(player, player_faction, player_info.mail_faction, msg);
					player.sendMessage(Main.bf.var.info_color + "Message sent to" + ChatColor.RESET + " - " + player_info.mail_faction.getFullName());
					
					// Sending starts the faction's mail cooldown.
					player_faction.mail_cooldown = System.currentTimeMillis();
					break;
					//CHANGE FACTION DESC
					case 8: 
					if(player_info.last_panel.sub.equals("p")) player_info.faction.desc = msg;
					else cmd = "f desc ";
					break;
					//ADD AREA
					case 9:
					cmd = "area add ";
					break;
					//REMOVE AREA
					case 10:
					cmd = "area remove ";
					break;
				}
				// Commands run as the player, with the typed text appended as their final
				// argument.
				if(cmd != null) player.performCommand(cmd + msg);

				player_info.catch_chat = -1;
				if(p) player_info.last_panel.open(player, player_info, world_index);
			}
		});
		
		return true;
	}
	
	//ANTI-GRIEF
	public static void checkGrief(final Player player, final PlayerData player_info, final Block block, final int world_index)
	{
		WorldData world_info = Main.bf.worlds.get(world_index);
		if(!world_info.antigrief_data.grief) return;
		
		// The flag comes from checkInteraction's last visit to an enabled chunk.
		if(!player_info.grief) return;
		
		WorldPlayerData plw_info = player_info.world_info.get(world_index);
		if(plw_info.blocks == null) plw_info.blocks = new ArrayList<BlockState>();
		ArrayList<BlockState> player_blocks = plw_info.blocks;
		
		// A block at a location already on the list is not recorded again, so replacing blocks on
		// the same spot doesn't use up the limit.
		for(final BlockState this_block : player_blocks) if(this_block.getLocation().equals(block.getLocation())) return;
		
		player_blocks.add(block.getState());
		
		// With block_limit 3, the fourth recorded block makes the size 4, so the oldest entry at
		// index 0 is processed and removed, and three entries remain.
		if(!(player_blocks.size() > world_info.antigrief_data.block_limit)) return;
		
		final Block last_block = player.getWorld().getBlockAt(player_blocks.get(0).getLocation());
		// The block is broken only if its type still matches the saved state, so a block that has
		// since been replaced stays; the entry is removed either way.
		if(player_blocks.get(0).getType() == last_block.getType()) last_block.breakNaturally();
		
		player_blocks.remove(0);
	}
	
	/**
	 * Sends a placed green or red banner to claiming, abandoning or admin deletion, depending on
	 * whether the player has a faction.
	 */
	public static void checkBanners(final Block block, final Chunk chunk, final FactionData faction_info, final Player player, final PlayerData player_info, final World world, final WorldData world_info, final int world_index, final ItemStack item)
	{
		// Stops early when the server has no material with these names.
		if(Material.getMaterial("GREEN_BANNER") == null || Material.getMaterial("RED_BANNER") == null) return;
		if(block.getType() != Material.GREEN_BANNER && block.getType() != Material.RED_BANNER) return;
		
		WorldChunkData chunk_data = world_info.chunk_data;
		
		final AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		if(area != null) chunk_data = area.chunk_data;
		
		if(faction_info != null)
		{
			// A banner_claim_range of -1 turns banner claiming off for this world or area.
			if(chunk_data.banner_claim_range == -1) return;
			
			BannerMeta banner = (BannerMeta) item.getItemMeta();
			// Only plain banners with no patterns trigger claiming; decorated banners are placed
			// normally.
			if(banner.getPatterns().isEmpty()) checkBannerType(player, player_info, block, world_index, world, world_info, chunk_data, player_info.faction_id, faction_info, chunk.getX(), chunk.getZ());
		}
		else
		{
			if(player.hasPermission("bf.console"))
			{
				// A player with bf.console and no faction can delete a claimed chunk with a red
				// banner.
				if(block.getType() != Material.RED_BANNER) return;
				
				UUID world_uuid = world.getUID();
				ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
				if(chunk_info.faction_id == null) return;
				
				// The owning faction is found through the player recorded on the chunk, and the
				// method stops if that player or their faction is missing.
				PlayerData plw_info = MSmith.get(Main.bf.players, chunk_info.plw_uuid, 0);
				if(plw_info == null) return;
				
				FactionData faction = MSmith.get(Main.bf.factions, plw_info.faction_id, 0);
				if(faction == null) return;

				CSmith.removeChunkList(new ArrayList<ChunkData>(Arrays.asList( new ChunkData(new int[] {chunk.getX(), chunk.getZ()}, world_uuid))), null, null, world_info, faction, world_index, -1, null, AbandonReason.DELETE);
				player.sendMessage(Main.bf.var.info_color + "Chunk deleted!");
			}
			else if(player_info.tips) player.sendMessage(Main.bf.var.warn_color + "[" + ChatColor.RESET + "Tip" + Main.bf.var.warn_color + "] " + "You must be in a faction in order to claim/abandon!" + "\nType" + ChatColor.RESET + " /f create <TagName> <Color> <FactionName> " + Main.bf.var.warn_color + "to create one or" + ChatColor.RESET + " /f join <FactionName> " + Main.bf.var.warn_color + "to join one instead!");
		}
	}
		
	/**
	 * Groups the blast's blocks by chunk and returns only the groups whose chunk checkExplosion
	 * reports as protected for this entity type. An empty input returns an empty list.
	 */
	public static List<List<Block>> blocksExplosion(final List<Block> block_list, final WorldData world_info, final EntityType entity)
	{
		List<List<Block>> blocks = new ArrayList<List<Block>>();
		if(block_list.isEmpty()) return blocks;
		
		for(Block b: block_list)
		{
			boolean found = false;
			for(List<Block> b_list : blocks)
			{
				// Each block joins the first group whose first block has the same Chunk object, so
				// there is one group per chunk in order of first appearance.
				if(b_list.get(0).getChunk() == b.getChunk()) {b_list.add(b); found = true; break;}
			}
			if(!found) blocks.add(new ArrayList<Block>(Arrays.asList(b)));
		}
		
		List<Integer> indexs = new ArrayList<Integer>();
		
		for(int c = 0; c < blocks.size(); c++)
		{
			Chunk chunk = blocks.get(c).get(0).getChunk();
			if(checkExplosion(world_info, new int[] {chunk.getX(), chunk.getZ()}, entity)) indexs.add(c);
		}
		
		List<List<Block>> replaced_blocks = new ArrayList<List<Block>>();
		
		for(Integer i : indexs) replaced_blocks.add(blocks.get(i));
		
		return replaced_blocks;		
	}
	
	/**
	 * An advancement attached to the event takes priority; otherwise the first entry in adv_base
	 * whose keys contain the key is awarded, and only that one.
	 */
	public static void addCC(final Player player, final String achievement_key, final PlayerData player_info, final AdvancementEvent advEvent) 
	{
		if(advEvent.getAdvInfo() != null) {procAdv(player, player_info, advEvent.getAdvInfo(), advEvent.getCCMultiplier()); return;}
		
		for(final AdvData adv_info : Main.bf.adv_base)
		{
			if(adv_info.keys.contains(achievement_key)) {procAdv(player, player_info, adv_info, advEvent.getCCMultiplier()); break;}
		}
	}
	/**
	 * Adds the advancement's CCs scaled by the multiplier, for example 10 CCs with multiplier 1.5
	 * gives 15.0, and reports the same amount to the player.
	 */
	static void procAdv(Player player, PlayerData player_info, AdvData adv_info, float multiplier)
	{
		player_info.ccs += adv_info.ccs * multiplier;
		player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + " " + adv_info.group_name + ChatColor.RESET + " Advancement " + Main.bf.var.info_color + "] " + "You received " + ChatColor.RESET + adv_info.ccs * multiplier + Main.bf.var.info_color + " CC(s)!");
	}
	
	//AUTO CLAIM
	public static void autoClaim(final Player player, final Chunk chunk, final PlayerData player_info, final WorldData world_info, final World world, final int world_index, final Long faction_id, final FactionData faction)
	{
		if(!player_info.auto) return;
		
		CSmith.claimChunks(player, player_info, faction, faction_id, world_index, null, world_info, world, chunk.getX(), chunk.getZ(), 0);
	}
	
	//TP
	public static void checkTp(final Player player, final PlayerData player_info)
	{
		// stopPlayerTask returns true only when task slot 0 was running; in that case slot 6 is
		// stopped too and the player is told.
		if(MSmith.stopPlayerTask(player_info, 0)) 
		{		
			MSmith.stopPlayerTask(player_info, 6);
			player.sendMessage(Main.bf.var.warn_color + "Tp cancelled!");
		}
	}
	
	/**
	 * Reports area borders after a move from f to i; f is the location the player is pushed back
	 * to. Returns true when a message was shown, a pushback happened, or border messages are off.
	 */
	public static boolean sendAreaInfo(final Player player, final PlayerData player_info, final Location f, final Location i, final WorldData world_info_f, final WorldData world_info_i)
	{
		final AreaData area_f = CSmith.getArea(f.getChunk().getX(), f.getChunk().getZ(), world_info_f.areas);
		final AreaData area_i = CSmith.getArea(i.getChunk().getX(), i.getChunk().getZ(), world_info_i.areas);
		
		// Moving within one area, matched by ID, shows nothing.
		if(area_i != null && area_f != null && Long.compare(area_i.data.getID(), area_f.data.getID()) == 0) return false;
		// Covers the case where neither location is in an area, where both are null.
		if(area_i == area_f) return false;
		
		// Crossing area borders while PvP-logged is blocked only where pvp_pass_areas is off.
		if(!world_info_f.pvp_pass_areas) {if(checkPvpPass(player, player_info, world_info_f, f, i, "areas")) return true;}
		
		// With border messages off, true is returned without any message.
		if(!player_info.border_msgs) return true;
		
		if(area_i != null)
		{
			// Entering an area records the player's UUID in that area's list, at most once.
			if(!area_i.players_uuids.contains(player.getUniqueId())) area_i.players_uuids.add(player.getUniqueId());
			
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.bf.var.info_color + "Entering area - " + ChatColor.RESET + area_i.data.display));
			return true;
		}
		else if(area_f != null) 
		{
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.bf.var.info_color + "Leaving area - " + ChatColor.RESET + area_f.data.display));
			return true;
		}
		
		return false;
	}
	/**
	 * Shows the territory the player enters or leaves when the owning faction or the enabled state
	 * changes between chunks.
	 */
	public static boolean sendChunkInfo(final Player player, final PlayerData player_info, final Location f, final Location i, final WorldData world_info_f, final WorldData world_info_i)
	{
		final ChunkData f_chunk_info = YSmith.getChunkID(f.getChunk().getX(), f.getChunk().getZ(), world_info_f.data.getID().toString());
		final ChunkData i_chunk_info = YSmith.getChunkID(i.getChunk().getX(), i.getChunk().getZ(), world_info_i.data.getID().toString());
		
		final Long f_id = f_chunk_info.faction_id;
		final Long i_id = i_chunk_info.faction_id;

		// Equal references, including both unowned, skip the check. Otherwise a change is a
		// different owner, one side unowned, or the same owner with a different enabled state.
		if(i_id != f_id && (i_id == null || f_id == null || Long.compare(i_id, f_id) != 0 || i_chunk_info.enabled != f_chunk_info.enabled))
		{
			if(!world_info_f.pvp_pass_claims) {if(checkPvpPass(player, player_info, world_info_f, f, i, "territory")) return true;}
			
			if(!player_info.border_msgs) return true;
			
			if(i_id != null)
			{
				FactionData faction_info = MSmith.get(Main.bf.factions, i_id, 0);
				// A chunk whose faction ID matches no faction gets a warning in the action bar
				// instead of its owner's name.
				if(faction_info == null) {player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.DARK_RED + "This chunk is glitched! Please, report this to the staff! Thank you!")); return true;}
				
				String msg = Main.bf.var.info_color + "Entering territory" + ChatColor.RESET + " - [" + faction_info.color + faction_info.tag + ChatColor.RESET + "] " + faction_info.color + faction_info.data.display;
				
				// The enabled or disabled status is shown only when death_timer is positive.
				if(Main.bf.death_timer > 0)
				{
					String status = ChatColor.GREEN + "Enabled";
					if(!i_chunk_info.enabled) status = ChatColor.RED + "Disabled";

					msg += ChatColor.RESET + " [" + status + ChatColor.RESET + "]";
				}
				
				player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msg));
			}
			else if(f_id != null)
			{
				FactionData faction_info = MSmith.get(Main.bf.factions, f_id, 0);
				if(faction_info == null) return true;
				
				String msg = Main.bf.var.info_color + "Leaving territory" + ChatColor.RESET + " - [" + faction_info.color + faction_info.tag + ChatColor.RESET + "] " + faction_info.color + faction_info.data.display;
				
				if(Main.bf.death_timer > 0)
				{
					String status = ChatColor.GREEN + "Enabled";
					if(!f_chunk_info.enabled) status = ChatColor.RED + "Disabled";
					
					msg += ChatColor.RESET + " [" + status + ChatColor.RESET + "]";
				}
				
				// The leaving message is hidden while auto-claim is on.
				if(!player_info.auto) player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msg));
			}
			else return false;
				
			return true;
		}

		return false;
	}
	/**
	 * While PvP-log task slot 4 is active, the player is teleported back to f, keeping their view
	 * direction, and true is returned.
	 */
	static boolean checkPvpPass(final Player player, final PlayerData player_info, final WorldData world_info, final Location f, final Location i, final String border_type)
	{
		if(MSmith.isPlayerTaskActive(player_info, 4)) 
		{
			player.teleport(new Location(player.getWorld(), f.getX(), f.getY(), f.getZ(), player.getLocation().getYaw(), player.getLocation().getPitch()));
			
			// One tick later, the player gets a push of length 0.75 in the direction from i toward
			// f, away from the border.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
				public void run() {player.setVelocity(new Vector(f.getX() - i.getX(), f.getY() - i.getY(), f.getZ() - i.getZ()).normalize().multiply(0.75F));}
			}, 1L);
			
			// The remaining time is pvp_timer in ticks divided by 20, minus the seconds since
			// pvp_log. For example, pvp_timer 600 gives 30 s, and after 12.5 s, 17.5 is shown.
			EventsHolder.sendWarnMsg(player, player_info, "You can't go through " + border_type + " borders while pvp logged in this world!" + "\nRemaining time: " + ChatColor.RESET + Mathf.round(world_info.pvp_timer / 20.0 - (System.currentTimeMillis() - player_info.pvp_log) / 1000.0, 3) + Main.bf.var.warn_color + " seconds!");

			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true to cancel damage from d_player to e_player when any rule holds: PvP is
	 * protected here; both share a faction and friendly PvP is protected; the victim is in their
	 * own faction's enabled claim and claim PvP is protected; or the two factions have an accepted
	 * alliance.
	 */
	public static boolean checkPvp(final Player d_player, final PlayerData d_player_info, final Player e_player, final PlayerData e_player_info, final World world, final ProtectionData prot, final ChunkData chunk_info)
	{
		final Long chunk_id = chunk_info.faction_id;
		final Long d_f_id = d_player_info.faction_id;
		final Long e_f_id = e_player_info.faction_id;

		AllianceData alliance = null;
		if(d_f_id != null && e_f_id != null) alliance = new AllianceData(new long[] {d_f_id, e_f_id}).get();

		boolean cancel = false;
		
		if(prot.pvp
			|| (d_f_id != null && e_f_id != null && Long.compare(d_f_id, e_f_id) == 0 && prot.friendly_pvp)
			|| (chunk_id != null && chunk_info.enabled && e_f_id != null && Long.compare(chunk_id, e_f_id) == 0 && prot.claim_pvp)
			|| (alliance != null && alliance.status.equals("accepted"))) cancel = true;
		
		if(!cancel) return false;
		
		// The barrier particle is skipped while the victim's message cooldown is active.
		if(!e_player_info.warn) EventsHolder.sendWarnParticle(world, e_player, e_player_info);

		return true;
	}
	
	/**
	 * Returns the fire_spread protection that applies to the block's chunk. An unmanaged world
	 * gives false.
	 */
	public static boolean checkSpread(final Block block)
	{
		UUID world_uuid = block.getWorld().getUID();
		Chunk chunk = block.getChunk();
		
		WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
		if(world_info == null) return false;
		
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
		
		WorldChunkData chunk_data = world_info.chunk_data;
		final AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		if(area != null) chunk_data = area.chunk_data;
		
		boolean prot;
		if(chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.fire_spread;
		else prot = chunk_data.outside_prot.fire_spread;
		
		return prot;
	}
	
	/**
	 * Returns true and shows the barrier effect when the entity's type is in the entities list and
	 * the applicable entity protection is on. Members of the chunk's owning faction are not
	 * blocked in their own enabled claim.
	 */
	public static boolean entityProt(final Player player, final PlayerData player_info, final Entity entity, final World world, final WorldData world_info)
	{
		Location loc = entity.getLocation();
		Chunk chunk = loc.getChunk();
		
		WorldChunkData chunk_data;
		
		final AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		if(area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		
		for(EntityType e : chunk_data.entities)
		{
			if(entity.getType() == e)
			{
				ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
				
				boolean prot;
				
				Long id = chunk_info.faction_id;
				if(id != null && chunk_info.enabled) 
				{
					prot = chunk_data.inside_prot.entity;
					if(id != null && player_info.faction_id != null && Long.compare(id, player_info.faction_id) == 0) prot = false;
				}
				else prot = chunk_data.outside_prot.entity;
				
				if(prot)
				{
					Location impact_loc = new Location(world, loc.getX(), loc.getY() + 0.8 + entity.getHeight(), loc.getZ());
					world.spawnParticle(Particle.BARRIER, impact_loc, 1); 
					world.playSound(impact_loc, Main.bf.faction_settings.prot_sound, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
					return true;
				}
				
				// Only the first matching type is checked, and the loop ends whether or not it was
				// protected.
				break;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true when a piston would push any block across a chunk border into land with a
	 * different owner. Only the four horizontal directions are handled, and any other direction
	 * returns false.
	 */
	public static boolean checkPiston(@Nonnull final List<Block> block_list, @Nonnull final BlockFace direction)
	{
		if(block_list.isEmpty()) return false;

		final int size = block_list.size();
		final Location[] to_locs = new Location[size];
		final Location[] locs = new Location[size];
		
		final int[] offset = new int[2];

		switch(direction.toString())
		{
			// North is negative Z and east is positive X, so the offset is added to X and Z.
			case "NORTH": offset[1] = -1; break;
			case "EAST": offset[0] = 1; break;
			case "SOUTH": offset[1] = 1; break;
			case "WEST": offset[0] = -1; break;
			
			default: return false;
		}

		UUID world_uuid = block_list.get(0).getWorld().getUID();
		WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
		// An unmanaged world, or one where normal_flow[1] is set, allows every push.
		if(world_info == null || world_info.normal_flow[1]) return false; 

		IntStream.range(0, size).forEach(i -> {	
			Block block = block_list.get(i);
			Location block_loc = block.getLocation();

			// Each block's destination is one block along the push direction. For example, a block
			// at x = 15 pushed east moves to x = 16, which is in the next chunk.
			to_locs[i] = new Location(block.getWorld(), block_loc.getX() + offset[0], block_loc.getY(), block_loc.getZ() + offset[1]);
			locs[i] = new Location(block.getWorld(), block_loc.getX(), block_loc.getY(), block_loc.getZ());
		});
		
		for(int i = 0; i < size; i ++)
		{
			Chunk to_chunk = to_locs[i].getChunk();
			Chunk chunk = locs[i].getChunk();
			
			// Blocks that stay inside their chunk need no ownership check.
			if(to_chunk != chunk)
			{
				ChunkData to_chunk_info = YSmith.getChunkID(to_chunk.getX(), to_chunk.getZ(), world_uuid.toString()),
						chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
				
				if(to_chunk_info.faction_id != chunk_info.faction_id
						&& (to_chunk_info.faction_id == null || chunk_info.faction_id == null
						|| Long.compare(to_chunk_info.faction_id, chunk_info.faction_id) != 0)) return true;
			}
		}

		return false;
	}

	/**
	 * Disabled chunks are never invulnerable. In any other chunk, an entity type in the entities
	 * list uses the entity_invulnerability of the protection that applies, and other types return
	 * false.
	 */
	public static boolean isEntityInvulnerable(final WorldData world_info, final Location loc, final EntityType entity_type)
	{
		Chunk chunk = loc.getChunk();
		
		WorldChunkData chunk_data;
		
		final AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		if(area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		
		for(EntityType e : chunk_data.entities)
		{
			if(entity_type == e)
			{
				ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
				if(!chunk_info.enabled) return false;
				
				boolean prot;
				if(chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.entity_invulnerability;
				else prot = chunk_data.outside_prot.entity_invulnerability;
				
				return prot;
			}
		}
		
		return false;
	}
	
	/**
	 * Same as isEntityInvulnerable but for players, with no type list: a disabled chunk gives
	 * false, and any other chunk uses player_invulnerability.
	 */
	public static boolean isPlayerInvulnerable(final WorldData world_info, final Location loc)
	{
		Chunk chunk = loc.getChunk();
		
		WorldChunkData chunk_data;
		
		final AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		if(area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
		if(!chunk_info.enabled) return false;
		
		boolean prot;
		if(chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.player_invulnerability;
		else prot = chunk_data.outside_prot.player_invulnerability;
		
		return prot;
	}
		
	/**
	 * Returns whether the chunk at chunk_coords (x then z) is protected from explosions. A null
	 * entity skips the type filter, and a non-null one must be listed in the explosions settings.
	 */
	public static boolean checkExplosion(final WorldData world_info, final int[] chunk_coords, final EntityType entity)
	{
		final AreaData area = CSmith.getArea(chunk_coords[0], chunk_coords[1], world_info.areas);
			
		WorldChunkData chunk_data;
		if(area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
			
		if(entity != null)
		{
			boolean prot = false;

			for(final EntityType explosion : chunk_data.explosions) {if(explosion == entity) {prot = true; break;}}
			if(!prot) return false;			
		}
		
		ChunkData chunk_info = YSmith.getChunkID(chunk_coords[0], chunk_coords[1], world_info.data.getID().toString());
		
		boolean prot;
		// Unlike the invulnerability checks, a disabled claimed chunk here falls back to
		// outside_prot.
		if(chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.explosion;
		else prot = chunk_data.outside_prot.explosion;
		
		return prot;
	}
}
