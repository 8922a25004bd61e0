/*
 * Implements the add, remove and list subcommands for the worlds where BF is active, all working
 * on the shared Main.bf state. Adding and removing keep every player's world_info list aligned by
 * index with Main.bf.worlds, so a world's position there also selects each player's entry for it.
 * Listing opens a WorldsPanel for the player's current world.
 */
package lunar.bf.cmds.world;

import lunar.bf.data.Data;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldPlayerData;
import lunar.bf.listeners.Main;
import lunar.bf.panels.worlds.WorldsPanel;
import lunar.bf.reload.Load;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class WorldCmds
{
    public static void add(String[] args, CommandSender sender)
    {
        // Add and remove both need bf.console; without it the sender gets the nep message and
        // nothing changes.
        if (!sender.hasPermission("bf.console"))
        {
            sender.sendMessage(Main.bf.var.nep);
            return;
        }
        String msg = MSmith.getSpacedMsg(args, 1);
        // The lowercased name is checked against registered worlds first, so a duplicate is
        // rejected before any player entry is appended.
        int world_index = MSmith.getIndex(Main.bf.worlds, msg.toLowerCase(), 1);
        if (world_index != -1)
        {
            sender.sendMessage(msg + Main.bf.var.warn_color + " already added!");
            return;
        }
        for (World world : Bukkit.getServer().getWorlds())
        {
            // This match against loaded worlds is case-sensitive on the name as typed.
            if (world.getName().equals(msg))
            {
                // Each player gets one empty WorldPlayerData at the index the new world is about
                // to take in Main.bf.worlds.
                for (PlayerData player_info : Main.bf.players) {
                    player_info.world_info.add(new WorldPlayerData());
                }
                WorldData new_world_info = new WorldData(new Data<>(world.getUID(), msg));
                Load.assets(new_world_info.chunk_data);
                Main.bf.worlds.add(new_world_info);
                sender.sendMessage(msg + Main.bf.var.info_color + " added!");
                return;
            }
        }
        sender.sendMessage(msg + Main.bf.var.warn_color + " doesn't exist!");
    }
    public static void remove(String[] args, CommandSender sender)
    {
        if (!sender.hasPermission("bf.console"))
        {
            sender.sendMessage(Main.bf.var.nep);
            return;
        }
        String msg = MSmith.getSpacedMsg(args, 1);
        int world_index = MSmith.getIndex(Main.bf.worlds, msg.toLowerCase(), 1);
        if (world_index == -1)
        {
            sender.sendMessage(msg + Main.bf.var.warn_color + " doesn't exist!");
            return;
        }
        // Entries are removed at the world's own index so both lists stay aligned.
        for (PlayerData player_info : Main.bf.players) {
            player_info.world_info.remove(world_index);
        }
        Integer id = Main.bf.worlds.get(world_index).homes_id;
        // homes_id is null when no task exists; a still-queued task is cancelled before its world
        // is dropped.
        if (id != null && Bukkit.getScheduler().isQueued(id)) Bukkit.getScheduler().cancelTask(id);
        Main.bf.worlds.remove(world_index);
        sender.sendMessage(msg + Main.bf.var.info_color + " removed!");
    }
    public static void list(String[] args, CommandSender sender)
    {
        if (!MSmith.checkMaxLength(sender, 1, args.length)) return;
        if (!(sender instanceof Player)) return;
        Player player = (Player)sender;
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) return;
        // The world is found by the player's current world UID, not by name.
        int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_index == -1)
        {
            player.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!");
            return;
        }
        new WorldsPanel().open(player, player_info, world_index);
    }
}
