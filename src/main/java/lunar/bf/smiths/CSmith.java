/*
 * Static helpers that claim and abandon square blocks of chunks for a faction member, charge or
 * refund claim currency (CCs), delay teleports and periodically purge inactive player records.
 * Claims and abandons build per-chunk delays with organizedDelay, announce the wait and schedule a
 * synchronous task whose id sits in PlayerData.ids[3]; ids[0] plays that role for teleports, and
 * each entry point refuses to start while its slot is busy. Claiming lays the request plus a
 * claim_distance ring into a flat grid, lets checkChunksAround clear blocked entries, prices the
 * rest with checkChunk and commits them through YSmith.editChunkID. The six-argument
 * removeChunkList credits each chunk's recorded owner and removes faction homes inside released
 * chunks.
 */
package lunar.bf.smiths;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Declares no fields; all shared state lives on Main.bf and on the PlayerData, WorldData and
 * FactionData objects passed in, which the scheduled tasks change later.
 */
public class CSmith {

	/**
	 * Returns the first area in list order whose inclusive rectangle contains chunk (x, z),
	 * reading corners as {minX, minZ, maxX, maxZ}. When areas overlap, the one earlier in the list
	 * wins, and null means the world defaults apply. Example: corners {0,0,4,4} match (4,0) but
	 * not (5,0).
	 */
	public static AreaData getArea(int x, int z, List<AreaData> areas) {
		for (AreaData area : areas) {
			int[] corners = area.corners;

			if (x >= corners[0] && x <= corners[2])
				if (z >= corners[1] && z <= corners[3])
					return area;
		}

		return null;
	}

	/**
	 * Prices one chunk in CCs. The result is -1 when the chunk is unclaimable; otherwise it is the
	 * covering area's cc, or the world's chunk_data cc when no area covers the chunk. Callers
	 * compare the result with -1 to count a not-claimable failure and skip the chunk.
	 */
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

	/**
	 * Walks c_claimed as a line_size by line_size grid stored row by row, one row per x and
	 * columns by z, and clears faction_id on entries that must not be claimed; addChunks claims
	 * only entries whose faction_id is still set. A stored chunk of another faction clears every
	 * entry within d rows and d columns of it, unless the player holds bf.dcc, in which case other
	 * factions never block. A chunk already owned by faction_id clears only its own entry.
	 */
	public static void checkChunksAround(int x, int z, int d, int line_size, Long faction_id, int[] reasons, int n,
			ChunkData[] c_claimed, WorldData world_info, Player player) {
		int total = 0;
		// total is the flat index of the current cell. Each row first reads its line_size z values
		// going forward, then rewinds so the lookup loop below can advance total again one cell at
		// a time.
		for (int c = 0; c < line_size; c++) {
			int[] zz = new int[line_size];

			for (int i = 0; i < line_size; i++)
				zz[i] = c_claimed[total++].coords[1];
			// Rewinds to the first cell of row c so that total and chunks_info stay aligned.
			total -= line_size;

			ChunkData[] chunks_info = new ChunkData[zz.length];
			for (int i = 0; i < zz.length; i++)
				chunks_info[i] = YSmith.getChunkID(c_claimed[total].coords[0], zz[i], world_info.data.getID().toString());

			for (ChunkData chunk_info : chunks_info) {
				if (chunk_info.faction_id == null)
					total++;
				else {
					Long chunk_id = chunk_info.faction_id;

					// The compare inside this branch splits other-faction cells, which block, from
					// own-faction cells. bf.dcc holders skip the whole branch for other factions,
					// so their cells only advance total below and clear nothing.
					if (chunk_id != null && !(player.hasPermission("bf.dcc") && Long.compare(chunk_id, faction_id) != 0)) {
						if (Long.compare(chunk_id, faction_id) != 0) {
							int fl_min;
							int fl_max;

							// The column window is clamped to the current row so clearing never
							// wraps into a neighbouring row: fl_min = -min(column, d) and fl_max =
							// min(line_size-1-column, d). Example: with line_size 5 and d 1, a
							// cell at row 2 column 0 (total 10) gives fl_min 0 and fl_max 1, so
							// indices 5, 6, 10, 11, 15 and 16 are cleared.
							if (total - (c * line_size) < d)
								fl_min = -(total - (c * line_size));
							else
								fl_min = -d;

							if ((c * line_size + line_size - 1) - total < d)
								fl_max = (c * line_size + line_size - 1) - total;
							else
								fl_max = d;

							// Rows are not clamped the way columns are; the bounds test below
							// drops rows that fall before the first grid row or after the last.
							for (int fc = -d; fc <= d; fc++) {
								int fi = total + (fc * line_size);

								for (int fl = fl_min; fl <= fl_max; fl++)
									if (!(fi + fl < 0) && !(fi + fl >= c_claimed.length))
										c_claimed[fi + fl].faction_id = null;
							}
						} else {
							// The cell is already owned by the requesting faction, so it is not
							// claimed again. Only cells within n of the centre count as a reported
							// failure; cells in the ring do not.
							c_claimed[total].faction_id = null;
							if (Math.abs(chunk_info.coords[0] - x) <= n && Math.abs(chunk_info.coords[1] - z) <= n)
								reasons[2]++;
						}
					}
					// Advances past an owned cell in every branch, matching the increment for
					// unowned cells above.
					total++;
				}
			}
		}
	}

	/**
	 * Strips every faction home that stands in this_chunk. Each one's display name is appended to
	 * the returned text as ' name |'. Its uuid and a {1, homes_data.cc} pair are added to the two
	 * output lists at the same position. A public home is also removed from Main.bf.public_homes.
	 * The method returns an empty string when no home lies in the chunk.
	 */
	static String removeChunk(ChunkData this_chunk, FactionData faction, WorldHomeData homes_data, List<Float[]> homes_ccs,
			List<UUID> homes_uuid) {
		String homes_info = "";
		List<HomeData> homes = faction.homes;

		for (int h = 0; h < homes.size(); h++) {
			HomeData home = homes.get(h);
			Chunk chunk = home.loc.getChunk();
			// Homes are matched through ChunkData.equals against a record built from the chunk
			// coordinates and world id of the home's location.
			ChunkData home_chunk = new ChunkData(new int[] { chunk.getX(), chunk.getZ() }, home.loc.getWorld().getUID());

			if (home_chunk.equals(this_chunk)) {
				homes_info += ChatColor.RESET + " " + home.data.display + Main.bf.var.info_color + " |";
				homes_uuid.add(home.uuid);
				homes_ccs.add(new Float[] { 1F, homes_data.cc });
				if (home.isPublic) {
					int public_home_index = MSmith.getIndex(Main.bf.public_homes, home.data.getID(), 0);
					if (public_home_index != -1) Main.bf.public_homes.remove(public_home_index);
				}

				// Decrementing h after the removal keeps the next home, which shifts into slot h,
				// from being skipped.
				faction.homes.remove(h--);
			}
		}

		return homes_info;
	}

	/**
	 * Announces the abandon through an AbandonEvent before anything changes, so a listener that
	 * cancels it stops the whole abandon. Otherwise AbandonChunksTask receives the list and the
	 * event and runs on an asynchronous scheduler thread. The event's boolean argument is true
	 * only when a location was given.
	 */
	public static void removeChunkList(List<ChunkData> chunks, final Player player, PlayerData player_info, WorldData world_info,
			FactionData faction, int world_index, int range, Location loc, AbandonReason reason) {
		AbandonEvent abandon = new AbandonEvent(player, reason, chunks, loc != null, range);
		Bukkit.getPluginManager().callEvent(abandon);

		if (abandon.isCancelled())
			return;

		Bukkit.getScheduler().runTaskAsynchronously(Main.inst,
				new AbandonChunksTask(chunks, world_info, player, player_info, world_index, faction, abandon, loc));
	}

	/**
	 * Starts a timed abandon of the (2n+1)-square centred on chunk (x, z). It refuses while ids[3]
	 * holds a task, announces the chunk count and the wait, schedules removeChunkList with reason
	 * NORMAL for when the wait ends, and shows red particles around loc during it. Returns false
	 * only when refused and true once the task is scheduled.
	 */
	public static boolean abandonChunks(final Player player, final PlayerData player_info, final WorldData world_info,
			final FactionData faction, final Location loc, final int x, final int z, final int n, final int world_index,
			Long faction_id) {
		if (MSmith.isPlayerTaskActive(player_info, 3)) {
			player.sendMessage(Main.bf.var.warn_color + "Already claiming/abandoning!");
			return false;
		}

		// Each entry carries the abandon_time of its area, or of the world, as its delay.
		final List<ChunkData> cdt = organizedDelay(player_info, world_info, faction_id, x, z, n, false);

		// range is the side of the square. For n 2, range is 5 and the message announces 25
		// chunks, whatever their current owners are.
		final int range = ((n * 2) + 1);
		long max_delay = 0;
		String msg = Main.bf.var.info_color + "Abandoning " + ChatColor.RESET + (int) Mathf.round(Math.pow(range, 2), 0)
				+ Main.bf.var.info_color + " chunk(s)";

		// Without a location, max_delay stays 0, the task runs on the next tick and no time is
		// shown. With one, the per-chunk delays are summed, not maxed: nine chunks of 100 ticks
		// wait 900 ticks, shown as 0m45s at 20 ticks per second.
		if (loc != null) {
			for (ChunkData c : cdt)
				max_delay += c.delay;

			int sec = (int) (max_delay / 20);
			int min = (int) Math.floor(sec / 60);
			msg += " in " + ChatColor.RESET + min + Main.bf.var.info_color + "m" + ChatColor.RESET + sec % 60 + Main.bf.var.info_color
					+ "s";
		}

		player.sendMessage(msg);

		// Storing the task id in ids[3] makes later claim or abandon attempts refuse; the task
		// clears it as soon as it runs.
		player_info.ids[3] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				player_info.ids[3] = null;
				// The player may have left the faction during the wait, in which case nothing is
				// abandoned.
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

	/**
	 * Starts a timed claim of the (2n+1)-square around chunk (x, z). It uses the same ids[3] lock
	 * and time message as abandonChunks, and it also requires the player's faction role to grant
	 * 'claim' access. After the summed delay, ClaimChunksTask runs with the chunk list and the
	 * centre, while lime particles circle loc.
	 */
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

		// Entries carry claim_time delays and are stamped with faction_id and the player's id;
		// they become the candidates that addChunks later filters.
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

		// The task id occupies ids[3] from this point until it is cleared, so a second claim or
		// abandon is refused in the meantime.
		player_info.ids[3] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst,
				new ClaimChunksTask(player_info, player, cdt, loc, range, world_index, world_info, world, x, z, n), max_delay);

		if (loc != null)
			new LimitedRepeatableTask().surroundingParticles(player, player_info, world, world_info, max_delay,
					new Location(world, loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5), Color.LIME, Sound.BLOCK_BEACON_AMBIENT, 8, 1.8,
					5);

		return true;
	}

	/**
	 * Teleports the player to loc after tp_data.delay ticks. It refuses while another teleport
	 * holds ids[0], when the destination world's name is not in tp_data.allowed, or, where
	 * pvp_pass_tp is off, while task slot 4 is active. During the wait, particles in the given
	 * colour and a portal sound surround the centre of the player's block.
	 */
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
		// delay is in ticks; the message divides it by 20, so 60 ticks reads as 3.0 seconds.
		final long delay = world_info.tp_data.delay;
		final Location player_loc = new Location(world, player.getLocation().getBlockX() + 0.5, player.getLocation().getBlockY(),
				player.getLocation().getBlockZ() + 0.5);

		new LimitedRepeatableTask().surroundingParticles(player, player_info, world, world_info, delay, player_loc, color,
				Sound.BLOCK_PORTAL_TRAVEL, 0, player.getHeight(), 6);

		int id = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				// home_cooldown is stamped when the teleport happens, not when it was requested.
				player_info.home_cooldown = System.currentTimeMillis();
				world.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, Main.bf.faction_settings.volume,
						Main.bf.faction_settings.pitch);
				Entity vehicle = player.getVehicle();

				// A ridden vehicle travels with its passengers: each passenger, including the
				// player, is moved first, and then the vehicle itself.
				if (vehicle != null) { 
					for (Entity entity : vehicle.getPassengers())
						entity.teleport(loc);
					vehicle.teleport(loc);
				} else 
					player.teleport(loc);
				

				// ids[0] is freed before the second sound, which plays at the player's new
				// location after the move.
				player_info.ids[0] = null;
				loc.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, Main.bf.faction_settings.volume,
						Main.bf.faction_settings.pitch);
			}
		}, delay);

		// The scheduled task runs only on a later tick, so ids[0] is set here before the task can
		// clear it.
		player_info.ids[0] = id;

		player.sendMessage(Main.bf.var.info_color + "Teleporting to " + ChatColor.RESET + loc_name + Main.bf.var.info_color + " in "
				+ ChatColor.RESET + ((float) delay / 20) + Main.bf.var.info_color + " seconds! Stand still!");
	}

	/**
	 * Filters and commits a claim. The requested chunks plus a claim_distance ring are laid out in
	 * a u by u grid, checkChunksAround clears blocked or already-owned entries, and every entry
	 * still holding a faction_id is priced with checkChunk. The faction's chunk limit and, when
	 * claim.useCCs() is true, the player's CC balance are checked before any chunk is written, so
	 * a failed check claims nothing. Otherwise the chunks are saved, a banner record is added,
	 * failures are reported and the cost is deducted.
	 */
	public static void addChunks(List<ChunkData> chunks, Player player, PlayerData player_info, Long faction_id, int world_index,
			WorldData world_info, World world, int x, int z, int n, int range, ClaimEvent claim, Location loc) {
		int h = 0;
		int d = world_info.claim_distance;
		// u is the side of the grid: n 1 with claim_distance 2 gives u = 7 and a grid of 49
		// entries.
		int u = ((n + d) * 2) + 1;
		ChunkData[] c_claimed = new ChunkData[(int) Math.pow(u, 2)];

		// Fills the grid x-major, then by z, which is the layout checkChunksAround expects. A cell
		// that is in the requested list reuses that list object, so clearing its faction_id drops
		// it from the claim.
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

		// Entries still holding a faction_id form the claim. Unclaimable ones are counted in
		// reasons[1] and excluded from both the cost and the count.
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

		// The event's multiplier scales the summed cost after filtering, so skipped chunks never
		// add to it.
		ccs *= claim.getCCMultiplier();
		// Distance failures are inferred rather than counted: range squared, minus the other
		// failures and the successes. Example: range 3 covers 9 chunks; with 1 unclaimable, 2
		// already owned and 5 claimed, reasons[0] becomes 1.
		reasons[0] = (int) (reasons[0] + (Math.pow(range, 2) - reasons[1] - reasons[2] - c));

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		// A max[2] of -1 means no chunk limit; otherwise the remaining allowance subtracts the
		// chunks the faction already holds.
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

		// The delay is zeroed before storage, the chunk joins the claiming player's list for this
		// world, and the stored record is rewritten with the new owner.
		for (ChunkData this_chunk : f_claimed) {
			this_chunk.delay = 0;
			player_info.world_info.get(world_index).chunks.add(this_chunk);
			YSmith.editChunkID(this_chunk, world_info.data.getID().toString());
		}

		// A banner record ties the claimed chunks to loc only when the claim was started from a
		// location and at least one chunk was claimed.
		if (loc != null && !f_claimed.isEmpty())
			Main.bf.banners.add(new BannerChunksData(loc, faction_id, range, f_claimed));

		// Players in auto mode are not shown the already-owned count.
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

		// The deduction comes after the messages but uses the same ccs value that was already
		// checked against the balance.
		if (claim.useCCs()) {
			player_info.ccs -= ccs;
			player.sendMessage(ccs + Main.bf.var.info_color + " CC(s) spent!");
		}

		// Tips are sent only when at least one chunk was claimed and the player has tips enabled.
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

	/**
	 * Removes the player from their faction through FactionCmds.leave, passing the player's data
	 * with null sender arguments. Players without a faction are left unchanged.
	 */
	private static void resetPlayer(PlayerData player_info) {
		Long faction_id = player_info.faction_id;

		if (faction_id != null)
			FactionCmds.leave(new String[] { "f", "leave" }, null, player_info, null);
	}

	/**
	 * Schedules a repeating sweep whose id is kept in Main.bf.reset_id. Each run resets and
	 * deletes player records whose age lies more than Main.bf.age hours in the past, then reports
	 * the count to ops and to the log.
	 */
	public static void resetInactiveData() {
		// age_timer is in hours and 72000 is the number of ticks per hour (20 per second times
		// 3600), so 0.5 gives a 36000-tick period. The first run also waits one full period.
		Long timer = (long) (Main.bf.age_timer * 72000.0);

		Main.bf.reset_id = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				List<Integer> players_index = new ArrayList<>();

				for (int i = 0; i < Main.bf.players.size(); i++) {
					PlayerData player_info = Main.bf.players.get(i);

					if (player_info.age != null) {
						// age is compared as a millisecond timestamp and the elapsed time becomes
						// fractional hours, so 24.5 hours counts as more than an age of 24.
						if ((System.currentTimeMillis() - player_info.age) / 3600000.0 > Main.bf.age) {
							resetPlayer(player_info);
							players_index.add(i);
						}
					}
				}

				// remove from the highest index down so earlier removals don't shift later ones
				for (int j = players_index.size() - 1; j >= 0; j--)
					Main.bf.players.remove((int) players_index.get(j));

				// The count covers every removed record, and the message is sent even when nothing
				// was removed.
				String msg = Main.bf.var.info_color + "[" + ChatColor.RESET + "Auto Reset" + Main.bf.var.info_color + "] " + ChatColor.RESET
						+ players_index.size() + Main.bf.var.info_color + " player´s data inactive for more than " + ChatColor.RESET
						+ Main.bf.age + Main.bf.var.info_color + " hour(s) was reset!";

				MSmith.sendInfoToOps(msg);
				Bukkit.getLogger().info(msg);
			}
		}, timer, timer);
	}

	/**
	 * Builds the (2n+1)-squared candidate list centred on (x, z), ordered x-major and then by z.
	 * Each entry is stamped with faction_id and the player's id, and gets the claim_time, or the
	 * abandon_time when claim is false, of its covering area or of the world. Example: n 0 returns
	 * only the centre chunk.
	 */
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

				ChunkData chunk = new ChunkData(new int[] { xx, zz }, world_info.data.getID());
				chunk.faction_id = faction_id;
				chunk.plw_uuid = player_info.data.getID();
				chunk.delay = delay;
				cdt.add(chunk);
			}
		}

		return cdt;
	}

    /**
     * Uses the same containment test as getArea, written as one condition: it returns the first
     * area in list order whose inclusive corners {minX, minZ, maxX, maxZ} contain the chunk, or
     * null.
     */
    public static AreaData getAreaOld(int chunk_x, int chunk_z, List<AreaData> areas) {
        for (AreaData area : areas) {
            int[] corners = area.corners;
            if (chunk_x >= corners[0] && chunk_x <= corners[2] && chunk_z >= corners[1] && chunk_z <= corners[3])
                return area;
        }
        return null;
    }

    /**
     * Prices a chunk the way checkChunk does: -1 when the covering area, or the world if no area
     * covers the chunk, disallows claiming, and that cc value otherwise. The area lookup goes
     * through getArea.
     */
    private static float checkChunkOld(int chunk_x, int chunk_z, WorldData worldWM) {
        float cc;
        AreaData area = getArea(chunk_x, chunk_z, worldWM.areas);
        if (area != null) {
            if (!area.chunk_data.can_claim)
                return -1.0f;
            cc = area.chunk_data.cc;
        } else {
            if (!worldWM.chunk_data.can_claim)
                return -1.0f;
            cc = worldWM.chunk_data.cc;
        }
        return cc;
    }

    /**
     * Walks the same grid layout and applies the same clearing rules as the ten-argument
     * checkChunksAround, but handles bf.dcc differently. When a bf.dcc holder meets another
     * faction's stored chunk under a requested cell, that chunk is removed from its recorded
     * owner's chunk list for worldIndex and the cell stays claimable. Nothing around it is
     * cleared.
     */
    public static void checkChunksAround(int chunk_x, int chunk_z, int distance, int square_size, Long faction_id, int[] failedChunks, int radius, ChunkData[] cdt, WorldData worldWM, Player player, int worldIndex) {
        int index = 0;
        for (int i = 0; i < square_size; i++) {
            int[] z_square = new int[square_size];
            for (int j = 0; j < square_size; j++)
                z_square[j] = cdt[index++].coords[1];
            index -= square_size;
            ChunkData[] chunks_info = new ChunkData[z_square.length];
            for (int j = 0; j < z_square.length; j++)
                chunks_info[j] = YSmith.getChunkID(cdt[index].coords[0], z_square[j], worldWM.data.getID().toString());
            for (ChunkData chunk_info : chunks_info) {
                if (chunk_info.faction_id == null) {
                    index++;
                } else {
                    Long chunk_fid = chunk_info.faction_id;
                    if (chunk_fid != null) {
                        if (player.hasPermission("bf.dcc") && Long.compare(chunk_fid, faction_id) != 0) {
                            // The previous owner is found through the player id recorded on the
                            // stored chunk; owners not found in Main.bf.players are skipped.
                            PlayerData player_info = MSmith.get(Main.bf.players, chunk_info.plw_uuid, 0);
                            if (player_info != null && cdt[index].faction_id != null) {
                                int c = chunk_info.isContained(player_info.world_info.get(worldIndex).chunks);
                                if (c != -1)
                                    player_info.world_info.get(worldIndex).chunks.remove(c);
                            }
                        } else if (Long.compare(chunk_fid, faction_id) != 0) {
                            // Unclaim every chunk within the claim distance of another faction's chunk
                            int m_start, m_end, l_start, l_end;
                            // Uses the same column clamp as the ten-argument form: m_start =
                            // -min(column, distance) and m_end = min(square_size-1-column,
                            // distance).
                            if (index - i * square_size < distance) {
                                m_start = -(index - i * square_size);
                            } else {
                                m_start = -distance;
                            }
                            if (i * square_size + square_size - 1 - index < distance) {
                                m_end = i * square_size + square_size - 1 - index;
                            } else {
                                m_end = distance;
                            }
                            for (int m = -distance; m <= distance; m++) {
                                int n = index + m * square_size;
                                for (l_start = m_start, l_end = m_end; l_start <= l_end; l_start++) {
                                    if (n + l_start >= 0 && n + l_start < cdt.length)
                                        cdt[n + l_start].faction_id = null;
                                }
                            }
                        } else {
                            // The cell is already held by the requesting faction, so it is
                            // dropped. It is counted in failedChunks[2] only when it lies within
                            // radius of the centre.
                            cdt[index].faction_id = null;
                            if (Math.abs(chunk_info.coords[0] - chunk_x) <= radius && Math.abs(chunk_info.coords[1] - chunk_z) <= radius)
                                failedChunks[2]++;
                        }
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Removes homes that stand in this_chunk like the other removeChunk, but merges repeats. If a
     * home's uuid is already in plw_home_uuid, its count rises by 1 and its cc sum by
     * world_home_data.cc, and that pair is replaced by a new array. Otherwise a {1, cc} pair is
     * appended. Public homes are not touched here. Returns the ' name |' text for the removed
     * homes.
     */
    private static String removeChunk(ChunkData this_chunk, FactionData faction, WorldHomeData world_home_data, ArrayList<Float[]> plw_home_info, ArrayList<UUID> plw_home_uuid) {
        String home_names = "";
        List<HomeData> homes_data = faction.homes;
        for (int h = 0; h < homes_data.size(); h++) {
            HomeData home_data = homes_data.get(h);
            Chunk hLoc = home_data.loc.getChunk();
            ChunkData chunk_info = new ChunkData(new int[]{hLoc.getX(), hLoc.getZ()}, home_data.loc.getWorld().getUID());
            if (chunk_info.equals(this_chunk)) {
                home_names += ChatColor.RESET + " " + home_data.data.display + Main.bf.var.info_color + " |";
                int i = 0;
                // Searches linearly for the home's uuid. On a match the pair is updated and i
                // stays below the list size, which the check below reads as found.
                while (true) {
                    if (i >= plw_home_uuid.size())
                        break;
                    if (!plw_home_uuid.get(i).equals(home_data.uuid)) {
                        i++;
                        continue;
                    }
                    Float[] cc_info = new Float[2];
                    plw_home_info.get(i)[0] += 1.0f;
                    cc_info[0] = plw_home_info.get(i)[0];
                    cc_info[1] = plw_home_info.get(i)[1] + world_home_data.cc;
                    plw_home_info.set(i, cc_info);
                    break;
                }
                if (i >= plw_home_uuid.size()) {
                    plw_home_uuid.add(home_data.uuid);
                    plw_home_info.add(new Float[] { 1.0f, world_home_data.cc });
                }
                // Decrementing h keeps the home that shifts into slot h from being skipped.
                homes_data.remove(h);
                h--;
            }
        }
        return home_names;
    }

    /**
     * Abandons each chunk in cList and pays refunds, using the stored record of each chunk to
     * decide its ownership. Chunks the actor may not abandon, chunks whose owner record is missing
     * and chunks in unclaimable areas are skipped. Each released chunk refunds its checkChunk cost
     * to the player recorded on it. Homes inside it are removed and their cc is refunded to the
     * uuids stored on them. The chunk is then written back with no owner.
     */
    public static void removeChunkList(List<ChunkData> cList, Player player, PlayerData player_info, WorldData worldWM, FactionData faction_info, int worldIndex) {
        String home_names = Main.bf.var.info_color + "The following homes were removed:";
        List<UUID> plw_uuid = new ArrayList<>();
        List<UUID> plw_home_uuid = new ArrayList<>();
        // When player_info is given, slot 0 of both tallies belongs to the acting player, whose
        // refund is paid separately at the end; other owners are appended after it.
        if (player_info != null) {
            plw_uuid.add(player_info.data.getID());
            plw_home_uuid.add(player_info.data.getID());
        }
        List<float[]> plw_info = new ArrayList<>(Arrays.asList(new float[][] { { 0.0F, 0.0F } }));
        List<float[]> plw_home_info = new ArrayList<>(Arrays.asList(new float[][] { { 0.0F, 0.0F } }));
        for (ChunkData this_chunk : cList) {
            ChunkData chunk_info = YSmith.getChunkID(this_chunk.coords[0], this_chunk.coords[1], worldWM.data.getID().toString());
            UUID plw_id = chunk_info.plw_uuid;
            Long faction_id = chunk_info.faction_id;
            // Skips the chunk when the stored chunk is disabled. It also skips it when all of
            // these hold: the chunk is not in the actor's own list; the chunk is unowned, belongs
            // to another faction, or the actor's role lacks 'abandon' access; and there is no
            // player or the player lacks bf.dcc. With no player_info, nothing is skipped here.
            if (player_info != null && (!chunk_info.enabled || this_chunk.isContained(player_info.world_info.get(worldIndex).chunks) == -1 && (faction_id == null || Long.compare(faction_id, player_info.faction_id) != 0 || !faction_info.getPlayerRole(player_info.data.getID()).access_allowed.contains("abandon")) && (player == null || !player.hasPermission("bf.dcc"))))
                continue;
            PlayerData plw_data = MSmith.get(Main.bf.players, plw_id, 0);
            if (plw_data == null)
                continue;
            // An unclaimable area yields -1, and such a chunk is left owned and untouched.
            float cc = checkChunk(this_chunk.coords[0], this_chunk.coords[1], worldWM);
            if (cc == -1.0F)
                continue;
            // not_added becomes true when plw_id already has a tally entry, which is then updated
            // in place; otherwise a {1, cc} entry is appended.
            boolean not_added = false;
            for (int i = 0; i < plw_uuid.size(); i++) {
                if (plw_uuid.get(i).equals(plw_id)) {
                    plw_info.get(i)[0] += 1.0F;
                    plw_info.get(i)[1] += cc;
                    not_added = true;
                    break;
                }
            }
            if (!not_added) {
                plw_uuid.add(plw_id);
                plw_info.add(new float[] { 1.0F, cc });
            }
            ArrayList<Float[]> chunk_home_info = new ArrayList<>();
            ArrayList<UUID> chunk_home_uuid = new ArrayList<>();
            // Home refunds for this chunk are gathered in fresh lists and then merged by uuid into
            // the running home tallies.
            home_names += removeChunk(this_chunk, faction_info, worldWM.homes_data, chunk_home_info, chunk_home_uuid);
            for (int i = 0; i < chunk_home_uuid.size(); i++) {
                int id = 0;
                for (; id < plw_home_uuid.size(); id++) {
                    if (plw_home_uuid.get(id).equals(chunk_home_uuid.get(i)))
                        break;
                }
                if (id != plw_home_uuid.size()) {
                    plw_home_info.get(id)[0] += chunk_home_info.get(i)[0];
                    plw_home_info.get(id)[1] += chunk_home_info.get(i)[1];
                    continue;
                }
                plw_home_uuid.add(chunk_home_uuid.get(i));
                plw_home_info.add(new float[] { chunk_home_info.get(i)[0], chunk_home_info.get(i)[1] });
            }
            // The chunk leaves the recorded owner's list for this world, and then its stored
            // record is rewritten with owner and faction cleared.
            List<ChunkData> ch_list = plw_data.world_info.get(worldIndex).chunks;
            int r = this_chunk.isContained(ch_list);
            if (r != -1)
                ch_list.remove(r);
            this_chunk.plw_uuid = null;
            this_chunk.faction_id = null;
            YSmith.editChunkID(this_chunk, worldWM.data.getID().toString());
        }
        // The header ends with ':', so a trailing '|' means at least one home name was appended
        // and the faction should be told.
        if (home_names.endsWith("|"))
            MSmith.sendInfoToFaction(faction_info, home_names);
        // Home refunds are credited to every uuid in the tally, slot 0 included. A message goes
        // only to an online player who stands in a world found in Main.bf.worlds, and only when
        // that player lost at least one home.
        for (int j = 0; j < plw_home_uuid.size(); j++) {
            PlayerData plw_data = MSmith.get(Main.bf.players, plw_home_uuid.get(j), 0);
            plw_data.ccs += plw_home_info.get(j)[1];
            Player plw = Bukkit.getPlayer(plw_home_uuid.get(j));
            if (plw != null && MSmith.getIndex(Main.bf.worlds, plw.getWorld().getUID(), 0) != -1 && plw_home_info.get(j)[0] != 0.0F)
                plw.sendMessage((int) plw_home_info.get(j)[0] + Main.bf.var.info_color + " of your homes were abandoned! Retrieved " + ChatColor.RESET + plw_home_info.get(j)[1] + " CC(s)!");
        }
        // Starts at 1 because slot 0 is the acting player, who is credited below.
        for (int i = 1; i < plw_uuid.size(); i++) {
            PlayerData plw_data = MSmith.get(Main.bf.players, plw_uuid.get(i), 0);
            plw_data.ccs += plw_info.get(i)[1];
            Player plw = Bukkit.getPlayer(plw_uuid.get(i));
            if (plw != null && MSmith.getIndex(Main.bf.worlds, plw.getWorld().getUID(), 0) != -1)
                plw.sendMessage((int) plw_info.get(i)[0] + Main.bf.var.info_color + " of your chunks were abandoned! Retrieved " + ChatColor.RESET + plw_info.get(i)[1] + " CC(s)!");
        }
        if (player_info != null)
            player_info.ccs += plw_info.get(0)[1];
        // The total counts chunks from every owner, while the refund shown is only the actor's.
        float total_c = 0.0F;
        for (float[] c : plw_info)
            total_c += c[0];
        if (player != null)
            player.sendMessage(total_c + Main.bf.var.info_color + " chunk(s) abandoned! Retrieved " + ChatColor.RESET + plw_info.get(0)[1] + Main.bf.var.info_color + " CC(s)!");
    }

    /**
     * Runs a timed abandon built on delay groups, where the wait is the largest group delay rather
     * than a sum. When player_loc is given, the centre chunk must already be a key in
     * Main.bf.current_claim, or the method returns false without a message. When the wait ends,
     * the key is removed, and each group goes through removeChunkList in turn unless the player
     * has left the faction.
     */
    public static boolean abandonChunksOld(Player player, PlayerData player_info, WorldData worldWM, FactionData faction_info, Location player_loc, int chunk_x, int chunk_z, int radius, int worldIndex, Long faction_id) {
        if (MSmith.isPlayerTaskActive(player_info, 3)) {
            player.sendMessage(Main.bf.var.warn_color + "Already claiming/abandoning!");
            return false;
        }
        int square_size = radius * 2 + 1;
        List<List<ChunkData>> cdt = organizedDelay(player_info, worldWM, faction_id, chunk_x, chunk_z, radius);
        long max_delay = 0L;
        for (List<ChunkData> delay_chunks : cdt) {
            // Only the first entry of each group is read as that group's delay.
            if (Long.compare(delay_chunks.get(0).delay, max_delay) > 0)
                max_delay = delay_chunks.get(0).delay;
        }
        String chunk_loc = MSmith.chunkLocToString(chunk_x, chunk_z);
        if (player_loc != null) {
            if (!Main.bf.current_claim.containsKey(chunk_loc))
                return false;
            LimitedRepeatableTask lrt = new LimitedRepeatableTask();
            lrt.abandoning_particles(player_info, player.getWorld(), player_loc, max_delay);
        }
        // The delay is in ticks: 1300 ticks is 65 seconds, shown as 1m5s.
        int sec = (int)(max_delay / 20L);
        int min = (int)Math.floor(sec / 60);
        int seconds = sec % 60;
        player.sendMessage(Main.bf.var.info_color + "Abandoning " + ChatColor.RESET + Mathf.round(Math.pow(square_size, 2.0D), 0) + Main.bf.var.info_color + " chunks in " + ChatColor.RESET + min + Main.bf.var.info_color + "m" + ChatColor.RESET + seconds + Main.bf.var.info_color + "s");
        player_info.ids[3] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
                    @Override
                    public void run() {
                        // The current_claim key is released before the faction check, so it is
                        // freed even when nothing is abandoned.
                        Main.bf.current_claim.remove(chunk_loc);
                        if (player_info.faction_id == null)
                            return;
                        for (List<ChunkData> delay_chunks : cdt)
                            CSmith.removeChunkList(delay_chunks, player, player_info, worldWM, faction_info, worldIndex);
                        player_info.ids[3] = null;
                    }
                }, max_delay);
        return true;
    }

    /**
     * Runs a timed claim built on delay groups, gated by ids[3] and current_claim like
     * abandonChunksOld. Once the largest group delay has passed, each group is filtered and
     * committed on its own with the same steps as addChunks. Here CCs are always charged, no
     * multiplier applies, and the limit is read from Main.bf.max[2]. A failed limit or balance
     * check returns from the whole task, so later groups are not claimed.
     */
    public static boolean claimChunks(Player player, PlayerData player_info, Long faction_id, int worldIndex, Location player_loc, WorldData worldWM, World world, int chunk_x, int chunk_z, int radius) {
        if (MSmith.isPlayerTaskActive(player_info, 3)) {
            player.sendMessage(Main.bf.var.warn_color + "Already claiming/abandoning!");
            return false;
        }
        int square_size = radius * 2 + 1;
        List<List<ChunkData>> cdt = organizedDelay(player_info, worldWM, faction_id, chunk_x, chunk_z, radius);
        long max_delay = 0L;
        for (List<ChunkData> delay_chunks : cdt) {
            if (Long.compare(delay_chunks.get(0).delay, max_delay) > 0)
                max_delay = delay_chunks.get(0).delay;
        }
        String chunk_loc = MSmith.chunkLocToString(chunk_x, chunk_z);
        if (player_loc != null) {
            if (!Main.bf.current_claim.containsKey(chunk_loc))
                return false;
            LimitedRepeatableTask lrt = new LimitedRepeatableTask();
            lrt.claiming_particles(player_info, world, player_loc, max_delay);
        }
        int sec = (int)(max_delay / 20L);
        int min = (int)Math.floor(sec / 60);
        int seconds = sec % 60;
        player.sendMessage(Main.bf.var.info_color + "Claiming " + ChatColor.RESET + Mathf.round(Math.pow(square_size, 2.0D), 0) + Main.bf.var.info_color + " chunks in " + ChatColor.RESET + min + Main.bf.var.info_color + "m" + ChatColor.RESET + seconds + Main.bf.var.info_color + "s");
        player_info.ids[3] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
                    @Override
                    public void run() {
                        Main.bf.current_claim.remove(chunk_loc);
                        if (player_info.faction_id == null)
                            return;
                        for (List<ChunkData> delay_chunks : cdt) {
                            int distance = worldWM.claim_distance;
                            // Shift binds more loosely than addition, so this is (radius +
                            // distance) * 2. Radius 1 and distance 2 give 6, a grid side of 7 and
                            // 49 entries.
                            int area_size = radius + distance << 1;
                            ChunkData[] c_claimed = new ChunkData[(int)Math.pow((area_size + 1), 2.0D)];
                            int index = 0;
                            // Cells from the current group reuse their list objects, so clearing
                            // their faction_id during the check drops them from this group's
                            // claim.
                            for (int a = chunk_x - radius - distance; a <= chunk_x + radius + distance; a++) {
                                for (int b = chunk_z - radius - distance; b <= chunk_z + radius + distance; b++) {
                                    ChunkData chunk_info = new ChunkData(new int[] { a, b }, world.getUID());
                                    int c = chunk_info.isContained(delay_chunks);
                                    if (c != -1)
                                        chunk_info = delay_chunks.get(c);
                                    c_claimed[index++] = chunk_info;
                                }
                            }
                            int[] failedChunks = { 0, 0, 0 };
                            CSmith.checkChunksAround(chunk_x, chunk_z, distance, area_size + 1, faction_id, failedChunks, radius, c_claimed, worldWM, player, worldIndex);
                            int claimedChunks = 0;
                            float used_cc = 0.0F;
                            List<ChunkData> faction_chunks = new ArrayList<>();
                            for (ChunkData this_c : c_claimed) {
                                if (this_c.faction_id != null) {
                                    float cc_area = CSmith.checkChunk(this_c.coords[0], this_c.coords[1], worldWM);
                                    if (cc_area == -1.0F) {
                                        failedChunks[1]++;
                                        continue;
                                    }
                                    used_cc += cc_area;
                                    claimedChunks++;
                                    faction_chunks.add(this_c);
                                }
                            }
                            // Distance failures are the full size of the square minus this group's
                            // other failures and claims. Radius 1 covers 9 cells; with 0
                            // unclaimable, 1 own-faction and 6 claimed, the count is 2.
                            failedChunks[0] = (int)(failedChunks[0] + Math.pow(square_size, 2.0D) - failedChunks[1] - failedChunks[2] - claimedChunks);
                            FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
                            // A limit of -1 disables the check; otherwise the limit is compared
                            // with the chunks the faction already holds.
                            if (Main.bf.max[2] != -1) {
                                int chunks_left = Main.bf.max[2] - faction_info.chunks.size();
                                if (chunks_left - claimedChunks < 0) {
                                    player.sendMessage(Main.bf.var.warn_color + "Your faction can only claim more " + ChatColor.RESET + chunks_left + Main.bf.var.warn_color + " chunks!");
                                    return;
                                }
                            }
                            if (player_info.ccs < used_cc) {
                                player.sendMessage(Main.bf.var.warn_color + "You need " + ChatColor.RESET + used_cc + Main.bf.var.warn_color + " CC(s) to claim the selected " + ChatColor.RESET + claimedChunks + Main.bf.var.warn_color + " chunk(s)!");
                                return;
                            }
                            for (ChunkData this_chunk : faction_chunks) {
                                this_chunk.delay = 0L;
                                player_info.world_info.get(worldIndex).chunks.add(this_chunk);
                                YSmith.editChunkID(this_chunk, worldWM.data.getID().toString());
                            }
                            if (!player_info.auto)
                                if (failedChunks[2] != 0)
                                    player.sendMessage(failedChunks[2] + Main.bf.var.warn_color + " chunk(s) can't be claimed because they were already claimed by your faction!");
                            if (failedChunks[1] != 0)
                                player.sendMessage(failedChunks[1] + Main.bf.var.warn_color + " chunk(s) can't be claimed because they aren't inside of a claimable area!");
                            if (failedChunks[0] != 0)
                                player.sendMessage(failedChunks[0] + Main.bf.var.warn_color + " chunk(s) can't be claimed because nearby chunks were claimed by other faction(s)!");
                            player_info.ccs -= used_cc;
                            player.sendMessage(claimedChunks + Main.bf.var.info_color + " chunk(s) claimed! " + ChatColor.RESET + used_cc + Main.bf.var.info_color + " CC(s) spent!");
                            // ids[3] is freed after each group is committed.
                            player_info.ids[3] = null;
                        }
                    }
                }, max_delay);
        return true;
    }

    /**
     * Performs a delayed teleport with the same ids[0] lock, allowed-world check and vehicle
     * handling as the six-argument teleport. It has no pvp check, cooldown stamp or sounds, and
     * uses tp_particles for the effect.
     */
    public static void teleport(Player player, PlayerData player_info, Location loc, WorldData worldWM, String loc_name) {
        if (player_info.ids[0] != null) {
            player.sendMessage(Main.bf.var.warn_color + "Already teleporting!");
            return;
        }
        String world_name = loc.getWorld().getName();
        if (!worldWM.tp_data.allowed.contains(world_name)) {
            player.sendMessage(Main.bf.var.warn_color + "Can´t teleport to " + ChatColor.RESET + loc_name + Main.bf.var.warn_color + " from this world!");
            return;
        }
        World world = player.getWorld();
        long delay = worldWM.tp_data.delay;
        Location player_loc = new Location(world, player.getLocation().getBlockX() + 0.5D, player.getLocation().getBlockY(), player.getLocation().getBlockZ() + 0.5D);
        LimitedRepeatableTask lrt = new LimitedRepeatableTask();
        lrt.tp_particles(player, player_info, world, worldWM, delay, player_loc);
        int id = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, () -> {
                    Entity vehicle = player.getVehicle();
                    if (vehicle != null) {
                        for (Entity passenger : vehicle.getPassengers())
                            passenger.teleport(loc);
                        vehicle.teleport(loc);
                    } else {
                        player.teleport(loc);
                    }
                    player_info.ids[0] = null;
                }, delay);
        player_info.ids[0] = id;
        player.sendMessage(Main.bf.var.info_color + "Teleporting in " + ChatColor.RESET + delay / 20.0F + Main.bf.var.info_color + " seconds! Stand still!");
    }

    /**
     * Works like resetPlayer: a faction member is made to leave the faction through
     * FactionCmds.leave.
     */
    private static void resetPlayerOld(PlayerData player_info) {
        Long faction_id = player_info.faction_id;
        if (faction_id != null)
            FactionCmds.leave(new String[] { "f", "leave" }, null, player_info, null);
    }

    /**
     * Runs the same sweep with the same period as resetInactiveData, but truncates the elapsed
     * time to whole hours before comparing. So 24.9 hours counts as 24, and with an age of 24 the
     * record is not yet reset.
     */
    public static void resetInactiveDataOld() {
        Long timer = (long)(Main.bf.age_timer * 72000.0D);
        Main.bf.reset_id = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Integer> players_index = new ArrayList<>();
                        for (int i = 0; i < Main.bf.players.size(); i++) {
                            PlayerData player_info = Main.bf.players.get(i);
                            if (player_info.age != null) {
                                long passed_time = System.currentTimeMillis() - player_info.age;
                                passed_time /= 3600000L;
                                if (passed_time > Main.bf.age) {
                                    CSmith.resetPlayer(player_info);
                                    players_index.add(i);
                                }
                            }
                        }
                        // Remove from the highest index down so earlier removals don't shift later ones
                        for (int j = players_index.size() - 1; j >= 0; j--) {
                            Main.bf.players.remove((int) players_index.get(j));
                        }
                        String msg = Main.bf.var.info_color + "[" + ChatColor.RESET + "Auto Reset" + Main.bf.var.info_color + "] " + ChatColor.RESET + players_index.size() + Main.bf.var.info_color + " player´s data inactive for more than " + ChatColor.RESET + Main.bf.age + Main.bf.var.info_color + " hour(s) was reset!";
                        MSmith.sendInfoToOps(msg);
                        Bukkit.getLogger().info(msg);
                    }
                }, timer, timer);
    }

    /**
     * Builds the same (2r+1)-square of candidate chunks as the other organizedDelay, where r is
     * radius, always with claim_time delays, but sorts them into groups. Each chunk joins the
     * first existing group for which isDelayContained returns an index other than -1; otherwise it
     * starts a new group. Groups keep the order in which they were first created.
     */
    public static List<List<ChunkData>> organizedDelay(PlayerData player_info, WorldData worldWM, Long faction_id, int chunk_x, int chunk_z, int radius) {
        List<List<ChunkData>> cdt = new ArrayList<>();
        for (int cx = chunk_x - radius; cx <= chunk_x + radius; cx++) {
            for (int cz = chunk_z - radius; cz <= chunk_z + radius; cz++) {
                AreaData area = getArea(cx, cz, worldWM.areas);
                long delay;
                if (area == null) {
                    delay = worldWM.chunk_data.claim_time;
                } else {
                    delay = area.chunk_data.claim_time;
                }
                ChunkData chunk = new ChunkData(new int[] { cx, cz }, worldWM.data.getID());
                chunk.faction_id = faction_id;
                chunk.plw_uuid = player_info.data.getID();
                chunk.delay = delay;
                boolean added = false;
                for (List<ChunkData> delay_chunks : cdt) {
                    if (chunk.isDelayContained(delay_chunks) != -1) {
                        delay_chunks.add(chunk);
                        added = true;
                        break;
                    }
                }
                if (!added)
                    cdt.add(new ArrayList<>(Arrays.asList(new ChunkData[] { chunk })));
            }
        }
        return cdt;
    }
}
