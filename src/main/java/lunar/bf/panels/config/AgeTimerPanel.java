/*
 * Config panel for the automatic reset of inactive player data. update() shows the maximum age,
 * the on/off state as an enchant on the age item, and the check interval. A click on the sapling
 * or the clock opens a NumberPanel, and the bone meal toggles the reset. Only the toggle reopens
 * the last panel afterwards.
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
import lunar.bf.smiths.CSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class AgeTimerPanel extends Panel {
	public static AgeTimerPanel inst = new AgeTimerPanel();

	public AgeTimerPanel() {
		super("04", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel,
				Main.bf.var.info_color + "The data of players inactive for longer than the" + ChatColor.WHITE + " max. age " + Main.bf.var.info_color + "is reset"),
				"Auto Reset", "c", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		switch (type) {
		case DARK_OAK_SAPLING:
		case CLOCK: {
			new NumberPanel("c", type, 1).open(player, player_info, world_index);
			return true;
		}
		case BONE_MEAL: {
			// The flag is flipped first, so the branch below acts on the new value: true starts
			// the reset task, and false cancels the task whose id is in reset_id, when one is
			// recorded.
			Main.bf.is_age_enabled = !Main.bf.is_age_enabled;
			// Start or stop the task that resets the old player data
			if (Main.bf.is_age_enabled)
				CSmith.resetInactiveData();
			else if (Main.bf.reset_id != null)
				Bukkit.getScheduler().cancelTask(Main.bf.reset_id);
			break;
		}
		// Unlisted materials return before the reopen below.
		default:
			return true;
		}
		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		inv.setItem(11, CustomItem.addName(Item.AGE_AMOUNT.item, "(Hours): " + ChatColor.WHITE + Main.bf.age));
		inv.setItem(13, Panels.addEnchant(Item.AGE.item, Main.bf.is_age_enabled));
		inv.setItem(15, CustomItem.addLore(CustomItem.addName(Item.AGE_TIMER.item, "(Hours): " + ChatColor.WHITE + Main.bf.age_timer),
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Time between two checks, applied when the auto reset starts")));
		return true;
	}
}
