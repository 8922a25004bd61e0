/*
 * Shows every chat color and text format as a dye in a 54-slot panel and applies the clicked one
 * to a color setting. The click handler reads the color name back from the clicked item's display
 * name. The panel's sub picks the scope: "c" edits the global info, warn and title colors or a
 * default-faction role, "f" issues faction commands, and "p" sets the player's faction color. Text
 * in the panel title decides which color within that scope changes.
 */
package lunar.bf.panels.general;

import java.util.Arrays;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.consts.Var;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.faction.FactionPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ColorsPanel extends Panel
{
    /**
     * Shared instance with an empty sub, which _handle's switch sends to the default case, so
     * clicks there change nothing.
     */
    public static ColorsPanel inst = new ColorsPanel("Colors", "");

	public ColorsPanel(String title, String sub)
	{
		super("25", Arrays.asList(
            Main.bf.var.info_color + "Click on a item to modify the" + ChatColor.WHITE + " color",
            ChatColor.WHITE + "WHITE " + Main.bf.var.info_color + " color resets the color",
            ChatColor.WHITE + "Text Formats" + Main.bf.var.info_color + " are applied on the color"), title, sub, FactionPanel.inst.title, 54);
	}

	protected void load()
	{
		int i = 10;
        for(ChatColor c : ChatColor.values())
        {
            // Keeps items inside the border: when the next slot would land in the last column (17,
            // 26, ...), it jumps two slots to the next row's second column, e.g. 17 becomes 19.
            if((i + 1) % 9 == 0) i += 2;
            // RESET gets no item, and the slot only advances when an item is placed, so it leaves
            // no gap. The display name is the color code followed by the enum name, which _handle
            // parses back.
            if(!c.name().equals("RESET")) inv.setItem(i++, CustomItem.create(new ItemStack(CustomItem.chatColorToGameMaterial(c.toString(), "_DYE"), 1), c + c.name(), null));
		}
    }

	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e)
	{
        ItemStack item = inv.getItem(e.getRawSlot());
        if(item == null) return true;
        // For example "§aGREEN" splits into "" and "aGREEN".
        String[] ss = item.getItemMeta().getDisplayName().split("§");

        int i = ss.length - 1;
        if(ss.length == 0) i = 0;
        // Dropping the leading code character leaves the enum name, e.g. "GREEN".
        String color = ss[i].substring(1);

        // Changes the base color same for each faction
        switch(player_info.last_panel.sub)
        {
            case "c":
                if(player_info.last_panel.title.contains("Info Color"))
                {
                    Main.bf.var.info_color = FactionCmds.getColor(Main.bf.var.info_color, color);
                    player.sendMessage(Main.bf.var.info_color + "Info Color" + ChatColor.WHITE + " changed to " + Main.bf.var.info_color + color);
                }
                else if(player_info.last_panel.title.contains("Warn Color"))
                {
                    Main.bf.var.warn_color = FactionCmds.getColor(Main.bf.var.warn_color, color);
                    player.sendMessage(Main.bf.var.warn_color + "Warn Color" + ChatColor.WHITE + " changed to " + Main.bf.var.warn_color + color);
                }
                else if(player_info.last_panel.title.contains("Title Color"))
                {
                    Main.bf.var.title = FactionCmds.getColor(Main.bf.var.title, color);
                    player.sendMessage(Main.bf.var.title + "Title Color" + ChatColor.WHITE + " changed to " + Main.bf.var.title + color);
                }
                else if(player_info.last_panel.title.contains("Role Color"))
                {
                    // panel_role_id is set when a role is chosen in RolesPanel; here it is looked
                    // up in the default faction's roles.
                    RoleData role = MSmith.get(Main.bf.default_faction.roles, player_info.panel_role_id, 0);
                    if(role == null)
                    {
                        player.closeInventory();
                        return true;
                    }
                    role.color = FactionCmds.getColor(role.color, color);
                    // Leaving early skips the settings reload below, since a role color is not a
                    // global setting.
                    break;
                }
                // Global colors reload the settings
                Var.Load();
                // Reached only after an info, warn or title color change, or when no title
                // matched.
                player.sendMessage(ChatColor.WHITE + "Reload " + Main.bf.var.warn_color + "required to change the" + ChatColor.WHITE + " panels colors");
                break;
            // Changes the faction only color through commands
            case "f":
                // Faction color
                if(player_info.last_panel.title.contains("_Faction Color")) player.performCommand("f color " + color);
                // Role
                else if(player_info.last_panel.title.contains("Role Color"))
                {
                    RoleData role = MSmith.get(faction_info.roles, player_info.panel_role_id, 0);
                    if(role == null)
                    {
                        player.closeInventory();
                        return true;
                    }
                    // The role is passed by its display name, so the change runs through the same
                    // command path as typing it.
                    player.performCommand("f role color " + color + " " + role.data.display);
                }
                break;
            case "p":
                if(player_info.last_panel.title.contains("_Faction Color"))
                {
                    // Sets the player's own faction color directly, without a command.
                    player_info.faction.color = FactionCmds.getColor(player_info.faction.color, color);
                    player.sendMessage("Faction color " + Main.bf.var.info_color + "changed to" + ChatColor.RESET + " " + player_info.faction.color + color);
                }
                break;
            default:
                // Unknown subs return before the sound, so a click there gives no feedback.
                return true;
        }
        // Sound plays after every handled sub, with the pitch taken from the settings and negated.
        player.playSound(player.getLocation(), Main.bf.faction_settings.panel_sound, player_info.sound_volume, -Main.bf.faction_settings.pitch);
        return true;
    }

	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index)
    {
        // The color grid never changes, so the inventory built in load is kept as is.
        return true;
    }
}
