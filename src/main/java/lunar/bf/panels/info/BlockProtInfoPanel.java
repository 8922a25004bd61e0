/*
 * Shows one block protection, chosen by player_info.block_prot_id, with its blocks and entities,
 * and opens list panels for each. Opened from a panel whose sub is c, it also offers to delete the
 * protection. Opened from anywhere else, open switches its own sub to i and update clears the
 * delete slot. Both update and _handle look the protection up again on each call and return false
 * when it is gone. Deleting removes its name from FactionCmds.all_access and
 * Main.bf.alliances_access, pops the last back entry and opens a new protection list.
 */
package lunar.bf.panels.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.config.BlockProtPanel;
import lunar.bf.panels.general.ListsPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BlockProtInfoPanel extends Panel {
	public static BlockProtInfoPanel inst = new BlockProtInfoPanel("Block Protection -");

	public BlockProtInfoPanel(String title) {
		super("33", Arrays.asList(CustomItem.static_panel,
				Main.bf.var.info_color + "Roles with this access can use these blocks and entities inside the faction territory"), title, "c", 36);
	}

	@Override
	public void open(Player player, PlayerData player_info, int world_index) {
		// Opened from a faction's role accesses it is only a view
		if (!player_info.last_panel.sub.equals("c"))
			sub = "i";
		// sub is set before super.open runs, so the panel opens with i rather than c.
		super.open(player, player_info, world_index);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// The protection is looked up on every click, so a protection deleted in the meantime
		// makes the click return false.
		BlockProt prot = new BlockProt(player_info.block_prot_id).isContained();
		if (prot == null)
			return false;
		// This sub is passed on to both list panels and decides whether slot 15 deletes.
		String sub = player_info.last_panel.sub;

		switch (e.getRawSlot()) {
		case 11: {
			new ListsPanel(prot.name + " - Blocks", sub, player_info, "blocks", 0).open(player, player_info, world_index);
			break;
		}
		case 13: {
			new ListsPanel(prot.name + " - Entities", sub, player_info, "blocks", 2).open(player, player_info, world_index);
			break;
		}
		case 15: {
			// Outside config mode, slot 15 is empty and its clicks are ignored.
			if (!sub.equals("c"))
				break;
			// The protection object goes first, then its name from both access collections, so the
			// name no longer appears in either one.
			Main.bf.blocks_prot.remove(prot);
			FactionCmds.all_access.remove(prot.name);
			Main.bf.alliances_access.remove(prot.name);
			player.sendMessage(Main.bf.var.info_color + "Block protection " + ChatColor.RESET + prot.name + Main.bf.var.info_color + " was deleted!");

			// Back to the list of protections, this one is gone
			if (!player_info.previous_panels.isEmpty())
				player_info.previous_panels.remove(player_info.previous_panels.size() - 1);
			// The back entry is popped before cancel_back_update is set and the new BlockProtPanel
			// opens.
			player_info.cancel_back_update = true;
			new BlockProtPanel().open(player, player_info, world_index);
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		BlockProt prot = new BlockProt(player_info.block_prot_id).isContained();
		if (prot == null)
			return false;

		List<String> blocks = new ArrayList<>();
		List<String> entities = new ArrayList<>();
		for (Material type : prot.blocks) blocks.add(type.name());
		for (EntityType type : prot.entities) entities.add(type.name());

		// The first block of the protection shows it
		Material icon = Material.BOOKSHELF;
		// With no blocks, the bookshelf stays as the icon.
		if (prot.blocks.size() != 0) icon = prot.blocks.get(0);

		List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		// dividedString splits the names into lines under a heading and is given player_info
		// together with the list.
		desc.addAll(MSmith.dividedString(player_info, blocks, Main.bf.var.info_color + "Blocks:", true));
		inv.setItem(11, CustomItem.create(new ItemStack(icon), Main.bf.var.info_color + "Blocks", desc));

		desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		desc.addAll(MSmith.dividedString(player_info, entities, Main.bf.var.info_color + "Entities:", true));
		inv.setItem(13, CustomItem.create(new ItemStack(Material.SHEEP_SPAWN_EGG), Main.bf.var.info_color + "Entities", desc));

		// Outside config mode the slot is set to null, so no delete button shows.
		if (player_info.last_panel.sub.equals("c"))
			inv.setItem(15, CustomItem.setName(Item.ROLE_REMOVE.item, ChatColor.RED + "Delete the protection " + ChatColor.RESET + prot.name));
		else
			inv.setItem(15, null);
		return true;
	}
}
