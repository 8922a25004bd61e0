/*
 * Chunk and home settings panel for the world chosen by panel_world_id, or for one of its areas
 * when panel_area_id resolves. Both methods pick the target the same way: the area's chunk_data
 * and home_data replace the world's, so an edit made while an area is selected leaves the world
 * settings alone. _handle either flips a boolean and reopens, or opens a NumberPanel on sub "c"
 * for a number. update draws a header naming the target, three toggles and the number fields.
 */
package lunar.bf.panels.worlds;

import java.util.Arrays;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldHomeData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ChunkSettingsPanel extends Panel {
	public static ChunkSettingsPanel inst = new ChunkSettingsPanel();

	public ChunkSettingsPanel() {
		super("22", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), "Chunk Settings", "c", 45);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		// The chosen area's settings, or the world ones
		AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);
		// The defaults are the world's objects; selecting an area swaps both references, and the
		// toggles below change whichever object is held.
		WorldChunkData chunk_data = world_info.chunk_data;
		WorldHomeData home_data = world_info.homes_data;
		if (area != null) {
			chunk_data = area.chunk_data;
			home_data = area.home_data;
		}

		switch (type) {
		case ACACIA_DOOR: chunk_data.can_claim = !chunk_data.can_claim; break;
		case SCAFFOLDING: chunk_data.outside_prot.build = !chunk_data.outside_prot.build; break;
		case RED_BED: home_data.can_set = !home_data.can_set; break;
		case IRON_TRAPDOOR:
		case END_ROD:
		case GREEN_BANNER:
		case RED_BANNER:
		case CARROT:
		case ACACIA_SIGN:
		// Numeric fields hand off to a NumberPanel and return, skipping the reopen; IRON_TRAPDOOR
		// and END_ROD are only on screen when no area is selected.
		case SUNFLOWER: new NumberPanel("c", type, 1).open(player, player_info, world_index); return true;
		// Other materials, such as the header item in slot 4, return without a redraw.
		default: return true;
		}
		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);
		WorldChunkData chunk_data = world_info.chunk_data;
		WorldHomeData home_data = world_info.homes_data;
		String name = world_info.data.display;
		if (area != null) {
			chunk_data = area.chunk_data;
			home_data = area.home_data;
			name = area.data.display;
		}
		String i = Main.bf.var.info_color, w = "" + ChatColor.WHITE;

		// Slot 4 marks the target: a grass block for the world, yellow glass for an area.
		inv.setItem(4, CustomItem.create(new ItemStack(area == null ? Material.GRASS_BLOCK : Material.YELLOW_STAINED_GLASS), i + (area == null ? "World: " : "Area: ") + w + name, null));

		// Toggles
		inv.setItem(10, Panels.addEnchant(CustomItem.addLore(Item.CLAIM.item, Arrays.asList(CustomItem.separator, i + "Lets factions claim chunks here")), chunk_data.can_claim));
		// Shown enchanted when outside_prot.build is false, the reverse of the stored flag.
		inv.setItem(11, Panels.addEnchant(CustomItem.addLore(Item.BUILD.item, Arrays.asList(CustomItem.separator, i + "Lets players build on wild territory here")), !chunk_data.outside_prot.build));
		inv.setItem(12, Panels.addEnchant(CustomItem.create(new ItemStack(Material.RED_BED), i + "Can Set Homes", Arrays.asList(CustomItem.separator, i + "Lets factions set homes here")), home_data.can_set));

		// Values (the claim distance and range belong to the world)
		if (area == null) {
			inv.setItem(19, CustomItem.create(new ItemStack(Material.IRON_TRAPDOOR), i + "Claim Distance: " + w + world_info.claim_distance, null));
			inv.setItem(20, CustomItem.create(new ItemStack(Material.END_ROD), i + "Claim Range: " + w + world_info.claim_range, null));
		} else {
			// Cleared so that claim distance and range, which areas don't have, are not shown
			// while an area is selected.
			inv.setItem(19, null);
			inv.setItem(20, null);
		}
		// Claim and abandon times are in server ticks, 20 to a second at normal speed.
		inv.setItem(21, CustomItem.create(new ItemStack(Material.GREEN_BANNER), i + "Claim Time(Ticks): " + w + chunk_data.claim_time, null));
		inv.setItem(22, CustomItem.create(new ItemStack(Material.RED_BANNER), i + "Abandon Time(Ticks): " + w + chunk_data.abandon_time, null));
		// According to the lore, -1 turns banner claims off.
		inv.setItem(23, CustomItem.create(new ItemStack(Material.CARROT), i + "Banner Claim Range: " + w + chunk_data.banner_claim_range,
				Arrays.asList(CustomItem.separator, w + "-1 " + i + "disables the banners")));
		inv.setItem(24, CustomItem.create(new ItemStack(Material.ACACIA_SIGN), i + "Chunk CC's: " + w + chunk_data.cc, null));
		inv.setItem(25, CustomItem.create(new ItemStack(Material.SUNFLOWER), i + "Home CC's: " + w + home_data.cc, null));
		return true;
	}
}
