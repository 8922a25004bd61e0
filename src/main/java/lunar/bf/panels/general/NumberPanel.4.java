package lunar.bf.panels.general;

import java.util.ArrayList;
import java.util.Arrays;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.AdvData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldHomeData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NumberPanel extends Panel {
    private static volatile int[] $SWITCH_TABLE$org$bukkit$Material;

   @Override
    protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
        if(player_info.last_panel.center == null) return false;

        inv.setItem(12, CustomItem.setName(new ItemStack(Material.RED_STAINED_GLASS_PANE, 1), ChatColor.RED + "-" + ChatColor.RESET + Math.abs(player_info.last_panel.amount)));
        inv.setItem(14, CustomItem.setName(new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 1), ChatColor.GREEN + "+" + ChatColor.RESET + Math.abs(player_info.last_panel.amount)));

        // Case labels are positions in the Material switch table of the center item
        switch($SWITCH_TABLE$org$bukkit$Material()[player_info.last_panel.center.ordinal()]) {
            case 374 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldHomeData home_data;
                if(area == null)
                    home_data = panel_world_info.homes_data;
                else
                    home_data = area.home_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BED, 1), Main.bf.var.info_color + "Home CC's: " + ChatColor.RESET + home_data.cc, null)); // Home CC's
            }
            case 715 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.SUGAR, 1), Main.bf.var.info_color + "Border Particle Speed: " + ChatColor.RESET + player_info.particles_speed, null)); // Particle Speed
            case 574 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.APPLE, 1), Main.bf.var.info_color + "Alliance Duration (Hours): " + ChatColor.RESET + (player_info.alliance._period == null ? "PERMANENT" : player_info.alliance._period), new ArrayList<String>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + (player_info.alliance._period == null ? "Click here to make it" + ChatColor.WHITE + " 1 " + Main.bf.var.info_color + "hour" : "Click here to make it permanent")))));
            case 884 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.GREEN_BANNER, 1), Main.bf.var.info_color + "Banner Claim Delay(Ticks): " + ChatColor.RESET + chunk_data.claim_time, null)); // Banner Claim Delay
            }
            case 885 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BANNER, 1), Main.bf.var.info_color + "Banner Abandon Delay(Ticks): " + ChatColor.RESET + chunk_data.abandon_time, null)); // Abandon Claim Delay
            }
            case 679 -> {
                int adv_index = new AdvData(player_info.panel_adv_id).isContained();
                if(adv_index == -1) return false;
                AdvData adv_info = Main.bf.adv_base.get(adv_index);
                inv.setItem(13, CustomItem.create(new ItemStack(Material.BOOK, 1), String.valueOf(adv_info.group_name) + Main.bf.var.info_color + " Advancement CCs: " + ChatColor.RESET + adv_info.ccs, null)); // Advancement CCs
            }
            case 681 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.CHEST_MINECART, 1), Main.bf.var.info_color + "Auto-Save (Hours): " + ChatColor.WHITE + Main.bf.auto_save, Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Click on the " + ChatColor.WHITE + "chest minecart" + Main.bf.var.info_color + " to update the auto-save timer")));
            case 686 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.CLOCK, 1), Main.bf.var.info_color + "Age Timer(Hours): " + ChatColor.RESET + Main.bf.age_timer, null)); // Age Timer
            case 831 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.CARROT, 1), Main.bf.var.info_color + "Banner Claim Range: " + ChatColor.WHITE + chunk_data.banner_claim_range, null));
            }
            case 890 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.BEETROOT, 1), Main.bf.var.info_color + "Max. Factions: " + ChatColor.RESET + Main.bf.faction_settings.total_factions, null)); // Max. Factions
            case 871 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BANNER, 1), Main.bf.var.info_color + "Max. Roles: " + ChatColor.RESET + Main.bf.max[1], null)); // Max. Roles
            case 536 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.STONE_STAIRS, 1), Main.bf.var.info_color + "World Particles Acceleration: " + ChatColor.WHITE + panel_world_info.particles_accel, null)); // Particles Acceleration
            }
            case 848 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.FIREWORK_STAR, 1), Main.bf.var.info_color + "Total World Particles: " + ChatColor.WHITE + panel_world_info.particles_number, null)); // Total Particles
            }
            case 134 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.SUGAR_CANE, 1), Main.bf.var.info_color + "Mail Cooldown(Hours): " + ChatColor.RESET + Main.bf.mail_cooldown, new ArrayList<String>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "The period of time factions have to wait between sending mails")))); // Mail Cooldown
            case 839 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Max. Players: " + ChatColor.WHITE + Main.bf.max[0], null)); // Max. Players
            case 30 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.BEDROCK, 1), Main.bf.var.info_color + "Max. Chunks: " + ChatColor.RESET + Main.bf.max[2], null)); // Max. Chunks
            case 29 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.DARK_OAK_SAPLING, 1), Main.bf.var.info_color + "Player Max. Age(Hours): " + ChatColor.RESET + Main.bf.age, null)); // Player Age
            case 349 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.IRON_TRAPDOOR, 1), Main.bf.var.info_color + "Claim Distance: " + ChatColor.RESET + panel_world_info.claim_distance, null)); // Claim Distance
            }
            case 731 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BED, 1), Main.bf.var.info_color + "Max. Homes: " + ChatColor.RESET + Main.bf.max[3], null)); // Max. Homes
            case 132 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.WEEPING_VINES, 1), Main.bf.var.info_color + "Faction CCs: " + ChatColor.RESET + Main.bf.faction_settings.faction_cc_cost, null)); // Faction CCs
            case 575 -> inv.setItem(13, CustomItem.setName(new ItemStack(Material.BOW), Main.bf.var.info_color + "Map Range: " + ChatColor.RESET + player_info.world_info.get(world_index).map_size)); // Map Range
            case 684 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.COMPASS, 1), Main.bf.var.info_color + "Chunks Disabled Time(Hours): " + ChatColor.WHITE + Main.bf.death_timer, null)); // Chunks Disabled Time
            case 579 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.DIAMOND, 1), Main.bf.var.info_color + "Pvp log timer(Ticks): " + ChatColor.RESET + panel_world_info.pvp_timer, null)); // Pvp Log Timer
            }
            case 85 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.NOTE_BLOCK, 1), Main.bf.var.info_color + "Sound Volume: " + ChatColor.RESET + Main.bf.faction_settings.volume, null)); // Sound Volume
            case 617 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.STRING, 1), Main.bf.var.info_color + "Percentage of Chunks Disabled: " + ChatColor.WHITE + Main.bf.percentage_chunks_disable_per_death, null)); // Percentage of Chunks to Disable
            case 657 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.ACACIA_SIGN, 1), Main.bf.var.info_color + "Chunk CCs: " + ChatColor.RESET + chunk_data.cc, null)); // Chunk CCs
            }
            case 540 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.ANDESITE_STAIRS, 1), Main.bf.var.info_color + "Panel Max. Lines size: " + ChatColor.RESET + player_info.lines_size, null)); // Lines Size
            case 553 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.ANDESITE_SLAB, 1), Main.bf.var.info_color + "Panel Max. lines: " + ChatColor.RESET + player_info.max_lines, null)); // Max Lines
            case 758 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.ENDER_EYE, 1), Main.bf.var.info_color + "Teleport Delay(Ticks): " + ChatColor.RESET + panel_world_info.tp_data.delay, null)); // TP Delay
            }
            case 666 -> {
                if (player_info.last_panel.sub.equals("p")) {
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "Particle Density: " + ChatColor.RESET + player_info.particles_density, null)); // Particles Density
                } else if (player_info.last_panel.sub.equals("c")) {
                    WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                    if(panel_world_info == null) return false;
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "World Particle Density: " + ChatColor.RESET + panel_world_info.particles_density, null));
                }
            }
            case 173 -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.END_ROD, 1), Main.bf.var.info_color + "Max. Claim Range: " + ChatColor.WHITE + panel_world_info.claim_range, null)); // Claim Range
            }
            case 927 -> {
                if (player_info.last_panel.sub.equals("p")) {
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Particles Range: " + ChatColor.RESET + player_info.particles_range, null));
                } else if (player_info.last_panel.sub.equals("c")) {
                    WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                    if(panel_world_info == null) return false;
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Max. Particles Range: " + ChatColor.RESET + panel_world_info.max_particles_range, null));
                }
            }
            case 187 -> {
                if (player_info.last_panel.sub.equals("p")) {
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "Particle Size: " + ChatColor.RESET + player_info.particles_size, null));
                } else if (player_info.last_panel.sub.equals("c")) {
                    WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                    if(panel_world_info == null) return false;
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "World Particle Size: " + ChatColor.RESET + panel_world_info.particles_size, null));
                }
            }
            case 614 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.STICK, 1), Main.bf.var.info_color + "Particles Refresh Time(Ticks): " + ChatColor.WHITE + Main.bf.faction_settings.ticks, new ArrayList<String>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Click here to update it")))); // Ticks
            case 717 -> inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BED, 1), Main.bf.var.info_color + "Home Cooldown(Hours): " + ChatColor.RESET + Main.bf.faction_settings.home_cooldown, null));
            default -> { return false; }
        }

        return true;
    }
}
