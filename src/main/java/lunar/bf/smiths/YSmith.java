/*
 * Stores per-chunk data as four-line text files under the chunks folder, with paths built from the
 * world UUID and the chunk's x and z, and reads them back into ChunkData objects; it can also
 * empty a folder tree and schedule periodic saving. getChunkID and editChunkID must keep the same
 * line order: enabled flag, delay, faction id, player UUID. An empty line stands for a null
 * faction id or UUID.
 */
package lunar.bf.smiths;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.world.ChunkData;
import lunar.bf.listeners.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;

public class YSmith {
	public static ChunkData getChunkID(int x, int z, String world_uuid) {
		ChunkData chunk = new ChunkData(new int[] {x, z}, UUID.fromString(world_uuid));

		String path = Main.bf.var.chunks_folder + world_uuid + "/" + x + "/" + z + ".txt";
		List<String> lines = MSmith.readFile(path);
		// If the file does not have exactly four lines, the fresh ChunkData built above is
		// returned, with only its coordinates and world set.
		if (lines.size() != 4) return chunk;

		chunk.enabled = Boolean.valueOf(lines.get(0));
		chunk.delay = Long.valueOf(lines.get(1));

		if (!lines.get(2).equals("")) chunk.faction_id = Long.valueOf(lines.get(2));
		else chunk.faction_id = null;

		if (!lines.get(3).equals("")) chunk.plw_uuid = UUID.fromString(lines.get(3));
		else chunk.plw_uuid = null;

		return chunk;
	}

	public static void editChunkID(ChunkData chunk, String uuid) {
		String f_id = "";
		if (chunk.faction_id != null) f_id = Long.toString(chunk.faction_id);
		String plw_uuid = "";
		if (chunk.plw_uuid != null) plw_uuid = chunk.plw_uuid.toString();

		String path = Main.bf.var.chunks_folder + uuid + "/" + chunk.coords[0] + "/" + chunk.coords[1] + ".txt";
		MSmith.writeFile(path, Arrays.asList(String.valueOf(chunk.enabled), Long.toString(chunk.delay), f_id, plw_uuid).iterator());
	}

	public static boolean cleanFolder(File folder) {
		if (!folder.exists()) return true;

		File[] files = folder.listFiles();
		if (files != null) {
			for(final File file : files) {
				// Subdirectories are emptied first so that their own delete can succeed. The loop
				// stops at the first failed delete and returns false, and the given folder itself
				// is kept.
				if (file.isDirectory()) cleanFolder(file);
				if (!file.delete()) {
					Bukkit.getLogger().info("[BF] Folder reset failed!");
					return false;
				}
			}
			return true;
		}
		else return true;
	}

	public static boolean startAutoSaving() {
		// hours to server ticks
		long save_time = (long) (Main.bf.auto_save * (60 * 60 * 20.0));
		if (save_time < 5 * 20) {
			Bukkit.getLogger().info("[BF] " + ChatColor.RED + "Auto-save failed to initiliaze because the timer can't be lower than" + ChatColor.RESET + " 5 " + ChatColor.RED +"secs!");
			return false;
		}

		Bukkit.getLogger().info("[BF] Auto-save initiliazed! Data will be saved every " + Main.bf.auto_save + " hour(s)!");

		Main.bf.auto_save_id = Bukkit.getScheduler().scheduleSyncRepeatingTask(
		Main.inst, new Runnable() {
			@Override
			public void run() {
				// The repeating task runs on the main thread but only starts an async task, so the
				// write itself runs off the main thread.
				Bukkit.getScheduler().runTaskAsynchronously(Main.inst, new Runnable() {
					@Override
					public void run() {
						Bukkit.getLogger().info("[BF] Auto-saving...");
						Main.bf.write(Main.bf.var.main_folder);
						Bukkit.getLogger().info("[BF] Data saved!");
					}
				});
			}
		}, save_time, save_time);
		return true;
	}
}
