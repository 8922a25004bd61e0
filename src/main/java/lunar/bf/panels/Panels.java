/*
 * Maps the two-digit ID at the end of a panel title to the shared singleton instance of that panel
 * class, falling back to the main menu for unknown numbers. `addEnchant` marks an item as enabled
 * or disabled with a hidden-enchantment glint and a status lore line.
 */
package lunar.bf.panels;

import java.util.Arrays;

import lunar.bf.items.CustomItem;
import lunar.bf.panels.areas.AreaMenuPanel;
import lunar.bf.panels.areas.AreasInfoPanel;
import lunar.bf.panels.areas.AreasPanel;
import lunar.bf.panels.config.AdvPanel;
import lunar.bf.panels.config.AgeTimerPanel;
import lunar.bf.panels.config.BlockProtPanel;
import lunar.bf.panels.config.ConfigColorsPanel;
import lunar.bf.panels.config.ConfigPanel;
import lunar.bf.panels.config.DefaultFactionPanel;
import lunar.bf.panels.config.FactionSettings;
import lunar.bf.panels.faction.AllyPanel;
import lunar.bf.panels.faction.ChunksPanel;
import lunar.bf.panels.faction.FactionPanel;
import lunar.bf.panels.faction.FactionsPanel;
import lunar.bf.panels.faction.HomesPanel;
import lunar.bf.panels.faction.NotFactionPanel;
import lunar.bf.panels.faction.PlayersPanel;
import lunar.bf.panels.faction.RolesPanel;
import lunar.bf.panels.general.ColorsPanel;
import lunar.bf.panels.general.ListsPanel;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.panels.info.BlockProtInfoPanel;
import lunar.bf.panels.info.FactionInfoPanel;
import lunar.bf.panels.info.RoleInfoPanel;
import lunar.bf.panels.info.SettingsInfoPanel;
import lunar.bf.panels.info.WorldsInfoPanel;
import lunar.bf.panels.player.MapPanel;
import lunar.bf.panels.player.ParticlesPanel;
import lunar.bf.panels.player.PlayerPanel;
import lunar.bf.panels.worlds.BannedCmdsPanel;
import lunar.bf.panels.worlds.ChunkSettingsPanel;
import lunar.bf.panels.worlds.ProtectionPanel;
import lunar.bf.panels.worlds.TeleportPanel;
import lunar.bf.panels.worlds.WorldsPanel;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Panels {

	// All the panels are here, looked up by the two-digit ID at the end of the title.
	public static Panel get(String name){
		
		// Only the last two characters are parsed: a title ending "ID: 09" gives 9 and
		// FactionPanel, and non-digit characters throw NumberFormatException. The returned
		// instances are shared by all players, and the back path in `Panel.handle` overwrites
		// their fields.
		switch (Integer.valueOf(name.substring(name.length() - 2))){
		
			// Main stuff
			case 0: return MainPanel.inst; 
			case 1: return AreaMenuPanel.inst; 
			case 2: return AreasInfoPanel.inst;
			case 3: return AreasPanel.inst;
			
			// Config
			case 4: return AgeTimerPanel.inst;
			case 5: return ConfigPanel.inst;
			case 6: return FactionSettings.inst;
			case 7: return ProtectionPanel.inst;
			
			// Faction
			case 8: return ChunksPanel.inst;
			case 9: return FactionPanel.inst;
			case 10: return HomesPanel.inst;
			case 11: return NotFactionPanel.inst;
			case 12: return PlayersPanel.inst;
			case 13: return RolesPanel.inst;
			case 31: return AllyPanel.inst;
		
			// General
			case 14: return NumberPanel.inst;
			case 30: return ListsPanel.inst;
			case 25: return ColorsPanel.inst;
			
			// Info
			case 15: return FactionInfoPanel.inst; 
			case 16: return SettingsInfoPanel.inst;
			case 17: return WorldsInfoPanel.inst;
			case 28: return RoleInfoPanel.inst;
			
			// Player
			case 18: return MapPanel.inst;
			case 19: return ParticlesPanel.inst;
			case 20: return PlayerPanel.inst;
			
			// Worlds
			case 21: return BannedCmdsPanel.inst;
			case 22: return ChunkSettingsPanel.inst;
			case 23: return WorldsPanel.inst;
			case 26: return TeleportPanel.inst;
			
			// Config
			case 24: return FactionsPanel.inst;
			case 27: return ConfigColorsPanel.inst;
			case 29: return DefaultFactionPanel.inst;
			case 32: return AdvPanel.inst;
			case 33: return BlockProtInfoPanel.inst;
			case 36: return BlockProtPanel.inst;
			
			// An unmatched number is logged and falls back to the main menu rather than failing.
			default: Bukkit.getLogger().info("Unknow panel!"); return MainPanel.inst;
		}
	}
	
	// Marks an item as enabled (enchanted) or disabled.
	public static ItemStack addEnchant(ItemStack item, boolean enabled){
		
		// The original item's meta is kept, and HIDE_ENCHANTS shows the glint without an
		// enchantment line in the tooltip.
		ItemMeta im = item.getItemMeta();
		im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		
		// The returned item is a new stack of amount 1 carrying the copied meta.
		ItemStack new_item = new ItemStack(item.getType(), 1);
		new_item.setItemMeta(im);
		
		String status = ChatColor.RED + "Disabled";
		if (enabled){
			// Protection 1 is added only for the glint. `addUnsafeEnchantment` applies it whatever
			// the item type.
			new_item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    		status = ChatColor.GREEN + "Enabled";
		}
		
		// The separator and a green Enabled or red Disabled line are appended to the lore.
		return CustomItem.addLore(new_item, Arrays.asList(CustomItem.separator, status));
	}
	
}
