/*
 * Builds the main menu and routes clicks on it. load() places the fixed items once. update() puts
 * the faction or no-faction item in slot 11, and shows the two config items at 15 and 16 only to
 * holders of bf.console. _handle() picks the next panel from the clicked item's material; some
 * targets are shared inst objects and others are created on each click.
 */
package lunar.bf.panels;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.config.ConfigPanel;
import lunar.bf.panels.config.DefaultFactionPanel;
import lunar.bf.panels.faction.FactionPanel;
import lunar.bf.panels.faction.HomesPanel;
import lunar.bf.panels.faction.NotFactionPanel;
import lunar.bf.panels.info.SettingsInfoPanel;
import lunar.bf.panels.info.WorldsInfoPanel;
import lunar.bf.panels.player.PlayerPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MainPanel extends Panel {
	public static MainPanel inst = new MainPanel();

	public MainPanel() {
		super("00", Arrays.asList(CustomItem.static_panel), "Main Menu", "p", 36);
	}

	@Override
	protected void load() {
		inv.setItem(10, Item.PLAYER.item);
		inv.setItem(12, Item.WORLD_INFO.item);
		inv.setItem(13, CustomItem.setName(Item.HOMES.item, Main.bf.var.info_color + "Public Homes"));
		inv.setItem(14, Item.INVENTORY.item);
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index,
			InventoryClickEvent e) {

		switch (type) {
		case PLAYER_HEAD: {
			new PlayerPanel().open(player, player_info, world_index);
			break;
		}
		case DIAMOND_HOE: {
			// A stale or missing faction_id gives null, and the player is then sent back to the
			// last panel instead of an empty faction view.
			FactionData faction = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
			if (faction == null) {
				player_info.last_panel.open(player, player_info, world_index);
				return true;
			}
			player_info.other_faction = faction;
			new FactionPanel().open(player, player_info, world_index);
			break;
		}
		case WOODEN_HOE: {
			NotFactionPanel.inst.open(player, player_info, world_index);
			break;
		}
		case FEATHER: {
			// The world the player is in (clicks only come from BF worlds)
			player_info.panel_world_id = Main.bf.worlds.get(world_index).data.getID();
			// Resets the area choice left over from an earlier visit.
			player_info.panel_area_id = 0;
			WorldsInfoPanel.inst.open(player, player_info, world_index);
			break;
		}
		case RED_BED: {
			// Each click builds a new HomesPanel over the shared Main.bf.public_homes list.
			new HomesPanel("Public Homes", "p", player_info, Main.bf.public_homes).open(player, player_info, world_index);
			break;
		}
		case TRAPPED_CHEST: {
			new SettingsInfoPanel().open(player, player_info, world_index);
			break;
		}
		case BELL: {
			ConfigPanel.inst.open(player, player_info, world_index);
			break;
		}
		case IRON_HOE: {
			DefaultFactionPanel.inst.open(player, player_info, world_index);
			break;
		}
		// Other materials are ignored, and the method returns true in every case.
		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {

		// Own faction, or create/join one
		if (player_info.faction_id != null)
			inv.setItem(11, Item.FACTION.item);
		else
			inv.setItem(11, Item.NO_FACTION.item);

		// BF settings
		if (player.hasPermission("bf.console")) {
			inv.setItem(15, Item.CONFIG.item);
			inv.setItem(16, Item.DEFAULT_FACTION.item);
		} else {
			// The slots are cleared instead of left alone because inv belongs to the panel, so
			// items set for an earlier privileged viewer would otherwise stay.
			inv.setItem(15, null);
			inv.setItem(16, null);
		}
		return true;
	}
}
