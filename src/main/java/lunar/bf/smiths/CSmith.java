package lunar.bf.smiths;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.BannerChunksData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldHomeData;
import lunar.bf.events.listen.AbandonEvent;
import lunar.bf.events.listen.AbandonReason;
import lunar.bf.events.listen.ClaimEvent;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.tasks.LimitedRepeatableTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class CSmith {

	public static AreaData getArea(int x, int z, List<AreaData> areas) {
		for (AreaData area : areas) {
			int[] corners = area.corners;

			if (x >= corners[0] && x <= corners[2])
				if (z >= corners[1] && z <= corners[3])
					return area;
		}

		return null;
	}

	static float checkChunk(int x, int z, WorldData world_info) {
		AreaData area = getArea(x, z, world_info.areas);
		float ccs;

		if (area != null) {
			if (!area.chunk_data.can_claim)
				return -1;

			ccs = area.chunk_data.cc;
		} else {
			if (!world_info.chunk_data.can_claim)
				return -1;
			ccs = world_info.chunk_data.cc;
		}

		return ccs;
	}

	public static void checkChunksAround(int x, int z, int d, int line_size, Long faction_id, int[] reasons, int n,
			ChunkData[] c_claimed, WorldData world_info, Player player) {
		int total = 0;
		for (int c = 0; c < line_size; c++) {
			int[] zz = new int[line_size];

			for (int i = 0; i < line_size; i++)
				zz[i] = c_claimed[total++].coords[1];
			total -= line_size;

			ChunkData[] chunks_info = new ChunkData[zz.length];
			for (int i = 0; i < zz.length; i++)
				chunks_info[i] = YSmith.getChunkID(c_claimed[total].coords[0], zz[i], world_info.data.getID().toString());

			for (ChunkData chunk_info : chunks_info) {
				if (chunk_info.faction_id == null)
					total++;
				else {
					Long chunk_id = chunk_info.faction_id;

					if (chunk_id != null && !player.hasPermission("bf.dcc")) {
						if (Long.compare(chunk_id, faction_id) != 0) {
							int fl_min;
							int fl_max;

							if (total - (c * line_size) < d)
								fl_min = -(total - (c * line_size));
							else
								fl_min = -d;

							if ((c * line_size + line_size - 1) - total < d)
								fl_max = (c * line_size + line_size - 1) - total;
							else
								fl_max = d;

							for (int fc = -d; fc <= d; fc++) {
								int fi = total + (fc * line_size);

								for (int fl = fl_min; fl <= fl_max; fl++)
									if (!(fi + fl < 0) && !(fi + fl >= c_claimed.length))
										c_claimed[fi + fl].faction_id = null;
							}
						} else {
							c_claimed[total].faction_id = null;
							if (Math.abs(chunk_info.coords[0] - x) <= n && Math.abs(chunk_info.coords[1] - z) <= n)
								reasons[2]++;
						}
					}
					total++;
				}
			}
		}
	}

	static String removeChunk(ChunkData this_chunk, FactionData faction, WorldHomeData homes_data, List<Float[]> homes_ccs,
			List<UUID> homes_uuid) {
		String homes_info = "";
		List<HomeData> homes = faction.homes;

		for (int h = 0; h < homes.size(); h++) {
			HomeData home = homes.get(h);
			Chunk chunk = home.loc.getChunk();
			ChunkData home_chunk = new ChunkData(new int[] { chunk.getX(), chunk.getZ() }, home.loc.getWorld().getUID());

			if (home_chunk.equals(this_chunk)) {
				homes_info += ChatColor.RESET + " " + home.data.display + Main.bf.var.info_color + " |";
				homes_uuid.add(home.uuid);
				homes_ccs.add(new Float[] { 1F, homes_data.cc });

				faction.homes.remove(h--);
			}
		}

		return homes_info;
	}

	public static void removeChunkList(List<ChunkData> chunks, final Player player, PlayerData player_info, WorldData world_info,
			FactionData faction, int world_index, int range, Location loc, AbandonReason reason) {
		AbandonEvent abandon = new AbandonEvent(player, reason, chunks, loc != null, range);
		Bukkit.getPluginManager().callEvent(abandon);

		if (abandon.isCancelled())
			return;

		Bukkit.getScheduler().runTaskAsynchronously(Main.inst,
				new CSmithClosure(chunks, world_info, player, player_info, world_index, faction, abandon, loc));
	}

	public static boolean abandonChunks(final Player player, final PlayerData player_info, final WorldData world_info,
			final FactionData faction, final Location loc, final int x, final int z, final int n, final int world_index,
			Long faction_id) {
		if (MSmith.isPlayerTaskActive(player_info, 3)) {
			player.sendMessage(Main.bf.var.warn_color + "Already claiming/abandoning!");
			return false;
		}

		final List<ChunkData> cdt = organizedDelay(player_info, world_info, faction_id, x, z, n, false);

		final int range = ((n * 2) + 1);
		long max_delay = 0;
		String msg = Main.bf.var.info_color + "Abandoning " + ChatColor.RESET + (int) Mathf.round(Math.pow(range, 2), 0)
				+ Main.bf.var.info_color + " chunk(s)";

		if (loc != null) {
			for (ChunkData c : cdt)
				max_delay += c.delay;

			int sec = (int) (max_delay / 20);
			int min = (int) Math.floor(sec / 60);
			msg += " in " + ChatColor.RESET + min + Main.bf.var.info_color + "m" + ChatColor.RESET + sec % 60 + Main.bf.var.info_color
					+ "s";
		}

		player.sendMessage(msg);

		player_info.ids[3] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				player_info.ids[3] = null;
				if (player_info.faction_id == null) {
					player.sendMessage(Main.bf.var.nff);
					return;
				}

				removeChunkList(cdt, player, player_info, world_info, faction, world_index, range, loc, AbandonReason.NORMAL);
			}
		}, max_delay);

		World world = player.getWorld();

		if (loc != null)
			new LimitedRepeatableTask().surroundingParticles(player, player_info, world, world_info, max_delay,
					new Location(world, loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5), Color.RED, Sound.BLOCK_BEACON_AMBIENT, 8, 1.8,
					5);

		return true;
	}

	public static boolean claimChunks(final Player player, final PlayerData player_info, final FactionData faction, final Long faction_id,
			final int world_index, final Location loc, final WorldData world_info, final World world, final int x, final int z,
			final int n) {
		if (MSmith.isPlayerTaskActive(player_info, 3)) {
			player.sendMessage(Main.bf.var.warn_color + "Already claiming/abandoning!");
			return false;
		}

		if (!faction.getPlayerRole(player_info.data.getID()).access_allowed.contains("claim")) {
			player.sendMessage(Main.bf.var.warn_color + "You don't have permission to claim because you don't have the" + ChatColor.RESET
					+ " 'claim' " + Main.bf.var.warn_color + "role access!");
			return false;
		}

		final List<ChunkData> cdt = organizedDelay(player_info, world_info, faction_id, x, z, n, true);

		final int range = ((n * 2) + 1);
		long max_delay = 0;
		String msg = Main.bf.var.info_color + "Claiming " + ChatColor.RESET + (int) Mathf.round(Math.pow(range, 2), 0)
				+ Main.bf.var.info_color + " chunk(s)";

		if (loc != null) {
			for (ChunkData c : cdt)
				max_delay += c.delay;

			int sec = (int) (max_delay / 20);
			int min = (int) Math.floor(sec / 60);

			msg += " in " + ChatColor.RESET + min + Main.bf.var.info_color + "m" + ChatColor.RESET + sec % 60 + Main.bf.var.info_color
					+ "s";
		}

		player.sendMessage(msg);

		player_info.ids[3] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst,
				new CSmithClosure3(player_info, player, cdt, loc, range, world_index, world_info, world, x, z, n), max_delay);

		if (loc != null)
			new LimitedRepeatableTask().surroundingParticles(player, player_info, world, world_info, max_delay,
					new Location(world, loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5), Color.LIME, Sound.BLOCK_BEACON_AMBIENT, 8, 1.8,
					5);

		return true;
	}

	public static void teleport(Player player, PlayerData player_info, Location loc, WorldData world_info, String loc_name, Color color) {
		if (player_info.ids[0] != null) {
			player.sendMessage(Main.bf.var.warn_color + "Already teleporting!");
			return;
		}

		String world_name = loc.getWorld().getName();
		if (!world_info.tp_data.allowed.contains(world_name)) {
			player.sendMessage(Main.bf.var.warn_color + "Can´t teleport to " + ChatColor.RESET + loc_name + Main.bf.var.warn_color
					+ " from this world!");
			return;
		}

		if (!world_info.pvp_pass_tp) {
			if (MSmith.isPlayerTaskActive(player_info, 4)) {
				player.sendMessage(Main.bf.var.warn_color + "Can´t teleport while pvp logged in this world!");
				return;
			}
		}

		final World world = player.getWorld();
		final long delay = world_info.tp_data.delay;
		final Location player_loc = new Location(world, player.getLocation().getBlockX() + 0.5, player.getLocation().getBlockY(),
				player.getLocation().getBlockZ() + 0.5);

		new LimitedRepeatableTask().surroundingParticles(player, player_info, world, world_info, delay, player_loc, color,
				Sound.BLOCK_PORTAL_TRAVEL, 0, player.getHeight(), 6);

		int id = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				player_info.home_cooldown = System.currentTimeMillis();
				world.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, Main.bf.faction_settings.volume,
						Main.bf.faction_settings.pitch);
				Entity vehicle = player.getVehicle();

				if (vehicle != null) { 
					for (Entity entity : vehicle.getPassengers())
						entity.teleport(loc);
					vehicle.teleport(loc);
				} else 
					player.teleport(loc);
				

				player_info.ids[0] = null;
				loc.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, Main.bf.faction_settings.volume,
						Main.bf.faction_settings.pitch);
			}
		}, delay);

		player_info.ids[0] = id;

		player.sendMessage(Main.bf.var.info_color + "Teleporting to " + ChatColor.RESET + loc_name + Main.bf.var.info_color + " in "
				+ ChatColor.RESET + ((float) delay / 20) + Main.bf.var.info_color + " seconds! Stand still!");
	}

	public static void addChunks(List<ChunkData> chunks, Player player, PlayerData player_info, Long faction_id, int world_index,
			WorldData world_info, World world, int x, int z, int n, int range, ClaimEvent claim, Location loc) {
		int h = 0;
		int d = world_info.claim_distance;
		int u = ((n + d) * 2) + 1;
		ChunkData[] c_claimed = new ChunkData[(int) Math.pow(u, 2)];

		for (int xx = (x - n) - d; xx <= (x + n) + d; xx++) {
			for (int zz = (z - n) - d; zz <= (z + n) + d; zz++) {
				ChunkData cd = new ChunkData(new int[] { xx, zz }, world.getUID());
				int i = cd.isContained(chunks);

				if (i != -1)
					cd = chunks.get(i);

				c_claimed[h++] = cd;
			}
		}

		int[] reasons = new int[3]; // [bad distance, not claimable area, same
									// faction]
		checkChunksAround(x, z, d, u, faction_id, reasons, n, c_claimed, world_info, player);
		int c = 0;
		float ccs = 0;
		List<ChunkData> f_claimed = new ArrayList<>();

		for (ChunkData this_c : c_claimed) {
			if (this_c.faction_id != null) {
				float cc_area = checkChunk(this_c.coords[0], this_c.coords[1], world_info);

				if (cc_area == -1) {
					reasons[1]++;
					continue;
				}

				ccs += cc_area;
				c++;
				f_claimed.add(this_c);
			}
		}

		ccs *= claim.getCCMultiplier();
		reasons[0] = (int) (reasons[0] + (Math.pow(range, 2) - reasons[1] - reasons[2] - c));

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		if (faction_info.max[2] != -1) {
			int chunks_remaining = faction_info.max[2] - faction_info.getChunks().size();

			if (chunks_remaining - c < 0) {
				player.sendMessage(Main.bf.var.warn_color + "Your faction can only claim more " + ChatColor.RESET + chunks_remaining
						+ Main.bf.var.warn_color + " chunks!");
				return;
			}
		}

		if (claim.useCCs()) {
			if (player_info.ccs < ccs) {
				player.sendMessage(Main.bf.var.warn_color + "You need " + ChatColor.RESET + ccs + Main.bf.var.warn_color
						+ " CC(s) to claim the selected " + ChatColor.RESET + c + Main.bf.var.warn_color + " chunk(s)!");
				return;
			}
		}

		for (ChunkData this_chunk : f_claimed) {
			this_chunk.delay = 0;
			player_info.world_info.get(world_index).chunks.add(this_chunk);
			YSmith.editChunkID(this_chunk, world_info.data.getID().toString());
		}

		if (loc != null && !f_claimed.isEmpty())
			Main.bf.banners.add(new BannerChunksData(loc, faction_id, range, f_claimed));

		if (!player_info.auto) {
			if (reasons[2] != 0)
				player.sendMessage(reasons[2] + Main.bf.var.warn_color
						+ " chunk(s) can't be claimed because they were already claimed by your faction!");
		}

		if (reasons[1] != 0)
			player.sendMessage(reasons[1] + Main.bf.var.warn_color
					+ " chunk(s) can't be claimed because they aren't inside of a claimable area!");

		if (reasons[0] != 0) {
			player.sendMessage(reasons[0] + Main.bf.var.warn_color
					+ " chunk(s) can't be claimed because chunks were claimed by other faction(s) in a " + ChatColor.RESET
					+ world_info.claim_distance + Main.bf.var.warn_color + " chunk square radius!");
		}

		player.sendMessage(c + Main.bf.var.info_color + " chunk(s) claimed!");

		if (claim.useCCs()) {
			player_info.ccs -= ccs;
			player.sendMessage(ccs + Main.bf.var.info_color + " CC(s) spent!");
		}

		if (c != 0) {
			if (player_info.tips) {
				String msg = Main.bf.var.info_color + "[" + ChatColor.RESET + "Tip" + Main.bf.var.info_color + "] ";

				if (Main.bf.isBannerBreakable)
					msg += "You can break the" + ChatColor.RESET + " banner " + Main.bf.var.info_color + "now!\n";
				else
					msg += "Protect the" + ChatColor.RESET + " banner " + Main.bf.var.info_color + "to keep the claim!\n";

				player.sendMessage(msg + "If you want to set a home, type" + ChatColor.RESET + " /f home set <HomeName>\n"
						+ Main.bf.var.info_color + "Type" + ChatColor.RESET + " /cc bank " + Main.bf.var.info_color
						+ "to see how many CCs you have!");
			}
		}

	}

	private static void resetPlayer(PlayerData player_info) {
		Long faction_id = player_info.faction_id;

		if (faction_id != null)
			FactionCmds.leave(new String[] { "f", "leave" }, null, player_info, null);
	}

	public static void resetInactiveData() {
		Long timer = (long) (Main.bf.age_timer * 72000.0);

		Main.bf.reset_id = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				List<Integer> players_index = new ArrayList<>();

				for (int i = 0; i < Main.bf.players.size(); i++) {
					PlayerData player_info = Main.bf.players.get((int) i);

					if (player_info.age != null) {
						if ((System.currentTimeMillis() - player_info.age) / 3600000.0 > Main.bf.age) {
							resetPlayer(player_info);
							players_index.add(i);
						}
					}
				}

				// remove from the highest index down so earlier removals don't shift later ones
				for (int j = players_index.size() - 1; j >= 0; j--)
					Main.bf.players.remove((int) players_index.get(j));

				String msg = Main.bf.var.info_color + "[" + ChatColor.RESET + "Auto Reset" + Main.bf.var.info_color + "] " + ChatColor.RESET
						+ players_index.size() + Main.bf.var.info_color + " player´s data inactive for more than " + ChatColor.RESET
						+ Main.bf.age + Main.bf.var.info_color + " hour(s) was reset!";

				MSmith.sendInfoToOps(msg);
				Bukkit.getLogger().info(msg);
			}
		}, timer, timer);
	}

	public static List<ChunkData> organizedDelay(PlayerData player_info, WorldData world_info, Long faction_id, int x, int z, int n,
			boolean claim) {
		List<ChunkData> cdt = new ArrayList<>();

		for (int xx = x - n; xx <= x + n; xx++) {
			for (int zz = z - n; zz <= z + n; zz++) {
				AreaData area = getArea(xx, zz, world_info.areas);
				long delay;

				if (area == null) 
					if (claim)
						delay = world_info.chunk_data.claim_time;
					else
						delay = world_info.chunk_data.abandon_time;
				else
					if (claim)
						delay = area.chunk_data.claim_time;
					else
						delay = area.chunk_data.abandon_time;

				ChunkData l = new ChunkData(new int[] { xx, zz }, world_info.data.getID());
				l.faction_id = faction_id;
				l.plw_uuid = player_info.data.getID();
				l.delay = delay;
				cdt.add(l);
			}
		}

		return cdt;
	}
}
