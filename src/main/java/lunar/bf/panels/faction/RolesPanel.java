package lunar.bf.panels.faction;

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
import lunar.bf.panels.info.RoleInfoPanel;
import lunar.bf.smiths.ESmith;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class RolesPanel extends Panel
{
    /**
     * Shared instance built with an empty sub; a sub of "" makes both `_handle` and `update` close
     * the inventory.
     */
    public static RolesPanel inst = new RolesPanel("", 36);

    public RolesPanel(String sub, int size)
    {
        super("13", Arrays.asList(Main.bf.var.info_color + "Press the" + ChatColor.WHITE + " 0-9 keys on a role " + Main.bf.var.info_color + "to switch it with the determined numbered role", Main.bf.var.info_color + "Click on a role to edit it, requires" + ChatColor.WHITE + " 'role_management' " + Main.bf.var.info_color + "permission"), "Roles", sub, FactionPanel.inst.title, size);
    }

    protected void load()
    {

    }

    protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e)
    {
        // Admin panel edits the default faction, no faction closes the panel
        if(player_info.last_panel.sub.equals("c")) faction_info = Main.bf.default_faction;
        // An empty sub has no faction context to edit, so the panel closes.
        if(player_info.last_panel.sub.equals(""))
        {
            player.closeInventory();
            return true;
        }
        if(faction_info == null)
        {
            player.closeInventory();
            return true;
        }
        // Only the faction view checks the role's 'role_management' permission; the admin view
        // ("c") skips the check.
        if(player_info.last_panel.sub.equals("f"))
        {
            RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
            if(!plw_role.cmds_allowed.contains("role_management"))
            {
                ESmith.sendWarnMsg(player, player_info, plw_role.data.display + Main.bf.var.hrr);
                return true;
            }
        }

        InventoryView view = player.getOpenInventory();

        int slot = e.getRawSlot();

        int hotbar = e.getHotbarButton();
        // Plain click, no hotbar button used
        if(hotbar == -1)
        {
            // We got the slot that has been clicked
            int catch_index = 3;
            if(player_info.last_panel.sub.equals("f")) catch_index = 2;
            if(type == Material.STONE_BUTTON)
            {
                player_info.catchChat(player, catch_index, "the new role name!");
                return true;
            }
            // Each banner's stack amount is its role's index plus one, as set in `update`, so
            // amount 3 selects `roles.get(2)`.
            player_info.panel_role_id = faction_info.roles.get(e.getCurrentItem().getAmount() - 1).data.getID(); // we get the role id
            new RoleInfoPanel(player_info.last_panel.sub).open(player, player_info, world_index);
            return true;
        }
        // hotbar has been used...
        // Gets the item clicked and the one on the hotbar (keys 8 and 9 are the first roles of the next row)
        ItemStack role_clicked = view.getItem(slot);
        // Hotbar keys 0-6 map to slots 10-16, the first role row; 7 and 8 skip the border slots
        // and map to 19 and 20.
        int hot_slot = hotbar + (hotbar < 7 ? 10 : 12);
        ItemStack hot_role = view.getItem(hot_slot);
        // Only two roles of the panel are switched
        if(hot_role == null || hot_role.getType() == Material.STONE_BUTTON || type == Material.STONE_BUTTON || slot >= e.getInventory().getSize()) return true;

        //  Setting item that were switched by the hot bar to update Roles on the GUI
        view.setItem(slot, hot_role);
        view.setItem(hot_slot, role_clicked);

        // Rebuilds the faction's role order from the banners of this page, the other pages' roles stay
        ItemStack role_banner;
        // Writes go to a copy so that reads from `faction_info.roles` still use the old indices
        // encoded in the banner amounts.
        List<RoleData> new_roles = new ArrayList<>(faction_info.roles);
        // Walks the same slot layout as `update`, starting from this page's first role index (page
        // 1 starts at 21).
        for(int i = 10, r = player_info.last_panel.page * 21; true; i++)
        {
            // Skips the right border slot and the next left border slot, so 17 jumps to 19.
            if((i + 1) % 9 == 0) i += 2;
            role_banner = view.getItem(i);
            // The first empty slot or the new-role button ends this page's roles.
            if(role_banner == null || role_banner.getType() == Material.STONE_BUTTON) break;
            new_roles.set(r++, faction_info.roles.get(role_banner.getAmount() - 1));
        }
        faction_info.roles = new_roles;
        // Opens a new panel to see the changes
        new RolesPanel(player_info.last_panel.sub, 36).open(player, player_info, world_index);
        return true;
    }

    protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index)
    {
        if(player_info.last_panel.sub.equals("c")) faction_info = Main.bf.default_faction;
        if(player_info.last_panel.sub.equals(""))
        {
            player.closeInventory();
            return false;
        }
        if(faction_info == null)
        {
            player.closeInventory();
            return false;
        }

        // `bounds[0]` is the exclusive end of this page's role indices; `bounds[1]` is the
        // inventory size.
        int[] bounds = expandable(player_info, faction_info.roles.size()); // gets new inventory size and next page step val at index 0

        inv = Bukkit.createInventory(null, bounds[1], title);
        create(); // Creates the old inventory with its new dimensions

        if(player_info.last_panel.page != 0) inv.setItem(inv.getSize() - 9, Item.PREVIOUS.item);
        // The page is full only when it holds all 21 roles, 3 rows of 7; only then is there a next
        // page.
        if(bounds[0] == (player_info.last_panel.page + 1) * 21) inv.setItem(inv.getSize() - 1, Item.NEXT.item);

        RoleData role;
        List<String> desc;
        int i = 10;
        for(int r = player_info.last_panel.page * 21; r < bounds[0]; r++)
        {
            if((i + 1) % 9 == 0) i += 2;
            role = faction_info.roles.get(r);
            desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
            desc.addAll(MSmith.dividedString(role.cmds_allowed, Main.bf.var.info_color + "Commands allowed:"));
            desc.addAll(MSmith.dividedString(role.access_allowed, Main.bf.var.info_color + "Accesses allowed:"));
            desc.addAll(MSmith.dividedString(Arrays.asList(role.getPlayersNames()), Main.bf.var.info_color + "Players:"));
            // Stack amount r + 1 lets a click find the role again. The banner colour comes from
            // the last character of `role.color`, the colour code.
            inv.setItem(i++, CustomItem.create(new ItemStack(CustomItem.chatColorToGameMaterial(ChatColor.getByChar(role.color.substring(role.color.length()-1)).toString(), "_BANNER"), r + 1), role.color + role.data.display, desc));
        }

        // The new-role button goes only into a page with a free slot.
        if(bounds[0] != (player_info.last_panel.page + 1) * 21)
        {
            if((i + 1) % 9 == 0) i += 2;
            inv.setItem(i, Item.NEW_ROLE.item);
        }
        return true;
    }
}
