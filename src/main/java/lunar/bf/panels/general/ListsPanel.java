/*
 * Shows a paged, searchable inventory grid of names for one of five list kinds, chosen by
 * player_info.var (blocks, roles, allowedWorlds, protections, allianceAccesses) and
 * player_info.panel_lists_id, and toggles a name in the matching stored list when it is clicked.
 * The constructor stores var and id on the player's data. update then gathers every candidate
 * name, filters it by the player's search text and draws it, flagging entries already stored.
 * _handle reads the clicked name back from the item's display name, applies the change and reopens
 * last_panel. Both methods branch on the same var and id pairs, so a new list kind has to be added
 * to both.
 */
package lunar.bf.panels.general;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.EventsHolder;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.info.BlockProtInfoPanel;
import lunar.bf.reload.Load;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>The panel for displaying a list in a more friendly and safe way.</p>
 * <p>Multiple id can use this panel for different data displaying:</p>
 * <p>0: For the command lists belonging to roles, the blocks of a block protection or the protected entities.</p>
 * <p>1: For managing the access of roles.</p>
 * <p>2: For the allowed worlds, the entities of a block protection or the explosions.</p>
 * <p>3: For all the built blocks and entities settings.</p>
 */
public class ListsPanel extends Panel {
    /**
     * Built with a null player_info, so the constructor returns before touching any player state.
     */
    public static ListsPanel inst = new ListsPanel("Lists", "", null, "", 0);

    /**
     * With a null player_info only the panel itself is set up. Otherwise the search text is
     * cleared and var and id are stored on the player's data, where update and _handle read them,
     * so a newly opened list starts unfiltered.
     */
    public ListsPanel(String title, String sub, PlayerData player_info, String var, int id) {
        // The lore promises details on the 1-9 keys; _handle tells a number-key press
        // (getHotbarButton other than -1) apart from a plain click.
        super("30", Arrays.asList(CustomItem.togable_panel,
                Main.bf.var.info_color + "Press the" + ChatColor.WHITE + " 1-9 keys " + Main.bf.var.info_color + "to see more details"),
                title, sub, 27 + 9);
        if (player_info == null)
            return;
        player_info.search_list_parameter = "";
        player_info.panel_lists_id = id;
        player_info.var = var;
    }

    /**
     * No setup happens here; update builds all of the item contents.
     */
    @Override
    protected void load() {
    }

    @Override
    protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info,
            int world_index, InventoryClickEvent e) {
        // Clicking the bowl in the slot at size minus two, where update places it, hands the next
        // chat line to catchChat with 6 as the new search text, instead of toggling an entry.
        if (type == Material.BOWL && e.getRawSlot() == e.getInventory().getSize() - 2) {
            player_info.catchChat(player, 6, "the search parameter\n" + Main.bf.var.info_color + "Type" + ChatColor.RESET + " reset "
                    + Main.bf.var.info_color + "to reset it!");
            return true;
        }
        // Entries are named info_color + "-" + WHITE + name. Splitting on the section sign leaves
        // the color letter of WHITE followed by the name as the last part, and substring(1) drops
        // that letter. For example, the part "fSTONE" becomes "STONE".
        String[] ss = player.getOpenInventory().getItem(e.getRawSlot()).getItemMeta().getDisplayName().split("§");
        final String name = ss[ss.length - 1].substring(1);
        // Looked up once for the world-based branches; it can be null, and only the allowedWorlds
        // and protections branches check it.
        WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
        switch (player_info.var) {
        // Block protection contents: only a plain click edits them, and editing requires the
        // bf.console permission.
        case "blocks": {
            if (e.getHotbarButton() == -1) {
                if (!player.hasPermission("bf.console")) {
                    EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
                    return true;
                }

                // The protection is found by the id stored on the player's data; if none is found,
                // handling ends with false and the panel is not reopened.
                BlockProt prot = new BlockProt(player_info.block_prot_id).isContained();
                if (prot == null)
                    return false;
                switch (player_info.panel_lists_id) {
                case 0:
                    Material material = Load.isValidMaterial(name);
                    if (material == null)
                        return false;
                    // Adding only when the value is absent and removing it otherwise makes each
                    // click a toggle and keeps duplicates out of the list.
                    if (!prot.blocks.contains(material))
                        prot.blocks.add(material);
                    else
                        prot.blocks.remove(material);
                    break;
                case 2:
                    EntityType entity = Load.isValidEntity(name);
                    if (entity == null)
                        return false;
                    if (!prot.entities.contains(entity))
                        prot.entities.add(entity);
                    else
                        prot.entities.remove(entity);
                    break;
                default:
                    return false;
                }
            }
            break;
        }
        // When the previous panel's sub is "c", the default faction's roles are edited directly.
        // Otherwise the player's own faction is used, and sub "f" also requires the clicker's role
        // to allow role_management.
        case "roles": {
            if (player_info.last_panel.sub.equals("c"))
                faction_info = Main.bf.default_faction;
            if (faction_info == null)
                return false;
            RoleData role = MSmith.get(faction_info.roles, player_info.panel_role_id, 0);
            if (role == null)
                return false;
            if (player_info.last_panel.sub.equals("f")) {
                final RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
                if (!plw_role.cmds_allowed.contains("role_management")) {
                    EventsHolder.sendWarnMsg(player, player_info, plw_role.data.display + Main.bf.var.hrr);
                    return true;
                }
            }
            switch (player_info.panel_lists_id) {
            case 0:
                if (e.getHotbarButton() == -1) {
                    if (player_info.last_panel.sub.equals("c")) {
                        if (!role.cmds_allowed.contains(name))
                            role.cmds_allowed.add(name);
                        else
                            role.cmds_allowed.remove(name);
                    } else {
                        // Outside sub "c", the change goes through the f role command rather than
                        // editing the list here. runTask defers it to a later server tick, after
                        // this click has been handled.
                        Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
                            @Override
                            public void run() {
                                player.performCommand("f role command " + name + " " + role.data.display);
                            }
                        });
                    }
                }
                break;
            case 1:
                // For access lists, a number key treats the name as a block protection id, stores
                // it on the player's data and opens its info panel, skipping the toggle and the
                // reopen below.
                if (e.getHotbarButton() != -1) {
                    // A number key opens the details of the block protection
                    player_info.block_prot_id = name;
                    new BlockProtInfoPanel(name + " -").open(player, player_info, world_index);
                    return true;
                }
                // A plain click toggles the access name, either directly for the default faction
                // or through the f role access command.
                if (player_info.last_panel.sub.equals("c")) {
                    if (!role.access_allowed.contains(name))
                        role.access_allowed.add(name);
                    else
                        role.access_allowed.remove(name);
                } else {
                    Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
                        @Override
                        public void run() {
                            player.performCommand("f role access " + name + " " + role.data.display);
                        }
                    });
                }
                break;
            default:
                return false;
            }
            break;
        }
        // Only id 2 is handled here; the list holds world display names, which are the same
        // strings update offers as candidates.
        case "allowedWorlds": {
            if (e.getHotbarButton() == -1) {
                if (!player.hasPermission("bf.console")) {
                    EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
                    return true;
                }

                if (world_info == null)
                    return false;
                switch (player_info.panel_lists_id) {
                case 2:
                    if (!world_info.tp_data.allowed.contains(name))
                        world_info.tp_data.allowed.add(name);
                    else
                        world_info.tp_data.allowed.remove(name);
                    break;
                default:
                    return false;
                }
            }
            break;
        }
        case "protections": {
            if (e.getHotbarButton() == -1) {
                if (!player.hasPermission("bf.console")) {
                    EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
                    return true;
                }

                if (world_info == null)
                    return false;
                // If an area is selected, its settings are edited; otherwise the world-wide chunk
                // data is edited.
                AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if (area == null)
                    chunk_data = world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;

                // Resolved before the switch because ids 0 and 2 need it, and id 3 may toggle both
                // a material and an entity for the same name.
                EntityType entity = Load.isValidEntity(name);
                switch (player_info.panel_lists_id) {
                case 0:
                    if (entity == null)
                        return false;
                    if (!chunk_data.entities.contains(entity))
                        chunk_data.entities.add(entity);
                    else
                        chunk_data.entities.remove(entity);
                    break;
                case 2:
                    if (entity == null)
                        return false;
                    if (!chunk_data.explosions.contains(entity))
                        chunk_data.explosions.add(entity);
                    else
                        chunk_data.explosions.remove(entity);
                    break;
                // A name that is valid both as a material and as an entity type is toggled in both
                // build lists. A name valid as neither changes nothing, but the panel is still
                // reopened.
                case 3:
                    Material material = Load.isValidMaterial(name);
                    if (material != null) {
                        if (!chunk_data.blocks_build.contains(material))
                            chunk_data.blocks_build.add(material);
                        else
                            chunk_data.blocks_build.remove(material);
                    }

                    if (entity != null) {
                        if (!chunk_data.entities_build.contains(entity))
                            chunk_data.entities_build.add(entity);
                        else
                            chunk_data.entities_build.remove(entity);
                    }
                    break;
                default:
                    return false;
                }
            }
            break;
        }
        case "allianceAccesses": {
            if (e.getHotbarButton() == -1) {
                // Access can only change while the alliance status is "requesting"; otherwise the
                // click is consumed without a message or a reopen.
                if (!player_info.alliance.status.equals("requesting"))
                    return true;
                if (!player_info.alliance.access.contains(name))
                    player_info.alliance.access.add(name);
                else
                    player_info.alliance.access.remove(name);
            }
            break;
        }
        default: {
            return false;
        }
        }
        // Number-key presses on branches that have no detail view end here with a notice;
        // plain-click edits above have already been applied.
        if (e.getHotbarButton() != -1) {
            player.sendMessage(Main.bf.var.warn_color + "No details available about " + ChatColor.RESET + name);
        }
        // Every successful branch reaches this point; returning true reports the click as handled,
        // while failed lookups return false earlier.
        player_info.last_panel.open(player, player_info, world_index);
        return true;
    }

    @Override
    protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
        // names holds the entries already chosen and decides which items are flagged; all_names
        // holds every candidate and is filtered and paged.
        List<String> names = new ArrayList<>();
        List<String> all_names = new ArrayList<>();
        WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
        String search_parameter = "";
        switch (player_info.var) {
        case "blocks": {
            BlockProt prot = new BlockProt(player_info.block_prot_id).isContained();
            if (prot == null)
                return false;
            // Block and entity names are enum constants in upper case, so the search text is
            // upper-cased to match them. The role, world and alliance branches lower-case it
            // instead.
            search_parameter = player_info.search_list_parameter.toUpperCase();
            switch (player_info.panel_lists_id) {
            case 0:
                for (Material m : prot.blocks) {
                    names.add(m.name());
                }
                for (Material m : Material.values()) {
                    all_names.add(m.name());
                }
                break;
            case 2:
                for (EntityType m : prot.entities) {
                    names.add(m.name());
                }
                for (EntityType m : EntityType.values()) {
                    all_names.add(m.name());
                }
                break;
            default:
                return false;
            }
            break;
        }
        case "roles": {
            if (player_info.last_panel.sub.equals("c"))
                faction_info = Main.bf.default_faction;
            if (faction_info == null)
                return false;
            RoleData role = MSmith.get(faction_info.roles, player_info.panel_role_id, 0);
            if (role == null)
                return false;
            search_parameter = player_info.search_list_parameter.toLowerCase();
            switch (player_info.panel_lists_id) {
            case 0:
                // names may point at the stored list itself, but it is only read with contains.
                // all_names is copied because the search filter below removes from it, which would
                // otherwise remove entries from FactionCmds.all_cmds.
                names = role.cmds_allowed;
                all_names = new ArrayList<>(FactionCmds.all_cmds);
                break;
            case 1:
                names = role.access_allowed;
                all_names = new ArrayList<>(FactionCmds.all_access);
                break;
            default:
                return false;
            }
            break;
        }
        case "allowedWorlds": {
            if (world_info == null)
                return false;
            search_parameter = player_info.search_list_parameter.toLowerCase();
            switch (player_info.panel_lists_id) {
            case 2:
                names = world_info.tp_data.allowed;
                // Candidates are the display names of every loaded world, which match the strings
                // that _handle toggles in tp_data.allowed.
                String[] worlds_names = new String[Main.bf.worlds.size()];
                for (int i = 0; i < worlds_names.length; ++i) {
                    worlds_names[i] = Main.bf.worlds.get(i).data.display;
                }
                all_names = new ArrayList<>(Arrays.asList(worlds_names));
                break;
            default:
                return false;
            }
            break;
        }
        case "allianceAccesses": {
            search_parameter = player_info.search_list_parameter.toLowerCase();
            names = player_info.alliance.access;
            // Copied for the same reason as the role lists: the filter must not shrink
            // Main.bf.alliances_access.
            all_names = new ArrayList<>(Main.bf.alliances_access);
            break;
        }
        case "protections": {
            if (world_info == null)
                return false;
            AreaData area = MSmith.get(world_info.areas, player_info.panel_area_id, 0);
            WorldChunkData chunk_data;
            if (area == null)
                chunk_data = world_info.chunk_data;
            else
                chunk_data = area.chunk_data;
            search_parameter = player_info.search_list_parameter.toUpperCase();
            // Only the lists chosen by the id are filled, and a null value skips its loop below.
            List<EntityType> types = null;
            List<Material> materials = null;
            switch (player_info.panel_lists_id) {
            case 0:
                types = chunk_data.entities;
                break;
            case 2:
                types = chunk_data.explosions;
                break;
            // For build settings, both lists get the entity names first and then the material
            // names.
            case 3:
                types = chunk_data.entities_build;
                materials = chunk_data.blocks_build;
                break;
            default:
                return false;
            }
            if (types != null) {
                for (EntityType type : types) {
                    names.add(type.name());
                }

                for (EntityType type : EntityType.values()) {
                    all_names.add(type.name());
                }
            }
            if (materials != null) {
                for (Material type : materials) {
                    names.add(type.name());
                }

                for (Material type : Material.values()) {
                    all_names.add(type.name());
                }
            }
            break;
        }
        default: {
            return false;
        }
        }
        // Removing at i and then stepping i back keeps the next element from being skipped. For
        // "STONE" over [STONE, DIRT, STONE_BRICKS], DIRT is removed at index 1, i drops to 0 and
        // then rises to 1, where STONE_BRICKS is now checked and kept. The test is a
        // case-sensitive substring match.
        if (!search_parameter.equals("")) {
            for (int i = 0; i < all_names.size(); ++i) {
                if (!all_names.get(i).contains(search_parameter)) {
                    all_names.remove(i--);
                }
            }
        }
        // bounds[0] serves below as the exclusive end index into the filtered all_names.
        int[] bounds = this.expandable(player_info, all_names.size());
        // Redrawn on every update so its name shows the current search text, at the slot _handle
        // checks for search clicks.
        inv.setItem(inv.getSize() - 2,
                CustomItem.create(new ItemStack(Material.BOWL),
                        Main.bf.var.info_color + "Search by Name: " + ChatColor.WHITE + search_parameter,
                        new ArrayList<>(Arrays.asList(CustomItem.separator,
                                Main.bf.var.info_color + "Click here to set it"))));
        // Items start at slot 10, the second slot of the second row.
        int i = 10;
        // Each page begins 21 entries further into all_names, based on last_panel.page.
        for (int r = player_info.last_panel.page * 21; r < bounds[0]; ++r) {
            // Skip the border columns of the panel
            if ((i + 1) % 9 == 0) {
                // From a last-column slot such as 17, adding 2 lands on 19, the second slot of the
                // next row, so each row takes seven items.
                i += 2;
            }
            String name = all_names.get(r);
            List<String> desc = new ArrayList<>();
            // Only access lists (id 1) get a description. The five fixed names have their own
            // text, and the labeled break leaves the whole switch once that text is added.
            desc_switch: switch (player_info.panel_lists_id) {
            case 1:
                desc.add(CustomItem.separator);
                switch (name) {
                case "build":
                    desc.add(Main.bf.var.info_color + "Permission for building inside the faction territory");
                    break desc_switch;
                case "abandon":
                    desc.add(Main.bf.var.info_color + "Permission for abandoning others claims and homes");
                    break desc_switch;
                case "claim":
                    desc.add(Main.bf.var.info_color + "Permission for claiming");
                    break desc_switch;
                case "chat":
                    desc.add(Main.bf.var.info_color + "Permission for showing faction messages");
                    break desc_switch;
                case "homes":
                    desc.add(Main.bf.var.info_color + "Permission for using homes");
                    break desc_switch;
                }
                // Any other access name is looked up as a block protection id; if none is found,
                // the description holds only the separator.
                BlockProt prot = new BlockProt(name).isContained();
                if (prot == null)
                    break;
                List<String> blocks_names = new ArrayList<>();
                List<String> entities_names = new ArrayList<>();
                for (Material m : prot.blocks) {
                    blocks_names.add(m.name());
                }
                for (EntityType e : prot.entities) {
                    entities_names.add(e.name());
                }
                desc.add(Main.bf.var.info_color
                        + "Permission for interacting with certain blocks inside the faction territory");
                desc.add(Main.bf.var.info_color + "Requires the main hand to be empty!");
                // The protection's blocks and entities are listed by name, split into lore lines
                // by MSmith.dividedString.
                desc.addAll(MSmith.dividedString(player_info, blocks_names,
                        Main.bf.var.info_color + "Blocks detected: ", true));
                desc.addAll(MSmith.dividedString(player_info, entities_names,
                        Main.bf.var.info_color + "Entities detected: ", true));
                break;
            default:
                // All other lists pass a null description to CustomItem.create.
                desc = null;
                break;
            }
            // Names that are also materials are shown as that item; unknown names and AIR, which
            // cannot be shown as an item, fall back to a bookshelf.
            Material m = Material.getMaterial(name.toUpperCase());
            if (m == null || m == Material.AIR)
                m = Material.BOOKSHELF;
            // The display name built here is the format _handle parses back into a name, and
            // entries already in names get the flag from Panels.addEnchant.
            inv.setItem(i++,
                    Panels.addEnchant(CustomItem.create(new ItemStack(m), Main.bf.var.info_color + "-" + ChatColor.WHITE + name,
                            desc), names.contains(name)));
        }
        return true;
    }
}
