/*
 * Shows the info, warn and title chat colors as dyes in slots 10 to 12 and opens a color chooser
 * for the one clicked. The parent title passed to the superclass is read from ConfigPanel.inst
 * when this class is initialized.
 */
package lunar.bf.panels.config;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.general.ColorsPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ConfigColorsPanel extends Panel {
	public static ConfigColorsPanel inst = new ConfigColorsPanel();
	
	protected ConfigColorsPanel() {
		super("27", Arrays.asList(CustomItem.static_panel), "Colors", "c", ConfigPanel.inst.title, 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		switch (e.getRawSlot()) {
			case 10 -> new ColorsPanel("Info Color", "c").open(player, player_info, world_index);
			case 11 -> new ColorsPanel("Warn Color", "c").open(player, player_info, world_index);
			case 12 -> new ColorsPanel("Title Color", "c").open(player, player_info, world_index);
			default -> {
				return true;
			}
		}
		// Reached only for the three color slots, since every other slot returns early; it runs
		// after the chooser has opened and stores this panel's title as last_panel.previous.
		player_info.last_panel.previous = title;
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		// The dye material comes from the stored chat color plus the _DYE suffix. The name is
		// prefixed with that same color, so each label appears in its current setting.
		inv.setItem(10, CustomItem.setName(new ItemStack(CustomItem.chatColorToGameMaterial(Main.bf.var.info_color, "_DYE")), Main.bf.var.info_color + "Info Color"));
		inv.setItem(11, CustomItem.setName(new ItemStack(CustomItem.chatColorToGameMaterial(Main.bf.var.warn_color, "_DYE")), Main.bf.var.warn_color + "Warn Color"));
		inv.setItem(12, CustomItem.setName(new ItemStack(CustomItem.chatColorToGameMaterial(Main.bf.var.title, "_DYE")), Main.bf.var.title + "Title Color"));
		return true;
	}
}
