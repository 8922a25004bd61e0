/*
 * Top-level config menu. load() places the links to sub-panels once. Each call to update()
 * rebuilds the five value items and the four toggles, and marks each toggle's state with
 * Panels.addEnchant. _handle() splits clicks into three groups: value materials open a
 * NumberPanel, link materials open a new sub-panel, and toggles flip a global flag. Value and link
 * cases return at once, so only toggles reach the final reopen of the last panel.
 */
package lunar.bf.panels.config;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.panels.worlds.WorldsPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ConfigPanel extends Panel {
	// Its title is read by ConfigColorsPanel's inst: touch no other panel here
	public static ConfigPanel inst = new ConfigPanel();

	public ConfigPanel() {
		super("05", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), "BF Config", "c", 45);
	}

	@Override
	protected void load() {
		inv.setItem(19, Item.AGE.item);
		inv.setItem(20, Item.COLORS.item);
		inv.setItem(21, CustomItem.create(new ItemStack(Material.BOOK), Main.bf.var.info_color + "Advancements CCs", null));
		inv.setItem(22, CustomItem.create(new ItemStack(Material.BOOKSHELF), Main.bf.var.info_color + "Block Protections", null));
		inv.setItem(23, Item.FACTION_LIMITS.item);
		inv.setItem(24, Item.DEFAULT_FACTION.item);
		inv.setItem(25, Item.WORLDS.item);
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		switch (type) {
		// Values
		case COMPASS:
		case CHEST_MINECART:
		case STICK: {
			new NumberPanel("c", type, 1).open(player, player_info, world_index);
			return true;
		}
		// STRING, the percentage item, and NOTE_BLOCK get 0.1 instead of 1.
		case STRING:
		case NOTE_BLOCK: {
			new NumberPanel("c", type, 0.1).open(player, player_info, world_index);
			return true;
		}
		// Other panels
		case BONE_MEAL: {
			// Each link click creates a fresh panel object rather than using the static inst.
			new AgeTimerPanel().open(player, player_info, world_index);
			return true;
		}
		case INK_SAC: {
			new ConfigColorsPanel().open(player, player_info, world_index);
			return true;
		}
		case BOOK: {
			new AdvPanel().open(player, player_info, world_index);
			return true;
		}
		case BOOKSHELF: {
			new BlockProtPanel().open(player, player_info, world_index);
			return true;
		}
		case TRIDENT: {
			new FactionSettings().open(player, player_info, world_index);
			return true;
		}
		case IRON_HOE: {
			new DefaultFactionPanel().open(player, player_info, world_index);
			return true;
		}
		case GRASS: {
			new WorldsPanel().open(player, player_info, world_index);
			return true;
		}
		// Toggles
		case LEVER: {
			// This flag lives on Main.inst, not on Main.bf like the other toggles.
			Main.inst.reset = !Main.inst.reset;
			break;
		}
		case PLAYER_HEAD: {
			Main.bf.is_tag_tab_enabled = !Main.bf.is_tag_tab_enabled;
			break;
		}
		case WRITABLE_BOOK: {
			Main.bf.is_tag_chat_enabled = !Main.bf.is_tag_chat_enabled;
			break;
		}
		case WHITE_BANNER: {
			Main.bf.isBannerBreakable = !Main.bf.isBannerBreakable;
			break;
		}
		// Unlisted materials return without reopening.
		default:
			return true;
		}
		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		// i and w are short colour prefixes reused by every label below.
		String i = Main.bf.var.info_color, w = "" + ChatColor.WHITE;

		// Values
		inv.setItem(10, CustomItem.create(new ItemStack(Material.COMPASS), i + "Chunks Disabled Time(Hours): " + w + Main.bf.death_timer,
				Arrays.asList(CustomItem.separator, i + "How long the chunks of a faction stay disabled after a death", i + "Lower than" + w + " 0 " + i + "disables it")));
		// Chunk disabling is tied to death_timer: ChunksPanel shows a chunk's status only when
		// death_timer is above 0.
		inv.setItem(11, CustomItem.create(new ItemStack(Material.STRING), i + "Percentage of Chunks Disabled: " + w + Main.bf.percentage_chunks_disable_per_death,
				Arrays.asList(CustomItem.separator, i + "Share of the faction chunks disabled per death")));
		// The volume and particle ticks are read from faction_settings; the other values come
		// straight from Main.bf.
		inv.setItem(12, CustomItem.addName(Item.SOUND.item, ": " + w + Main.bf.faction_settings.volume));
		inv.setItem(13, CustomItem.create(new ItemStack(Material.CHEST_MINECART), i + "Auto-Save (Hours): " + w + Main.bf.auto_save, null));
		inv.setItem(14, CustomItem.create(new ItemStack(Material.STICK), i + "Particles Refresh Time(Ticks): " + w + Main.bf.faction_settings.ticks, null));

		// Toggles
		inv.setItem(28, Panels.addEnchant(CustomItem.addLore(Item.RESET.item, Arrays.asList(CustomItem.separator,
				Main.bf.var.warn_color + "Deletes all the BF data when the server stops")), Main.inst.reset));
		// Panels.addEnchant gets each toggle's current value, so the enchant shows which of the
		// four are on.
		inv.setItem(29, Panels.addEnchant(CustomItem.create(new ItemStack(Material.PLAYER_HEAD), i + "Faction Tag on the Tab List", null), Main.bf.is_tag_tab_enabled));
		inv.setItem(30, Panels.addEnchant(CustomItem.create(new ItemStack(Material.WRITABLE_BOOK), i + "Faction Tag on the Chat", null), Main.bf.is_tag_chat_enabled));
		inv.setItem(31, Panels.addEnchant(CustomItem.create(new ItemStack(Material.WHITE_BANNER), i + "Breakable Claim Banners",
				Arrays.asList(CustomItem.separator, i + "Claims stay when their banner is broken")), Main.bf.isBannerBreakable));
		return true;
	}
}
