/*
 * Shows an inventory panel of protection toggles for one world or one area, and flips those
 * toggles when it is clicked. Both _handle and update resolve the same target: the world from
 * player_info.panel_world_id, then the area from panel_area_id, which falls back to the world's
 * own WorldChunkData when no area matches. player_info.inside_prot picks which of the two
 * ProtectionData sets is read and changed. A number-key press opens a ListsPanel with details,
 * while a plain click by a holder of bf.console toggles one flag and reopens the panel so update
 * redraws the icons.
 */
package lunar.bf.panels.worlds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.ProtectionData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.EventsHolder;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.ListsPanel;
import lunar.bf.smiths.MSmith;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ProtectionPanel extends Panel {
	/**
	 * Shared instance titled "Protection"; after a toggle, _handle opens a new instance rather
	 * than this one, so the title can follow the inside/outside mode.
	 */
	public static ProtectionPanel inst = new ProtectionPanel("Protection");

	public ProtectionPanel(String title) {
		// The item lore built here tells players about the number-key shortcut that _handle checks
		// through getHotbarButton.
		super("07", Arrays.asList(CustomItem.togable_panel, Main.bf.var.info_color + "Press the" + ChatColor.WHITE + " 1-9 keys "
				+ Main.bf.var.info_color + "on an item to see detailed information about it"), title, "p", 45);
	}

	/**
	 * Left empty: all slot contents are built in update, from the player's current world, area and
	 * mode.
	 */
	@Override
	protected void load() {

	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index,
			InventoryClickEvent e) {

		// Without a resolvable world there is nothing to show or toggle, so the click is reported
		// as not handled.
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null)
			return false;

		// The area is optional; a null result means the whole world's protections are being
		// edited.
		AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);

		WorldChunkData chunk_data;
		if (area == null) {
			chunk_data = world_info.chunk_data;
		} else {
			chunk_data = area.chunk_data;
		}

		// A number key was pressed on the item: show its details
		if (e.getHotbarButton() != -1) {

			// The list title uses the area's display name when an area is selected, otherwise the
			// world's.
			String area_name = world_info.data.display;
			if (area != null)
				area_name = area.data.display;

			// The last constructor argument selects the list: 3 for blocks, 2 for explosions, 0
			// for entities. LEATHER and SHEEP_SPAWN_EGG share the entity list, because their lore
			// shows the same entities.
			switch (type) {
			case GRASS_BLOCK: {
				new ListsPanel(area_name + " - Blocks", "i", player_info, "protections", 3).open(player, player_info, world_index);
				break;
			}
			case TNT: {
				new ListsPanel(area_name + " - Explosions", "i", player_info, "protections", 2).open(player, player_info, world_index);
				break;
			}
			case LEATHER:
			case SHEEP_SPAWN_EGG: {
				new ListsPanel(area_name + " - Entities", "i", player_info, "protections", 0).open(player, player_info, world_index);
				break;
			}
			default:
				player.sendMessage(Main.bf.var.warn_color + "This protection doesn't have details!");
			}

			// A number-key press never toggles anything, even on an item with no details, so the
			// permission check below is skipped.
			return true;
		}

		// Unprivileged players can't change protection status
		if (!player.hasPermission("bf.console")) {
			// Viewing is open to every player, but only holders of bf.console get past this point
			// to change a flag.
			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
			return true;
		}

		// The title and the target set are chosen together, so the reopened panel's title always
		// names the set that was just changed.
		String name = "Inside Protection";
		ProtectionData prot = chunk_data.inside_prot;

		if (!player_info.inside_prot) {
			name = "Outside Protection";
			prot = chunk_data.outside_prot;
		}

		// Each icon material maps to exactly one boolean in ProtectionData, matching the icons
		// that update places. The change is made in place on the shared chunk data, so it applies
		// to every viewer at once.
		switch (type) {
		case GRASS_BLOCK: {
			prot.build = !prot.build;
			break;
		}
		case SPONGE: {
			prot.sponge_absorption = !prot.sponge_absorption;
			break;
		}
		case GLASS: {
			prot.block_grief = !prot.block_grief;
			break;
		}
		case TNT: {
			prot.explosion = !prot.explosion;
			break;
		}
		case OBSIDIAN: {
			prot.portal_gen = !prot.portal_gen;
			break;
		}
		case FLINT_AND_STEEL: {
			prot.fire_spread = !prot.fire_spread;
			break;
		}
		case IRON_SWORD: {
			prot.pvp = !prot.pvp;
			break;
		}
		case DIAMOND_AXE: {
			prot.claim_pvp = !prot.claim_pvp;
			break;
		}
		case CHAINMAIL_CHESTPLATE: {
			prot.friendly_pvp = !prot.friendly_pvp;
			break;
		}
		case LEATHER: {
			prot.entity_invulnerability = !prot.entity_invulnerability;
			break;
		}
		case BONE: {
			prot.player_invulnerability = !prot.player_invulnerability;
			break;
		}
		case SHEEP_SPAWN_EGG: {
			prot.entity = !prot.entity;
			break;
		}
		default:
			// Clicks on an unmapped slot or an empty slot change nothing and don't reopen the
			// panel.
			return false;
		}

		// Opening a new panel rebuilds the icons through update, so the changed flag shows right
		// away.
		new ProtectionPanel(name).open(player, player_info, world_index); // reopen with the title matching the current inside/outside mode
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {

		// Same world and area resolution as _handle. If the two drift apart, clicks would toggle a
		// different set from the one displayed.
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null)
			return false;

		AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);

		WorldChunkData chunk_data;
		if (area == null) {
			chunk_data = world_info.chunk_data;
		} else {
			chunk_data = area.chunk_data;
		}

		ProtectionData prot;
		if (player_info.inside_prot) {
			prot = chunk_data.inside_prot;
		} else {
			prot = chunk_data.outside_prot;
		}

		// Build
		List<String> build_desc = new ArrayList<String>(Arrays.asList(CustomItem.separator,
				Main.bf.var.info_color + "Protects blocks and entities from being destroyed by players"));

		// One array holds both exception lists: blocks first, then entities. The shared index l
		// carries on from the first loop into the second. With 2 blocks and 1 entity, slots 0 and
		// 1 get block names and slot 2 gets the entity name.
		String[] blocks_list = new String[chunk_data.blocks_build.size() + chunk_data.entities_build.size()];

		int l = 0;
		for (int f = 0; f < chunk_data.blocks_build.size(); )
			blocks_list[l++] = chunk_data.blocks_build.get(f++).name();

		for (int f = 0; f < chunk_data.entities_build.size(); )
			blocks_list[l++] = chunk_data.entities_build.get(f++).name();

		build_desc.addAll(
				MSmith.dividedString(player_info, Arrays.asList(blocks_list), Main.bf.var.info_color + "Blocks not protected: ", true));

		// Each icon gets the matching flag through Panels.addEnchant, so its look reflects whether
		// that protection is currently on.
		inv.setItem(10, Panels.addEnchant(CustomItem.create(new ItemStack(Material.GRASS_BLOCK, 1), Main.bf.var.info_color + "Build Protection", build_desc), prot.build));
		
		// Entity pvp
		String[] entities_names = new String[chunk_data.entities.size()];
		for (int i = 0; i < entities_names.length; i++)
			entities_names[i] = chunk_data.entities.get(i).name();

		List<String> entity_desc = new ArrayList<String>(
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects certain entities from pvp"));
		
		List<String> entity_invulnerability = new ArrayList<String>(
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects certain entities from damage"));
		
		entity_desc.add(Main.bf.var.info_color + "It doesn't protect from friendly fire on claimed territory!");

		// The entity list is built once and copied into both lores, because entity pvp (slot 11)
		// and entity invulnerability (slot 20) cover the same entities.
		List<String> entities_protected = MSmith.dividedString(player_info, Arrays.asList(entities_names),
				Main.bf.var.info_color + "Entities protected: ", true);
		
		entity_desc.addAll(entities_protected);
		entity_invulnerability.addAll(entities_protected);
		
		inv.setItem(11, Panels.addEnchant(
				CustomItem.create(new ItemStack(Material.SHEEP_SPAWN_EGG, 1), Main.bf.var.info_color + "Entity Pvp Protection", entity_desc),
				prot.entity));
		
		inv.setItem(20, Panels.addEnchant(
				CustomItem.create(new ItemStack(Material.LEATHER, 1), Main.bf.var.info_color + "Entity Invulnerability", entity_invulnerability),
				prot.entity_invulnerability));
		

		// Explosions
		String[] explosions_names = new String[chunk_data.explosions.size()];
		// Explosion names come from chunk_data.explosions, the same data the TNT details list
		// opens.
		for (int i = 0; i < explosions_names.length; i++)
			explosions_names[i] = chunk_data.explosions.get(i).name();

		List<String> explosions_desc = new ArrayList<String>(
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects blocks and items from certain explosions"));

		explosions_desc.addAll(MSmith.dividedString(player_info, Arrays.asList(explosions_names),
				Main.bf.var.info_color + "Explosions detected: ", true));

		// Slots 10 to 16 and 20 to 25 form two rows of toggles. Their materials must match the
		// cases in _handle for clicks to reach the right flag.
		inv.setItem(12, Panels.addEnchant(CustomItem.create(new ItemStack(Material.TNT, 1), Main.bf.var.info_color + "Blocks Explosion Protection", explosions_desc),
				prot.explosion));

		// Fire spread
		inv.setItem(21, Panels.addEnchant(
				CustomItem.create(new ItemStack(Material.FLINT_AND_STEEL, 1), Main.bf.var.info_color + "Fire Protection",
						Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects blocks from burning out and prevents fire spread")),
				prot.fire_spread));

		// Friendly fire
		inv.setItem(13,
				Panels.addEnchant(CustomItem.create(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1), Main.bf.var.info_color + "Friendly Pvp Protection",
						Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects players from pvp from faction teammates")),
						prot.friendly_pvp));
		
		// Player invulnerability
		inv.setItem(22,
				Panels.addEnchant(CustomItem.create(new ItemStack(Material.BONE, 1), Main.bf.var.info_color + "Player Invulnerability",
						Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects players from damage")),
						prot.player_invulnerability));

		// Pvp
		inv.setItem(14, Panels.addEnchant(
				CustomItem.create(new ItemStack(Material.IRON_SWORD, 1), Main.bf.var.info_color + "Pvp Protection",
						Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects players from pvp")),
				prot.pvp));

		// Claim pvp
		if (player_info.inside_prot) {
			// Claim pvp is offered only for the inside set. In outside mode slot 23 is cleared, so
			// an icon left over from inside mode doesn't remain on the reused inventory.
			inv.setItem(23,
					Panels.addEnchant(CustomItem.create(new ItemStack(Material.DIAMOND_AXE, 1), Main.bf.var.info_color + "Claim Pvp Protection",
							Arrays.asList(CustomItem.separator,
									Main.bf.var.info_color + "Protects players from pvp when they are inside of their faction territory")),
							prot.claim_pvp));
		} else
			inv.setItem(23, null);

		// Sponge absorption
		inv.setItem(15, Panels.addEnchant(
				CustomItem.create(new ItemStack(Material.SPONGE, 1), Main.bf.var.info_color + "Sponge Protection",
						Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Protects water blocks from sponges")),
				prot.sponge_absorption));

		// Block grief
		inv.setItem(16,
				Panels.addEnchant(CustomItem.create(new ItemStack(Material.GLASS, 1), Main.bf.var.info_color + "Block Grief Protection", Arrays
						.asList(CustomItem.separator, Main.bf.var.info_color + "Protects blocks from changing state, except if it was caused by a player")),
						prot.block_grief));

		// Nether portal generation
		inv.setItem(25,
				Panels.addEnchant(CustomItem.create(new ItemStack(Material.OBSIDIAN, 1), Main.bf.var.info_color + "Portal Generation Protection",
						Arrays.asList(CustomItem.separator,
								Main.bf.var.info_color + "Protects portals from being generated, even if it wasn't caused by a player")),
						prot.portal_gen));

		// Reaching this point means every slot was refreshed; false is returned only when the
		// world can't be found.
		return true;
	}

}
