/*
 * Lists the chunks claimed by a faction as grass-block items, 21 per page, and ignores clicks. For
 * each chunk, update() resolves the world name and the owner, and adds the enabled status when the
 * death timer is on. It then writes the item to the next free slot.
 */
package lunar.bf.panels.faction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ChunksPanel extends Panel {
	public static ChunksPanel inst = new ChunksPanel();

	public ChunksPanel() {
		super("08", Arrays.asList(Main.bf.var.info_color + "All the chunks claimed by the faction"), "Faction Chunks", "f", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// Clicks have no effect on this panel.
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		List<ChunkData> chunks = faction_info.getChunks();
		int[] bounds = expandable(player_info, chunks.size());
		int slot = 10;
		// Page p starts at chunk index p * 21, so page 1 begins at 21; bounds[0] from expandable()
		// ends the loop.
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			// Skips the two border columns: slot 17 becomes 19 and 26 becomes 28, giving rows
			// 10-16, 19-25 and 28-34, which is 21 slots.
			if ((slot + 1) % 9 == 0) slot += 2;
			ChunkData chunk = chunks.get(i);
			WorldData world_info = MSmith.get(Main.bf.worlds, chunk.world_uuid, 0);
			// Falls back to the raw world UUID when the world is not registered.
			String world_name = chunk.world_uuid.toString();
			if (world_info != null) world_name = world_info.data.display;
			// Chunks left by players belong to the faction
			String owner = faction_info.color + faction_info.data.display;
			PlayerData plw_info = MSmith.get(Main.bf.players, chunk.plw_uuid, 0);
			if (plw_info != null) owner = ChatColor.WHITE + plw_info.data.display;

			// Block coordinates are chunk coordinates times 16: chunk X 3 Z -2 shows as X 48 Z
			// -32.
			List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator,
					Main.bf.var.info_color + "World: " + ChatColor.WHITE + world_name,
					Main.bf.var.info_color + "Blocks: " + ChatColor.WHITE + "X " + (chunk.coords[0] * 16) + " Z " + (chunk.coords[1] * 16),
					Main.bf.var.info_color + "Owner: " + owner));
			// Chunks only get disabled with the death timer on
			if (Main.bf.death_timer > 0) {
				if (chunk.enabled) desc.add(Main.bf.var.info_color + "Status: " + ChatColor.GREEN + "Enabled");
				else {
					desc.add(Main.bf.var.info_color + "Status: " + ChatColor.RED + "Disabled");
					desc.add(Main.bf.var.info_color + "Cause: " + chunk.disable_cause);
				}
			}
			inv.setItem(slot++, CustomItem.create(new ItemStack(Material.GRASS_BLOCK), Main.bf.var.info_color + "Chunk: " + ChatColor.WHITE + "X " + chunk.coords[0] + " Z " + chunk.coords[1], desc));
		}
		return true;
	}
}
