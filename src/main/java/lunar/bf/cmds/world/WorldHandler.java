/*
 * Registers a BF world command that prints help when given no arguments and otherwise routes the
 * first argument, case-insensitively, to WorldCmds. Tab completion first offers list to players
 * standing in a registered world and add and remove to holders of bf.console, then suggests world
 * names: loaded worlds not yet registered for add, and the display names of registered worlds for
 * remove.
 */
package lunar.bf.cmds.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class WorldHandler extends BukkitCommand
{
    public WorldHandler(String name)
    {
        super(name);
        this.description = "Toggles BF on the selected worlds.";
        this.usageMessage = Main.bf.var.warn_color + "Type " + ChatColor.RESET + "/" + name + Main.bf.var.aa2;
        // No command-level permission is set, so any sender reaches execute and each subcommand
        // makes its own check.
        this.setPermission(null);
        this.setAliases(new ArrayList<>());
    }
    @Override
    public boolean execute(@Nonnull CommandSender sender, @Nonnull String alias, @Nonnull String[] args)
    {
        if (args.length == 0)
        {
            sender.sendMessage(Main.bf.var.title_arguments +
                    "Add <WorldName>:" + Main.bf.var.info_color + " Activates BF on the selected world!\n" + ChatColor.RESET +
                    "Remove <WorldName>:" + Main.bf.var.info_color + " Deactivates BF on the selected world!\n" + ChatColor.RESET +
                    "List:" + Main.bf.var.info_color + " Shows a list of worlds where BF is active!\n "
            );
            // Returning true keeps Bukkit from printing the usage message.
            return true;
        }
        switch (args[0].toLowerCase())
        {
            case "add" -> WorldCmds.add(args, sender);
            case "remove" -> WorldCmds.remove(args, sender);
            case "list" -> WorldCmds.list(args, sender);
            // Unknown subcommands get a hint built from aa1 and aa2 around the word world, and
            // still return true.
            default -> sender.sendMessage(Main.bf.var.aa1 + "world" + Main.bf.var.aa2);
        }
        return true;
    }
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
    {
        if (args.length == 1)
        {
            List<String> w_args = new ArrayList<>();
            if (sender instanceof Player && MSmith.getIndex(Main.bf.worlds, ((Player)sender).getWorld().getUID(), 0) != -1) {
                w_args.add("list");
            }
            if (sender.hasPermission("bf.console")) {
                w_args.addAll(Arrays.asList("add", "remove"));
            }
            return MSmith.getArgTabs(args, w_args, 0);
        }
        // Only bf.console holders get second-argument suggestions, since only add and remove take
        // a world name.
        if (!sender.hasPermission("bf.console")) return new ArrayList<>();
        ArrayList<String> worlds_names = new ArrayList<>();
        switch (args[0].toLowerCase())
        {
            case "add":
                ArrayList<String> names = new ArrayList<>();
                // A loaded world is offered only when no registered display name equals its name
                // exactly.
                for (WorldData world_info : Main.bf.worlds) names.add(world_info.data.display);
                for (World world : Bukkit.getServer().getWorlds())
                {
                    if (!names.contains(world.getName())) worlds_names.add(world.getName());
                }
                return MSmith.getArgTabs(args, worlds_names, 1);
            case "remove":
                for (WorldData world_info : Main.bf.worlds) worlds_names.add(world_info.data.display);
                return MSmith.getArgTabs(args, worlds_names, 1);
            default: return new ArrayList<>();
        }
    }
}
