/*
 * Pages through the configured block protections, showing each as an icon with its blocks and
 * entities listed in the lore. A create button follows the last protection. Clicking that button
 * clears the selected id and asks the player to type a name in chat. Clicking a protection
 * recovers its name from the icon, looks it up, and opens its info panel, or returns to the last
 * panel if no protection matches.
 */
package lunar.bf.panels.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.info.BlockProtInfoPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BlockProtPanel extends Panel {
	public static BlockProtPanel inst = new BlockProtPanel();

	public BlockProtPanel() {
		super("36", Arrays.asList(CustomItem.static_panel), "Block Protections", "c", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		if (type == Material.STONE_BUTTON) {
			player_info.block_prot_id = "";
			player_info.catchChat(player, 5, "the name of the block protection");
			return true;
		}
		ItemStack item = e.getInventory().getItem(e.getRawSlot());
		if (item == null) {
			player_info.last_panel.open(player, player_info, world_index);
			return true;
		}
		// the protection name follows the last color code of the display name
		String[] ss = item.getItemMeta().getDisplayName().split("§");
		// Dropping the first character removes the color code letter; for the display name §bStone
		// the split gives "" and "bStone", and substring(1) leaves Stone.
		player_info.block_prot_id = ss[ss.length - 1].substring(1);
		BlockProt prot = new BlockProt(player_info.block_prot_id).isContained();
		if (prot == null) {
			player_info.last_panel.open(player, player_info, world_index);
			return true;
		}
		new BlockProtInfoPanel(prot.name + " -").open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		int[] bounds = expandable(player_info, Main.bf.blocks_prot.size());
		int slot = 10;
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			if ((slot + 1) % 9 == 0) slot += 2;
			BlockProt prot = Main.bf.blocks_prot.get(i);
			Material icon = Material.BOOKSHELF;
			// _handle would treat a STONE_BUTTON icon as the create button, so a protection whose
			// first block is a stone button, or that has no blocks, gets a bookshelf icon instead.
			if (prot.blocks.size() != 0 && prot.blocks.get(0) != Material.STONE_BUTTON) icon = prot.blocks.get(0);
			List<String> blocks = new ArrayList<>();
			List<String> entities = new ArrayList<>();
			for (Material type : prot.blocks) blocks.add(type.name());
			for (EntityType type : prot.entities) entities.add(type.name());
			List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
			// The lore is a separator line, then the block names under a Blocks heading, then the
			// entity names under an Entities heading, each split by dividedString.
			desc.addAll(MSmith.dividedString(player_info, blocks, Main.bf.var.info_color + "Blocks:", true));
			desc.addAll(MSmith.dividedString(player_info, entities, Main.bf.var.info_color + "Entities:", true));
			inv.setItem(slot++, CustomItem.create(new ItemStack(icon), Main.bf.var.info_color + prot.name, desc));
		}
		// The create button appears only on a page that is not full, in the slot after the last
		// protection, with the same border skip.
		if (bounds[0] != ((player_info.last_panel.page + 1) * 21)) {
			if ((slot + 1) % 9 == 0) slot += 2;
			inv.setItem(slot, CustomItem.create(new ItemStack(Material.STONE_BUTTON), ChatColor.GREEN + "Create a new" + ChatColor.WHITE + " Block Protection", null));
		}
		return true;
	}
}
