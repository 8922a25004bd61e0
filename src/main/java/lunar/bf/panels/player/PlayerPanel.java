/*
 * Player hub panel: update builds a head item whose lore sums up the player's CC's, faction, role,
 * pending invites and mail, plus four settings toggles, and load places three fixed items. _handle
 * flips the tips and border message flags directly, but runs the faction chat and autoclaim
 * commands through the server scheduler so the commands decide whether the change happens. After a
 * click that changes state the panel is reopened to redraw it; clicks that open another panel
 * return without reopening.
 */
package lunar.bf.panels.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.info.SettingsInfoPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerPanel extends Panel {
	public static PlayerPanel inst = new PlayerPanel();

	public PlayerPanel() {
		super("20", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), "Player Info", "p", 36);
	}

	@Override
	protected void load() {
		// These items carry no player state, so they are placed in load and not redrawn by update.
		inv.setItem(20, Item.MAP.item);
		inv.setItem(22, Item.PARTICLES.item);
		inv.setItem(24, Item.INVENTORY.item);
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index,
			InventoryClickEvent e) {

		switch (type) {
		case BOOK: {
			// BOOK and ACACIA_SIGN only break out of the switch, reaching the reopen at the end of
			// the method.
			player_info.tips = !player_info.tips;
			break;
		}
		case ACACIA_SIGN: {
			player_info.border_msgs = !player_info.border_msgs;
			break;
		}
		case WRITABLE_BOOK:
		case GRASS_BLOCK: {
			// The commands check the faction and the role
			final String command = type == Material.WRITABLE_BOOK ? "f chat" : "f autoclaim";
			// runTask defers the command to the next server tick, and the reopen sits inside the
			// task so the redraw reads chat or auto after the command has changed it. Returning
			// here skips the reopen below, which would otherwise run before the command.
			Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
				public void run() {
					player.performCommand(command);
					player_info.last_panel.open(player, player_info, world_index);
				}
			});
			return true;
		}
		case MAP: {
			new MapPanel().open(player, player_info, world_index);
			return true;
		}
		case FIREWORK_ROCKET: {
			new ParticlesPanel("p").open(player, player_info, world_index);
			return true;
		}
		case TRAPPED_CHEST: {
			new SettingsInfoPanel().open(player, player_info, world_index);
			return true;
		}
		default:
			// Unhandled materials return without reopening, so clicks on the head item or any
			// other unlisted item do nothing.
			return true;
		}

		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {

		// Player info
		List<String> desc = new ArrayList<String>(Arrays.asList(CustomItem.separator,
				Main.bf.var.info_color + "CC's: " + ChatColor.RESET + player_info.ccs));

		FactionData faction = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
		if (faction != null) {
			desc.add(Main.bf.var.info_color + "Faction: " + faction.getFullName());
			// The role is looked up by the player's ID; a member with no role just gets no role
			// line.
			RoleData role = faction.getPlayerRole(player_info.data.getID());
			if (role != null)
				desc.add(Main.bf.var.info_color + "Role: " + role.color + role.data.display);
		} else {
			desc.add(Main.bf.var.info_color + "Faction: " + ChatColor.RED + "None");
		}

		List<String> invites = new ArrayList<String>();
		// Invites to factions that no longer resolve are skipped rather than shown.
		for (Long id : player_info.faction_invites) {
			FactionData invite = MSmith.get(Main.bf.factions, id, 0);
			if (invite != null)
				invites.add(invite.getFullName());
		}
		desc.addAll(MSmith.dividedString(player_info, invites, Main.bf.var.info_color + "Faction invites:", true));
		desc.add(Main.bf.var.info_color + "Unread mail: " + ChatColor.RESET + player_info.mail.size());

		inv.setItem(10, CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + player.getName(), desc));

		// Settings
		inv.setItem(12, Panels.addEnchant(CustomItem.create(new ItemStack(Material.BOOK, 1), Main.bf.var.info_color + "Tips",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Shows tips after some actions")), player_info.tips));
		inv.setItem(13, Panels.addEnchant(CustomItem.create(new ItemStack(Material.ACACIA_SIGN, 1), Main.bf.var.info_color + "Border Messages",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Shows the faction or area of the land you walk into")), player_info.border_msgs));
		// The Chat and Auto Claim toggles display player_info.chat and auto, which this panel
		// changes only through the commands run from _handle.
		inv.setItem(14, Panels.addEnchant(CustomItem.create(new ItemStack(Material.WRITABLE_BOOK, 1), Main.bf.var.info_color + "Faction Chat",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Sends your chat messages to your faction only")), player_info.chat));
		inv.setItem(15, Panels.addEnchant(CustomItem.create(new ItemStack(Material.GRASS_BLOCK, 1), Main.bf.var.info_color + "Auto Claim",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Claims the chunks you walk into")), player_info.auto));
		return true;
	}
}
