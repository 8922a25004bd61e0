/*
 * Enforces faction land protection for a Bukkit plugin: build, break, interaction, bucket, piston,
 * explosion, fire-spread, PvP and entity rules, plus area and territory entry messages, banner
 * claiming, auto-claim and advancement rewards. Most checks follow the same path: find the chunk's
 * AreaData with CSmith.getArea and use its settings, or fall back to the world-wide
 * WorldChunkData; look up the chunk's owner with YSmith.getChunkID; then compare the player's
 * faction and role access list against it. A chunk whose ChunkData is not enabled lets the action
 * through in nearly every check. Denials go through sendWarnMsg or sendWarnParticle, which each
 * use a per-player flag to send at most one warning every 20 ticks.
 */
package lunar.bf.smiths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.annotation.Nonnull;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.AdvData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.ProtectionData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.tasks.Banner;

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
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

public class ESmith {

	/**
	 * Sends a deny sound and message unless a warning is already pending for this player. It sets
	 * warn and schedules a task to clear it 20 ticks later, so repeated events in that window are
	 * silent. Returns true only when the message was actually sent.
	 */
	public static boolean sendWarnMsg(Player player, PlayerData player_info, String msg) {
		if (player_info.warn) return false;
		player_info.warn = true;
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				player_info.warn = false;
			}
		}, 20L);
		player.playSound(player.getLocation(), Main.bf.faction_settings.deny_sound, player_info.sound_volume, Main.bf.faction_settings.pitch);
		player.sendMessage(Main.bf.var.warn_color + msg);
		return true;
	}

	/**
	 * Same 20-tick throttle as sendWarnMsg, but it uses the separate particle_warn flag, so a chat
	 * warning and a particle warning can both show at once.
	 */
	public static boolean sendWarnParticle(World world, Player player, PlayerData player_info) {
		if (player_info.particle_warn) return false;
		player_info.particle_warn = true;
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				player_info.particle_warn = false;
			}
		}, 20L);
		Location player_loc = player.getLocation();
		// Places the barrier particle 0.8 blocks above the top of the player's hitbox, which puts
		// it just over their head.
		Location impact_loc = new Location(world, player_loc.getX(), player_loc.getY() + 0.8 + player.getHeight(), player_loc.getZ());
		world.spawnParticle(Particle.BARRIER, impact_loc, 1);
		world.playSound(impact_loc, Main.bf.faction_settings.prot_sound, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
		return true;
	}

	/**
	 * Placing a green or lime banner starts a claim, and a red banner abandons one.
	 */
	public static void checkBannerClaim(Player player, PlayerData player_info, Block block, int world_index, World world, WorldData world_info, Long faction_id, FactionData faction, int x, int z) {
		// Looks the banner materials up by name and returns without acting if the running server's
		// Material enum lacks any of them.
		if (Material.getMaterial("GREEN_BANNER") == null || Material.getMaterial("LIME_BANNER") == null || Material.getMaterial("RED_BANNER") == null) return;
		if (block.getType() == Material.GREEN_BANNER || block.getType() == Material.LIME_BANNER) {
			new Banner().Claim(player, player_info, block.getType(), block.getLocation(), world_index, world, world_info, faction_id, faction, x, z);
		}
		else if (block.getType() == Material.RED_BANNER) {
			new Banner().Abandon(player, player_info, block.getType(), block.getLocation(), world_index, world, world_info, faction_id, faction, x, z);
		}
	}

	/**
	 * Returns true when the interaction should be blocked. Players with bf.dcc, disabled chunks
	 * and unknown players are always let through.
	 */
	public static boolean checkInteraction(Chunk chunk, WorldData world_info, Player player, Material m, EntityType e) {
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
		if (!chunk_info.enabled) return false;
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if (player_info == null) return false;
		Long chunk_id = chunk_info.faction_id;
		if (player.hasPermission("bf.dcc")) return false;
		int x = chunk.getX();
		int z = chunk.getZ();
		AreaData area = CSmith.getArea(x, z, world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		// An unclaimed chunk only blocks interaction when the area or world setting forbids
		// building there.
		if (chunk_id == null) {
			if (!chunk_data.can_build) {
				sendWarnMsg(player, player_info, "You can´t interact with blocks on wild territory!");
				return true;
			}
			return false;
		}
		Long f_id = player_info.faction_id;
		// A player with no faction, or from a different faction, is blocked on any claimed chunk.
		if (f_id == null || Long.compare(f_id, chunk_id) != 0) {sendWarnMsg(player, player_info, "Chunk claimed by - " + ChatColor.RESET + MSmith.get(Main.bf.factions, chunk_id, 0).data.display); return true;}
		FactionData faction = MSmith.get(Main.bf.factions, f_id, 0);
		List<String> access = faction.getPlayerRole(player_info.data.getID()).access_allowed;
		// The outer loop visits every BlockProt, and each inner break only leaves the inner loop,
		// so b ends as the last group in blocks_prot that lists the entity type or the material. A
		// block that belongs to no group needs no role access.
		BlockProt b = null;
		for (BlockProt b_prot : Main.bf.blocks_prot) {
			for (EntityType et : b_prot.entities) {
				if (et == e) {
					b = b_prot;
					break;
				}
			}
			for (Material mt : b_prot.blocks) {
				if (mt == m) {b = b_prot; break;}
			}
		}
		if (b == null) return false;
		if (!access.contains(b.name)) {
			sendWarnMsg(player, player_info, "You don't have permission to " + ChatColor.RESET + "access" + Main.bf.var.warn_color + " this block on your faction territory!");
			return true;
		}
		return false;
	}

	/**
	 * Build check for placing a block or entity. It also records in player_info.grief whether this
	 * placement is in wild land, and checkGrief reads that flag later. In claimed land the player
	 * needs the "build" role access and, for each protected group that lists the block type or
	 * entity, that group's access too. The bf.dcc bypass applies only in wild land.
	 */
	public static boolean checkChunkBuild(Chunk chunk, String world_name, Player player, Long f_id, PlayerData player_info, WorldData world_info, Material block_type, EntityType entity) {
		int x = chunk.getX();
		int z = chunk.getZ();
		AreaData area = CSmith.getArea(x, z, world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		ChunkData chunk_info = YSmith.getChunkID(x, z, world_name);
		if (!chunk_info.enabled) return false;
		Long faction_id = chunk_info.faction_id;
		if (faction_id != null) {
			player_info.grief = false;
			if (f_id == null || Long.compare(f_id, faction_id) != 0) {sendWarnMsg(player, player_info, "Chunk claimed by - " + ChatColor.RESET + MSmith.get(Main.bf.factions, faction_id, 0).data.display); return true;}
			FactionData faction = MSmith.get(Main.bf.factions, f_id, 0);
			List<String> access = faction.getPlayerRole(player_info.data.getID()).access_allowed;
			if (!access.contains("build")) {sendWarnMsg(player, player_info, "You don't have permission to" + ChatColor.RESET + " build " + Main.bf.var.warn_color + "on your faction territory!"); return true;}
			for (BlockProt b : Main.bf.blocks_prot) {
				for (Material m : b.blocks) {
					if (m == block_type) {
						if (!access.contains(b.name)) {sendWarnMsg(player, player_info, "You don't have permission to place " + ChatColor.RESET + b.name + Main.bf.var.warn_color + " blocks on your faction territory!"); return true;}
					}
				}
				for (EntityType e : b.entities) {
					if (e == entity) {
						if (!access.contains(b.name)) {sendWarnMsg(player, player_info, "You don't have permission to place " + ChatColor.RESET + b.name + Main.bf.var.warn_color + " blocks on your faction territory!"); return true;}
					}
				}
			}
			return false;
		}
		else {
			player_info.grief = true;
			if (!chunk_data.can_build && !player.hasPermission("bf.dcc")) {sendWarnMsg(player, player_info, "You can´t place blocks on wild territory!"); return true;}
			return false;
		}
	}

	/**
	 * Keeps a per-world FIFO of the states of blocks the player placed in wild land, capped at
	 * antigrief_data.block_limit. Example: with a limit of 3, the fourth new location raises the
	 * size to 4; the oldest entry is removed, and its block is broken naturally if the world still
	 * has the same type there. A location already in the list is not added twice. Relies on the
	 * grief flag that checkChunkBuild set for this placement.
	 */
	public static void checkGrief(Player player, PlayerData player_info, Block block, int world_index) {
		WorldData world_info = Main.bf.worlds.get(world_index);
		if (!world_info.antigrief_data.grief || !player_info.grief) return;
		ArrayList<BlockState> player_blocks = player_info.world_info.get(world_index).blocks;
		for (BlockState this_block : player_blocks) {
			if (this_block.getLocation().equals(block.getLocation())) return;
		}
		player_blocks.add(block.getState());
		if (player_blocks.size() > world_info.antigrief_data.block_limit) {
			Block last_block = player.getWorld().getBlockAt(player_blocks.get(0).getLocation());
			if (player_blocks.get(0).getType() == last_block.getType()) last_block.breakNaturally();
			player_blocks.remove(0);
		}
	}

	/**
	 * Mirrors checkChunkBuild for breaking, except that bf.dcc bypasses claimed chunks as well as
	 * wild ones and the grief flag is left unchanged.
	 */
	public static boolean checkChunkBreak(Chunk this_chunk, WorldData world_info, Player player, Material material, EntityType entity) {
		int x = this_chunk.getX();
		int z = this_chunk.getZ();
		AreaData area = CSmith.getArea(x, z, world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		ChunkData chunk_info = YSmith.getChunkID(x, z, world_info.data.getID().toString());
		if (!chunk_info.enabled) return false;
		Long faction_id = chunk_info.faction_id;
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if (faction_id != null) {
			Long f_id = player_info.faction_id;
			if (player.hasPermission("bf.dcc")) return false;
			if (f_id == null || Long.compare(f_id, faction_id) != 0) {sendWarnMsg(player, player_info, "Chunk claimed by - " + ChatColor.RESET + MSmith.get(Main.bf.factions, faction_id, 0).data.display); return true;}
			FactionData faction = MSmith.get(Main.bf.factions, f_id, 0);
			List<String> access = faction.getPlayerRole(player_info.data.getID()).access_allowed;
			if (!access.contains("build")) {sendWarnMsg(player, player_info, "You don't have permission to" + ChatColor.RESET + " build " + Main.bf.var.warn_color + "on your faction territory!"); return true;}
			for (BlockProt b : Main.bf.blocks_prot) {
				for (Material m : b.blocks) {
					if (m == material) {
						if (!access.contains(b.name)) {sendWarnMsg(player, player_info, "You don't have permission to break " + ChatColor.RESET + b.name + Main.bf.var.warn_color + " blocks on your faction territory!"); return true;}
					}
				}
				for (EntityType m : b.entities) {
					if (m == entity) {
						if (!access.contains(b.name)) {sendWarnMsg(player, player_info, "You don't have permission to break " + ChatColor.RESET + b.name + Main.bf.var.warn_color + " blocks on your faction territory!"); return true;}
					}
				}
			}
			return false;
		}
		if (!chunk_data.can_build && !player.hasPermission("bf.dcc")) {sendWarnMsg(player, player_info, "You can´t break blocks on wild territory!"); return true;}
		return false;
	}

	/**
	 * Cancels the bucket fill itself instead of returning a result. In claimed land it checks only
	 * faction membership and the "build" access, without consulting blocks_prot.
	 */
	public static void checkLiquidsBreak(Player player, PlayerBucketFillEvent e) {
		UUID world_uuid = player.getWorld().getUID();
		WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
		if (world_info == null) return;
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		Chunk this_chunk = e.getBlockClicked().getChunk();
		int x = this_chunk.getX();
		int z = this_chunk.getZ();
		AreaData area = CSmith.getArea(x, z, world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		ChunkData chunk_info = YSmith.getChunkID(x, z, world_uuid.toString());
		if (!chunk_info.enabled) return;
		Long faction_id = chunk_info.faction_id;
		if (faction_id != null) {
			Long f_id = player_info.faction_id;
			if (player.hasPermission("bf.dcc")) return;
			if (f_id == null || Long.compare(f_id, faction_id) != 0) {sendWarnMsg(player, player_info, "Chunk claimed by - " + ChatColor.RESET + MSmith.get(Main.bf.factions, faction_id, 0).data.display); e.setCancelled(true); return;}
			FactionData faction = MSmith.get(Main.bf.factions, f_id, 0);
			List<String> access = faction.getPlayerRole(player_info.data.getID()).access_allowed;
			if (!access.contains("build")) {sendWarnMsg(player, player_info, "You don't have permission to" + ChatColor.RESET + " build " + Main.bf.var.warn_color + "on your faction territory!"); e.setCancelled(true);}
			return;
		}
		if (!chunk_data.can_build && !player.hasPermission("bf.dcc")) {sendWarnMsg(player, player_info, "Can´t break blocks on wild territory!"); e.setCancelled(true);}
	}

	/**
	 * Groups the exploded blocks into lists by chunk, using each list's first block as the key and
	 * comparing Chunk objects by identity. Each chunk is checked once, and if its settings protect
	 * it, all of that chunk's blocks are removed from the event so they survive.
	 */
	public static void blocksExplosion(EntityExplodeEvent e, WorldData world_info) {
		if (e.blockList().isEmpty()) return;
		List<List<Block>> blocks = new ArrayList<List<Block>>();
		for (Block b : e.blockList()) {
			boolean found = false;
			for (List<Block> b_list : blocks) {
				if (b_list.get(0).getChunk() == b.getChunk()) {
					b_list.add(b);
					found = true;
					break;
				}
			}
			if (!found) blocks.add(new ArrayList<Block>(Arrays.asList(b)));
		}
		for (List<Block> b_list : blocks) {
			if (checkExplosion(world_info, b_list.get(0).getChunk(), e.getEntityType())) e.blockList().removeAll(b_list);
		}
	}

	/**
	 * Credits the CCs of the first AdvData whose keys contain the advancement key; later matches
	 * are ignored.
	 */
	public static void addCC(Player player, String achievement_key, PlayerData player_info) {
		for (AdvData adv_info : Main.bf.adv_base) {
			if (!adv_info.keys.contains(achievement_key)) continue;
			player_info.ccs += adv_info.ccs;
			player.sendMessage(Main.bf.var.info_color + "[" +  ChatColor.RESET + "Advancement" + Main.bf.var.info_color + "] You received " + ChatColor.RESET + adv_info.ccs + Main.bf.var.info_color + " CC(s)!");
			break;
		}
	}

	/**
	 * Claims only the chunk the player is on, and only while the auto flag is on.
	 */
	public static void autoClaim(Player player, Chunk chunk, PlayerData player_info, WorldData world_info, World world, int world_index, Long faction_id) {
		if (!player_info.auto) return;
		CSmith.claimChunks(player, player_info, faction_id, world_index, null, world_info, world, chunk.getX(), chunk.getZ(), 0);
	}

	/**
	 * If stopping task slot 0 reports that a task was stopped, slot 6 is stopped too and the
	 * player is told the teleport was cancelled.
	 */
	public static void checkTp(Player player, PlayerData player_info) {
		if (MSmith.stopPlayerTask(player_info, 0)) {
			MSmith.stopPlayerTask(player_info, 6);
			player.sendMessage(Main.bf.var.warn_color + "Tp cancelled!");
		}
	}

	/**
	 * Reports area changes when moving from chunk chunk_i to chunk (xf, zf). Moving between two
	 * chunks of the same area, compared by ID, prints nothing. Otherwise it prints "Entering" for
	 * the new area before "Leaving" for the old one.
	 */
	public static void sendAreaInfo(Player player, int xf, int zf, WorldData world_info, Chunk chunk_i) {
		int xi = chunk_i.getX();
		int zi = chunk_i.getZ();
		AreaData area_f = CSmith.getArea(xf, zf, world_info.areas);
		AreaData area_i = CSmith.getArea(xi, zi, world_info.areas);
		if (area_i != null && area_f != null && Long.compare(area_i.data.getID(), area_f.data.getID()) == 0) return;
		// Reached with equal references only when both chunks are outside any area.
		if (area_i == area_f) return;
		if (area_f != null) player.sendMessage(Main.bf.var.info_color + "Entering area - " + ChatColor.RESET + area_f.data.display);
		if (area_i != null) player.sendMessage(Main.bf.var.info_color + "Leaving area - " + ChatColor.RESET + area_i.data.display);
	}

	public static void sendChunkInfo(Player player, String world_name, int xf, int zf, Chunk chunk_i, PlayerData player_info) {
		int xi = chunk_i.getX();
		int zi = chunk_i.getZ();
		ChunkData i_chunk_info = YSmith.getChunkID(xi, zi, world_name);
		ChunkData f_chunk_info = YSmith.getChunkID(xf, zf, world_name);
		Long i_id = i_chunk_info.faction_id;
		Long f_id = f_chunk_info.faction_id;
		if (i_id != null && f_id != null && Long.compare(i_id, f_id) == 0) return;
		// After the ID comparison above, this reference test matters only when both IDs are null,
		// meaning the move is from wild land to wild land.
		if (i_id == f_id) return;
		if (f_id != null) {
			FactionData faction_info = MSmith.get(Main.bf.factions, f_id, 0);
			if (faction_info == null) return;
			player.sendMessage(Main.bf.var.info_color + "Entering territory - " + ChatColor.RESET + faction_info.data.display);
		}
		// The leaving message is suppressed while auto-claim is on, because the chunk just entered
		// is about to be claimed. A faction missing from the list ends the method with no message.
		if (i_id != null && !player_info.auto) {
			FactionData faction_info = MSmith.get(Main.bf.factions, i_id, 0);
			if (faction_info == null) return;
			player.sendMessage(Main.bf.var.info_color + "Leaving territory - " + ChatColor.RESET + faction_info.data.display);
		}
	}

	/**
	 * Cancels the hit if any one of three settings applies: pvp blocks all PvP, friendly_pvp
	 * blocks hits between members of the same faction, and claim_pvp blocks hits on a player
	 * standing in their own faction's claim. Only the damager gets the barrier particle, and only
	 * when no chat warning is pending.
	 */
	public static void checkPvp(EntityDamageByEntityEvent e, Player d_player, PlayerData d_player_info, Player e_player, PlayerData e_player_info, World world, ProtectionData prot, Long chunk_id) {
		Long d_f_id = MSmith.get(Main.bf.players, d_player.getUniqueId(), 0).faction_id;
		Long e_f_id = e_player_info.faction_id;
		boolean cancel = false;
		if (prot.pvp) cancel = true;
		else if (d_f_id != null && e_f_id != null && Long.compare(d_f_id, e_f_id) == 0 && prot.friendly_pvp) cancel = true;
		else if (chunk_id != null && e_f_id != null && Long.compare(chunk_id, e_f_id) == 0 && prot.claim_pvp) cancel = true;
		if (!cancel) return;
		e.setCancelled(true);
		if (d_player_info.warn) return;
		sendWarnParticle(world, d_player, d_player_info);
	}

	/**
	 * Uses only the world-wide settings, not per-area ones. A chunk that is claimed but disabled
	 * counts as outside land.
	 */
	public static boolean checkSpread(Block block) {
		UUID world_uuid = block.getWorld().getUID();
		Chunk chunk = block.getChunk();
		WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
		if (world_info == null) return false;
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
		boolean prot;
		if (chunk_info.faction_id != null && chunk_info.enabled) prot =  world_info.chunk_data.inside_prot.fire_spread;
		else prot = world_info.chunk_data.outside_prot.fire_spread;
		return prot;
	}

	/**
	 * Returns true, and shows a barrier particle and sound over the entity, when this entity type
	 * is listed in the area or world settings and protection applies. Only the first matching
	 * entry in the list is used. Unlisted types and disabled chunks are not protected.
	 */
	public static boolean entityProt(Player player, Entity entity, World world, WorldData world_info) {
		Location loc = entity.getLocation();
		Chunk chunk = loc.getChunk();
		AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		for (EntityType e : chunk_data.entities) {
			if (entity.getType() != e) continue;
			ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
			if (!chunk_info.enabled) return false;
			Long id = chunk_info.faction_id;
			boolean prot;
			if (id != null && chunk_info.enabled) prot = chunk_data.inside_prot.entity;
			else prot = chunk_data.outside_prot.entity;
			if (prot) {
				Location impact_loc = new Location(world, loc.getX(), loc.getY() + 0.8 + entity.getHeight(), loc.getZ());
				world.spawnParticle(Particle.BARRIER, impact_loc, 1);
				world.playSound(impact_loc, Main.bf.faction_settings.prot_sound, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Returns true when a horizontal piston move would carry any block across a border between
	 * chunks with different owners, where null means wild. Up and down moves, an unknown world, or
	 * a set normal_flow[1] always return false.
	 */
	public static boolean checkPiston(@Nonnull List<Block> block_list, @Nonnull BlockFace direction) {
		if (block_list.isEmpty()) return false;
		int size = block_list.size();
		Location[] to_locs = new Location[size];
		Location[] locs = new Location[size];
		int[] offset = new int[2];
		// Example: EAST gives an offset of (+1, 0), so a block at x = 15 in chunk 0 moves to x =
		// 16 in chunk 1, and the owners of both chunks are compared.
		switch (direction.toString()) {
		case "NORTH": offset[1] = -1; break;
		case "SOUTH": offset[1] = 1; break;
		case "EAST": offset[0] = 1; break;
		case "WEST": offset[0] = -1; break;
		default: return false;
		}
		UUID world_uuid = block_list.get(0).getWorld().getUID();
		WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
		if (world_info == null || world_info.normal_flow[1]) return false;
		IntStream.range(0, size).forEach(i -> {
			Block block = block_list.get(i);
			Location block_loc = block.getLocation();
			to_locs[i] = new Location(block.getWorld(), block_loc.getX() + offset[0], block_loc.getY(), block_loc.getZ()+ offset[1]);
			locs[i] = new Location(block.getWorld(),  block_loc.getX(), block_loc.getY(), block_loc.getZ());
		});
		for (int i = 0; i < size; i++) {
			Chunk to_chunk = to_locs[i].getChunk();
			Chunk chunk = locs[i].getChunk();
			if (to_chunk != chunk) {
				ChunkData to_chunk_info = YSmith.getChunkID(to_chunk.getX(), to_chunk.getZ(), world_uuid.toString());
				ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
				// Objects.equals treats two null owners as equal, so moving between two wild
				// chunks is allowed.
				if (!Objects.equals(to_chunk_info.faction_id, chunk_info.faction_id)) return true;
			}
		}
		return false;
	}

	/**
	 * Result is false for entity types not listed in the settings and for disabled chunks.
	 * Otherwise it takes the inside or outside entity_invulnerability flag, depending on whether
	 * the chunk is claimed.
	 */
	public static boolean isEntityInvulnerable(WorldData world_info, Location loc, EntityType entity_type) {
		Chunk chunk = loc.getChunk();
		AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		for (EntityType e : chunk_data.entities) {
			if (entity_type == e) {
				ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
				if (!chunk_info.enabled) return false;
				boolean prot;
				if (chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.entity_invulnerability;
				else prot = chunk_data.outside_prot.entity_invulnerability;
				return prot;
			}
		}
		return false;
	}

	/**
	 * Same inside/outside choice as isEntityInvulnerable, without the entity type filter.
	 */
	public static boolean isPlayerInvulnerable(WorldData world_info, Location loc) {
		Chunk chunk = loc.getChunk();
		AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
		if (!chunk_info.enabled) return false;
		boolean prot;
		if (chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.player_invulnerability;
		else prot = chunk_data.outside_prot.player_invulnerability;
		return prot;
	}

	/**
	 * Unlike the invulnerability checks, a disabled chunk does not return false here; a claimed
	 * but disabled chunk uses the outside explosion setting. Explosion sources not listed in the
	 * settings never protect.
	 */
	public static boolean checkExplosion(WorldData world_info, Chunk chunk, EntityType entity) {
		AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
		WorldChunkData chunk_data;
		if (area != null) chunk_data = area.chunk_data;
		else chunk_data = world_info.chunk_data;
		for (EntityType explosion : chunk_data.explosions) {
			if (entity != explosion) continue;
			ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
			boolean prot;
			if (chunk_info.faction_id != null && chunk_info.enabled) prot = chunk_data.inside_prot.explosion;
			else prot = chunk_data.outside_prot.explosion;
			return prot;
		}
		return false;
	}
}
