/*
 * Shows one area, chosen by player_info.panel_world_id and panel_area_id, and routes edits of its
 * settings. Each call to update() rebuilds the header, the chunk-settings summary, the two
 * protection buttons and the home settings. The corners are shown only to players listed in the
 * area's players_uuids or holding bf.console. Anyone can click the protection wools, while the
 * chunk and home settings need bf.console.
 */
package lunar.bf.panels.areas;

import java.util.Arrays;
import java.util.List;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.EventsHolder;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.panels.worlds.ChunkSettingsPanel;
import lunar.bf.panels.worlds.ProtectionPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class AreasInfoPanel extends Panel {
	public static AreasInfoPanel inst = new AreasInfoPanel();

	public AreasInfoPanel() {
		super("02", Arrays.asList(CustomItem.static_panel,
				Main.bf.var.info_color + "Only the" + ChatColor.WHITE + " console " + Main.bf.var.info_color + "can change the settings"), "Area Information", "p", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		// The world and area are looked up again on each click, since either may have been removed
		// after the panel opened; in that case false is returned.
		if (world_info == null || MSmith.get(world_info.areas, player_info.panel_area_id, 0) == null) return false;

		// Anyone can see the protections, only the console changes them
		if (type == Material.WHITE_WOOL || type == Material.BLACK_WOOL) {
			// Stores which side was picked on player_info before the protection panel opens: white
			// wool means inside, black wool means outside.
			player_info.inside_prot = type == Material.WHITE_WOOL;
			new ProtectionPanel(player_info.inside_prot ? "Inside Protection" : "Outside Protection").open(player, player_info, world_index);
			return true;
		}
		if (type != Material.WHITE_CONCRETE && type != Material.SUNFLOWER) return true;

		// Unprivileged players can't change the area settings
		if (!player.hasPermission("bf.console")) {
			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
			return true;
		}
		// Only WHITE_CONCRETE and SUNFLOWER reach this point; the sunflower material itself is
		// passed to NumberPanel.
		if (type == Material.WHITE_CONCRETE) new ChunkSettingsPanel().open(player, player_info, world_index);
		else new NumberPanel("c", type, 1).open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;
		AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);
		if (area == null) return false;
		String i = Main.bf.var.info_color, w = "" + ChatColor.WHITE;

		// The corners are shown to those who have been in the area
		List<String> corners = Arrays.asList(CustomItem.separator, Main.bf.var.warn_color + "Enter the area to see its corners");
		// corners holds four values, X and Z of the first chunk and then X and Z of the second:
		// corners {2, -3, 5, 4} reads 1º Chunk: 2 -3 and 2º Chunk: 5 4.
		if (area.players_uuids.contains(player.getUniqueId()) || player.hasPermission("bf.console"))
			corners = Arrays.asList(CustomItem.separator, i + "1º Chunk: " + w + area.corners[0] + " " + area.corners[1],
					i + "2º Chunk: " + w + area.corners[2] + " " + area.corners[3]);
		inv.setItem(4, CustomItem.create(new ItemStack(Material.YELLOW_STAINED_GLASS), i + "Area: " + w + area.data.display, corners));

		// Can Build shows the negation of outside_prot.build, so a build flag of true is listed as
		// Can Build: false.
		inv.setItem(11, CustomItem.addLore(Item.CHUNK_SETTINGS.item, Arrays.asList(CustomItem.separator,
				i + "Chunk CC's: " + w + area.chunk_data.cc,
				i + "Claim Time(Ticks): " + w + area.chunk_data.claim_time,
				i + "Abandon Time(Ticks): " + w + area.chunk_data.abandon_time,
				i + "Banner Claim Range: " + w + area.chunk_data.banner_claim_range,
				i + "Can Claim: " + w + area.chunk_data.can_claim,
				i + "Can Build: " + w + !area.chunk_data.outside_prot.build)));
		inv.setItem(13, Item.INSIDE_PROT.item);
		inv.setItem(14, Item.OUTSIDE_PROT.item);
		// Built here instead of in load() because it carries live values.
		inv.setItem(16, CustomItem.create(new ItemStack(Material.SUNFLOWER), i + "Home CC's: " + w + area.home_data.cc,
				Arrays.asList(CustomItem.separator, i + "Can Set Homes: " + w + area.home_data.can_set)));
		return true;
	}
}
