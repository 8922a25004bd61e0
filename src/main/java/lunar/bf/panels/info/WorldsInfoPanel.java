/*
 * Shows every setting of one world, picked by player_info.panel_world_id, in a 54-slot panel and
 * lets players with the bf.console permission change them. Anyone can open the inside and outside
 * protection views and the area menu, and the feather and map are labels only. Items that lead to
 * a sub panel open it and return. Toggles and preset actions change the WorldData in place and
 * then reopen the last panel so update redraws the new values. The world preset is one shared
 * value in Main.bf.world_preset: saving replaces it with a clone of this world, and loading
 * applies it to this world.
 */
package lunar.bf.panels.info;

import java.util.ArrayList;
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
import lunar.bf.panels.Panels;
import lunar.bf.panels.areas.AreaMenuPanel;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.panels.player.ParticlesPanel;
import lunar.bf.panels.worlds.BannedCmdsPanel;
import lunar.bf.panels.worlds.ChunkSettingsPanel;
import lunar.bf.panels.worlds.ProtectionPanel;
import lunar.bf.panels.worlds.TeleportPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class WorldsInfoPanel extends Panel {
	public static WorldsInfoPanel inst = new WorldsInfoPanel();

	public WorldsInfoPanel() {
		super("17", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel,
				Main.bf.var.info_color + "Only the" + ChatColor.WHITE + " console " + Main.bf.var.info_color + "can change the settings"), "World Information", "p", 54);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// The world is looked up on every click. An id with no match makes the click return false.
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		// Anyone can see the protections and areas, only the console changes them
		if (type == Material.WHITE_WOOL || type == Material.BLACK_WOOL) {
			// White wool means inside and black means outside. The choice is stored in inside_prot
			// and also picks the protection panel's title.
			player_info.inside_prot = type == Material.WHITE_WOOL;
			new ProtectionPanel(player_info.inside_prot ? "Inside Protection" : "Outside Protection").open(player, player_info, world_index);
			return true;
		}
		if (type == Material.YELLOW_CONCRETE) {
			new AreaMenuPanel().open(player, player_info, world_index);
			return true;
		}
		// The feather shows the world name and the map shows the map range, so clicks on them do
		// nothing.
		if (type == Material.FEATHER || type == Material.MAP) return true;

		// Unprivileged players can't change the world settings
		if (!player.hasPermission("bf.console")) {
			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
			return true;
		}

		// Sub-panel cases open their panel and return at once. The toggle and preset cases break
		// out to the reopen at the end.
		switch (type) {
		case WHITE_CONCRETE: new ChunkSettingsPanel().open(player, player_info, world_index); return true;
		case ENDER_PEARL: new TeleportPanel().open(player, player_info, world_index); return true;
		case BLACK_CONCRETE: new BannedCmdsPanel().open(player, player_info, world_index); return true;
		case FIREWORK_ROCKET: new ParticlesPanel("c").open(player, player_info, world_index); return true;
		// The diamond is the pvp timer from slot 24. It opens a NumberPanel with sub c and the
		// clicked material.
		case DIAMOND: new NumberPanel("c", type, 1).open(player, player_info, world_index); return true;
		// normal_flow holds two flags: index 0 for water and lava, index 1 for pistons, matching
		// the labels in update.
		case WATER_BUCKET: world_info.normal_flow[0] = !world_info.normal_flow[0]; break;
		case PISTON: world_info.normal_flow[1] = !world_info.normal_flow[1]; break;
		case IRON_SWORD: world_info.pvp_pass_claims = !world_info.pvp_pass_claims; break;
		case DIAMOND_AXE: world_info.pvp_pass_areas = !world_info.pvp_pass_areas; break;
		case BELL: world_info.pvp_msgs = !world_info.pvp_msgs; break;
		case TNT: world_info.antigrief_data.grief = !world_info.antigrief_data.grief; break;
		case WRITABLE_BOOK: {
			// Saving replaces any earlier preset for all worlds.
			Main.bf.world_preset = world_info.clone();
			player.sendMessage(Main.bf.var.info_color + "World preset saved from" + ChatColor.RESET + " " + world_info.data.display);
			break;
		}
		case BOOK: {
			// With nothing saved, the player is warned and the panel is not reopened.
			if (Main.bf.world_preset == null) {
				EventsHolder.sendWarnMsg(player, player_info, "No world preset saved!");
				return true;
			}
			world_info.loadFromPreset(Main.bf.world_preset);
			player.sendMessage(Main.bf.var.info_color + "World preset loaded on" + ChatColor.RESET + " " + world_info.data.display);
			break;
		}
		// Items without a case return here, so the panel is not reopened.
		default: return true;
		}
		// Reopening the last panel runs update again, which shows the changed toggle or the loaded
		// preset.
		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;
		// The settings shown here are the world ones, not an area's
		player_info.panel_area_id = 0;
		// i and w are the label and value colors used on every line below.
		String i = Main.bf.var.info_color, w = "" + ChatColor.WHITE;

		inv.setItem(4, CustomItem.create(new ItemStack(Material.FEATHER), i + "World: " + w + world_info.data.display, null));

		// Can Build is shown as the negation of chunk_data.outside_prot.build.
		inv.setItem(10, CustomItem.addLore(Item.CHUNK_SETTINGS.item, Arrays.asList(CustomItem.separator,
				i + "Claim Range: " + w + world_info.claim_range,
				i + "Claim Distance: " + w + world_info.claim_distance,
				i + "Banner Claim Range: " + w + world_info.chunk_data.banner_claim_range,
				i + "Chunk CC's: " + w + world_info.chunk_data.cc,
				i + "Home CC's: " + w + world_info.homes_data.cc,
				i + "Claim Time(Ticks): " + w + world_info.chunk_data.claim_time,
				i + "Abandon Time(Ticks): " + w + world_info.chunk_data.abandon_time,
				i + "Can Claim: " + w + world_info.chunk_data.can_claim,
				i + "Can Build: " + w + !world_info.chunk_data.outside_prot.build,
				i + "Can Set Homes: " + w + world_info.homes_data.can_set)));

		List<String> tp_desc = new ArrayList<>(Arrays.asList(CustomItem.separator,
				i + "Teleport Delay(Ticks): " + w + world_info.tp_data.delay,
				i + "Pvp Pass on Teleport: " + w + world_info.pvp_pass_tp));
		// The allowed worlds are split into lines by dividedString, which is given player_info
		// together with the list.
		tp_desc.addAll(MSmith.dividedString(player_info, world_info.tp_data.allowed, i + "Allowed Worlds:", true));
		inv.setItem(11, CustomItem.addLore(Item.TP.item, tp_desc));

		List<String> cmds_desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		cmds_desc.addAll(MSmith.dividedString(player_info, world_info.banned_cmds, i + "Banned:", true));
		inv.setItem(12, CustomItem.addLore(Item.CMDS.item, cmds_desc));

		List<String> areas = new ArrayList<>();
		// Areas are listed by display name, in the order of world_info.areas.
		for (AreaData area : world_info.areas) areas.add(area.data.display);
		List<String> areas_desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		areas_desc.addAll(MSmith.dividedString(player_info, areas, i + "Areas:", true));
		inv.setItem(13, CustomItem.addLore(Item.AREAS.item, areas_desc));

		// These two items are fixed. Their clicks open ProtectionPanel for inside or outside.
		inv.setItem(14, Item.INSIDE_PROT.item);
		inv.setItem(15, Item.OUTSIDE_PROT.item);

		inv.setItem(16, CustomItem.addLore(Item.PARTICLES.item, Arrays.asList(CustomItem.separator,
				i + "Density: " + w + world_info.particles_density,
				i + "Size: " + w + world_info.particles_size,
				i + "Max. Range: " + w + world_info.max_particles_range,
				i + "Number: " + w + world_info.particles_number,
				i + "Acceleration: " + w + world_info.particles_accel)));

		// Toggles
		inv.setItem(19, Panels.addEnchant(CustomItem.addLore(Item.WATER_FLOW.item, Arrays.asList(CustomItem.separator,
				i + "Lets water and lava flow between claims")), world_info.normal_flow[0]));
		// Each toggle at slots 19 to 25 is marked by Panels.addEnchant from its flag. Slot 24 is
		// the exception: it holds the pvp timer number.
		inv.setItem(20, Panels.addEnchant(CustomItem.addLore(Item.PISTON_FLOW.item, Arrays.asList(CustomItem.separator,
				i + "Lets pistons push blocks between claims")), world_info.normal_flow[1]));
		inv.setItem(21, Panels.addEnchant(CustomItem.create(new ItemStack(Material.IRON_SWORD), i + "Pvp Pass - Claims",
				Arrays.asList(CustomItem.separator, i + "Lets pvp logged players cross faction territory borders")), world_info.pvp_pass_claims));
		inv.setItem(22, Panels.addEnchant(CustomItem.create(new ItemStack(Material.DIAMOND_AXE), i + "Pvp Pass - Areas",
				Arrays.asList(CustomItem.separator, i + "Lets pvp logged players cross area borders")), world_info.pvp_pass_areas));
		inv.setItem(23, Panels.addEnchant(CustomItem.create(new ItemStack(Material.BELL), i + "Pvp Messages",
				Arrays.asList(CustomItem.separator, i + "Tells players when they are pvp logged")), world_info.pvp_msgs));
		// The timer is a number rather than a toggle, so it gets no mark. A click opens the
		// NumberPanel.
		inv.setItem(24, CustomItem.create(new ItemStack(Material.DIAMOND), i + "Pvp Timer(Ticks): " + w + world_info.pvp_timer, null));
		inv.setItem(25, Panels.addEnchant(CustomItem.create(new ItemStack(Material.TNT), i + "Anti-Grief",
				Arrays.asList(CustomItem.separator, i + "Block limit: " + w + world_info.antigrief_data.block_limit)), world_info.antigrief_data.grief));

		// This item only shows the value. _handle ignores clicks on the map.
		inv.setItem(28, CustomItem.create(new ItemStack(Material.MAP), i + "Map Max. Range: " + w + world_info.map_max_range, null));

		// World preset
		inv.setItem(32, CustomItem.create(new ItemStack(Material.WRITABLE_BOOK), i + "Save as World Preset",
				Arrays.asList(CustomItem.separator, i + "Copies these settings to the preset")));
		// The load item's lore warns when no preset is saved, matching the null check in _handle.
		inv.setItem(34, CustomItem.create(new ItemStack(Material.BOOK), i + "Load World Preset",
				Arrays.asList(CustomItem.separator, Main.bf.world_preset == null ? Main.bf.var.warn_color + "No preset saved" : i + "Replaces these settings with the preset")));
		return true;
	}
}
