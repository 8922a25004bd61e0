/*
 * Shows a list of homes as bed items, 21 per page, each with its tag, particle color, public or
 * private status, world and block position, and sends the player there when one is clicked. The
 * constructor stores the list on the player's PlayerData, and update reads it back from there, so
 * it must be set before the panel draws. A click rebuilds the home name from the bed's display
 * name and runs a warp or home command as the player on the next server tick.
 */
package lunar.bf.panels.faction;

import java.util.Arrays;
import java.util.List;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class HomesPanel extends Panel {
	public static HomesPanel inst = new HomesPanel("Homes", "p", null, null);

	public HomesPanel(String title, String sub, PlayerData player_info, List<HomeData> homes) {
		super("10", Arrays.asList(Main.bf.var.info_color + "Click on a home to teleport to it"), title, sub, 36);
		// The static inst is built with no player, so it skips storing a list.
		if (player_info == null)
			return;
		// Clicks and back go through inst, so the list stays with the player
		player_info.homes = homes;
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// Only beds are homes. The item is read back from the clicked slot to get its display
		// name.
		if (type != Material.RED_BED) return true;
		ItemStack item = e.getInventory().getItem(e.getRawSlot());
		if (item == null) return true;
		// the home name follows the last color code of the display name
		String[] ss = item.getItemMeta().getDisplayName().split("§");
		// Example: a display name of §bBase splits into an empty piece and bBase, and substring(1)
		// drops the color letter to give Base.
		String name = ss[ss.length - 1].substring(1);
		// Public homes are reached with warps
		String cmd = "f home tp ";
		// With sub p, as in inst, the command becomes f warp Base. Any other sub gives f home tp
		// Base.
		if (player_info.last_panel.sub.equals("p")) cmd = "f warp ";
		final String home_cmd = cmd + name;
		// Closing the inventory and running the command are deferred to the next server tick,
		// after the click event has finished.
		Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				player.closeInventory();
				player.performCommand(home_cmd);
			}
		});
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		List<HomeData> homes = player_info.homes;
		int[] bounds = expandable(player_info, homes.size());
		int slot = 10;
		// Uses the same grid as the faction list: slots 10-16, 19-25 and 28-34, from page*21 up to
		// the bound that expandable returns.
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			if ((slot + 1) % 9 == 0) slot += 2;
			HomeData home = homes.get(i);
			Location loc = home.loc;
			// The text starts as the color's toString and is replaced by every particle color name
			// whose value equals it, so the last match wins and a named color shows by its name.
			String color = home.color.toString();
			for (String c : MSmith.getParticleColorsValues())
				if (home.color.equals(FactionCmds.getParticleColor(c.toUpperCase()))) color = c;
			String status = ChatColor.RED + "Private";
			if (home.isPublic) status = ChatColor.GREEN + "Public";
			inv.setItem(slot++, CustomItem.create(new ItemStack(Material.RED_BED), Main.bf.var.info_color + home.data.display, Arrays.asList(CustomItem.separator,
					Main.bf.var.info_color + "Tag: " + ChatColor.WHITE + home.tag,
					Main.bf.var.info_color + "Color: " + ChatColor.WHITE + color,
					Main.bf.var.info_color + "Status: " + status,
					Main.bf.var.info_color + "World: " + ChatColor.WHITE + loc.getWorld().getName(),
					Main.bf.var.info_color + "X " + ChatColor.WHITE + loc.getBlockX() + Main.bf.var.info_color + " Y " + ChatColor.WHITE + loc.getBlockY()
							+ Main.bf.var.info_color + " Z " + ChatColor.WHITE + loc.getBlockZ())));
		}
		return true;
	}
}
