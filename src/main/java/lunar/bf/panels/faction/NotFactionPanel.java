/*
 * Lets a player without a faction draft one. The name, tag, description, color and public flag of
 * the FactionData in player_info.faction are edited through chat prompts, a color panel and a
 * toggle, and update redraws them in slots 10 to 14. The create item turns the draft into an f
 * create command run on the next tick. The join item clears the search and opens the full faction
 * list. Edits change the draft object directly.
 */
package lunar.bf.panels.faction;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.ColorsPanel;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class NotFactionPanel extends Panel {
	public static NotFactionPanel inst = new NotFactionPanel();

	public NotFactionPanel() {
		super("11", Arrays.asList(CustomItem.action_panel, Main.bf.var.info_color + "Set up your faction, then click on" + ChatColor.WHITE + " Create faction"),
				"No Faction", "p", 36);
	}

	@Override
	protected void load() {
		// Slots 15 and 16 hold fixed items set once here. update only rewrites slots 10 to 14.
		inv.setItem(15, Item.CREATE.item);
		inv.setItem(16, Item.JOIN.item);
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// The faction about to be created
		FactionData faction = player_info.faction;
		// Each chat prompt passes a different code to catchChat, together with the text shown to
		// the player.
		switch (type) {
		case ACACIA_SIGN: {
			player_info.catchChat(player, 0, "the faction name");
			break;
		}
		case FEATHER: {
			player_info.catchChat(player, 1, "the faction tag");
			break;
		}
		case WRITABLE_BOOK: {
			player_info.catchChat(player, 8, "the faction description");
			break;
		}
		case LEVER: {
			// The flag is flipped, then the last panel is reopened so the lever's mark is redrawn
			// with the new value.
			faction.is_public = !faction.is_public;
			player_info.last_panel.open(player, player_info, world_index);
			break;
		}
		case OAK_SAPLING: {
			// The tag is checked before the name, so a draft missing both only reports the missing
			// tag.
			if (faction.tag.equals("")) {
				player.sendMessage(Main.bf.var.warn_color + "Tag missing!");
				return true;
			}
			if (faction.data.display.equals("")) {
				player.sendMessage(Main.bf.var.fnm);
				return true;
			}
			// With white the chosen color is used
			final String cmd = "f create " + faction.tag + " white " + faction.data.display;
			// The close and the command wait for the next tick so they run outside the click
			// event. The tag and display name are joined into the command as they are.
			Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
				@Override
				public void run() {
					player.closeInventory();
					player.performCommand(cmd);
				}
			});
			break;
		}
		case OAK_WOOD: {
			// Clearing the search makes the list show every faction.
			player_info.search_list_parameter = "";
			new FactionsPanel().open(player, player_info, world_index);
			break;
		}
		// Slot 13 holds a dye whose material changes with the color, so it is matched by slot
		// rather than by type. The tag prefixes the color panel's title.
		default:
			// The dye of the faction color
			if (e.getRawSlot() == 13)
				new ColorsPanel(faction.tag + "_Faction Color", "p").open(player, player_info, world_index);
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		FactionData faction = player_info.faction;
		String click = Main.bf.var.info_color + "Click here to set it";

		inv.setItem(10, CustomItem.create(new ItemStack(Material.ACACIA_SIGN), Main.bf.var.info_color + "Faction Name: " + faction.color + faction.data.display,
				Arrays.asList(CustomItem.separator, click)));
		inv.setItem(11, CustomItem.create(new ItemStack(Material.FEATHER), Main.bf.var.info_color + "Faction Tag: " + faction.color + faction.tag,
				Arrays.asList(CustomItem.separator, click)));
		inv.setItem(12, CustomItem.create(new ItemStack(Material.WRITABLE_BOOK), Main.bf.var.info_color + "Faction Description",
				Arrays.asList(CustomItem.separator, ChatColor.WHITE + faction.desc, click)));
		// The dye material comes from the draft's chat color plus the _DYE suffix, so the icon
		// follows the chosen color.
		inv.setItem(13, CustomItem.create(new ItemStack(CustomItem.chatColorToGameMaterial(faction.color, "_DYE")), Main.bf.var.info_color + "Faction Color",
				Arrays.asList(CustomItem.separator, faction.getFullName(), click)));
		// Panels.addEnchant gets the public flag and marks the lever according to it.
		inv.setItem(14, Panels.addEnchant(CustomItem.create(new ItemStack(Material.LEVER), Main.bf.var.info_color + "Public Faction",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Anyone can join a public faction")), faction.is_public));
		return true;
	}
}
