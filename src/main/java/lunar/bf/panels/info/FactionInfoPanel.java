/*
 * Shows another faction, the one stored in player_info.other_faction, with its info, banner and
 * members, and offers to join it, propose an alliance or send it mail. Each action builds an f
 * command that names the faction as [Tag]Name and runs it as the player on the next server tick.
 * Only joining closes the inventory first.
 */
package lunar.bf.panels.info;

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
import lunar.bf.panels.faction.FactionPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class FactionInfoPanel extends Panel {
	public static FactionInfoPanel inst = new FactionInfoPanel();

	public FactionInfoPanel() {
		super("15", Arrays.asList(CustomItem.action_panel), "Faction Information", "p", 36);
	}

	@Override
	protected void load() {
		inv.setItem(14, Item.JOIN.item);
		inv.setItem(15, CustomItem.create(new ItemStack(Material.WHITE_TULIP), Main.bf.var.info_color + "Alliance", null));
		inv.setItem(16, CustomItem.create(new ItemStack(Material.WRITABLE_BOOK), Main.bf.var.info_color + "Send a message", null));
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// The commands take the faction as [Tag]Name
		FactionData faction = player_info.other_faction;
		// Example: tag ABC and name Stone give [ABC]Stone.
		String name = "[" + faction.tag + "]" + faction.data.display;
		String cmd;
		// Items other than the three action items return without running anything.
		switch (type) {
		case OAK_WOOD: {
			cmd = "f join " + name;
			break;
		}
		case WHITE_TULIP: {
			cmd = "f ally " + name;
			break;
		}
		case WRITABLE_BOOK: {
			cmd = "f mail send " + name;
			break;
		}
		default:
			return true;
		}
		final String faction_cmd = cmd;
		// The command is deferred to the next tick so it runs after the click event.
		Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				// The alliance panel opens on top
				if (type == Material.OAK_WOOD) player.closeInventory();
				player.performCommand(faction_cmd);
			}
		});
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		// The info lines are copied into a new list before member lines are added, so the list
		// from FactionPanel.getInfo is not extended.
		List<String> desc = new ArrayList<>(FactionPanel.getInfo(faction_info));
		List<String> players = new ArrayList<>();
		// Members are grouped by role, in the order of the roles list, and each name is prefixed
		// with its role color.
		for (RoleData role : faction_info.roles)
			for (String plw_name : role.getPlayersNames())
				players.add(role.color + plw_name);
		desc.addAll(MSmith.dividedString(player_info, players, Main.bf.var.info_color + "Players:", false));
		inv.setItem(10, CustomItem.addLore(CustomItem.setName(Item.FACTION_INFO.item, faction_info.getFullName()), desc));
		// The banner in slot 11 carries only the full name. The detailed lore sits on slot 10.
		inv.setItem(11, CustomItem.create(FactionPanel.getBanner(faction_info), faction_info.getFullName(), null));
		return true;
	}
}
