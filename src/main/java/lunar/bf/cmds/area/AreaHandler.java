/*
 * Command that edits the areas of the world the player is in. The execute method silently ignores
 * anything that is not a player and refuses worlds missing from Main.bf.worlds. With no arguments
 * it prints help, requires "bf.console" for every subcommand except list, and hands the rest to
 * AreaCmds. The tabComplete method runs the same world lookup, then suggests subcommand names, a
 * placeholder label for each "add" argument, or the existing area display names for "remove".
 */
package lunar.bf.cmds.area;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class AreaHandler extends BukkitCommand
{
	public AreaHandler(String name)
	{
		super(name);
		description = "Edit BF areas.";
		usageMessage = Main.bf.var.warn_color + "Type " + ChatColor.RESET + "/" + name + Main.bf.var.aa2;
		// No Bukkit permission is set, so access is gated only by the "bf.console" check in
		// execute.
		setPermission(null);
		setAliases(new ArrayList<String>());
	}
	
	@Override
	public boolean execute(@Nonnull CommandSender sender, @Nonnull String alias, @Nonnull String[] args)
	{
		// The method returns true on every path, so Bukkit never prints usageMessage by itself.
		if(!(sender instanceof Player)) return true;
		
		Player player = (Player) sender;
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getName().toLowerCase(), 1);
		
		if(world_info == null) {player.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!"); return true;}
		
		if(args.length == 0) {player.sendMessage(Main.bf.var.title_arguments
				+ "Add <1ºChunk X> <1ºChunk Z> <2ºChunk X> <2ºChunk Z> <AreaName>:"
				+ Main.bf.var.info_color + " Adds an area to the current world!\n"
				+ ChatColor.RESET + "Remove <AreaName>:"
				+ Main.bf.var.info_color + " Removes the selected area on the current world!\n"
				+ ChatColor.RESET + "List:"
				+ Main.bf.var.info_color + " Shows a list of the world areas!\n ");
		return true;}
		
        // The permission check runs before dispatch, so a player without permission who types an
        // unknown word gets the nep message, not the usage hint.
        if(!args[0].equalsIgnoreCase("list") && !player.hasPermission("bf.console")) {player.sendMessage(Main.bf.var.nep); return true;}
        
        switch(args[0].toLowerCase())
        {
        	case "add": AreaCmds.add(args, player, world_info); return true;
        	case "remove": AreaCmds.remove(args, player, world_info); return true;
        	case "list": AreaCmds.list(args, player, world_info); return true;
        }
        
        // This is reached only for a subcommand that is not add, remove or list.
        player.sendMessage(Main.bf.var.aa1 + "area" + Main.bf.var.aa2);
		return true;
	}
	
	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args)
	{
		if(!(sender instanceof Player)) return new ArrayList<String>();
		
		Player player = (Player) sender;
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getName().toLowerCase(), 1);
		
		if(world_info == null) return new ArrayList<String>();
		// When args has length 1, the first word is still being typed, so only subcommand names
		// are offered.
		if(args.length == 1) return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("add", "remove", "list")), 0);
	
		switch(args[0].toLowerCase())
		{
            case "add":
            	// args.length counts the subcommand too, so length 2 means the first coordinate at
            	// index 1 is being typed. Each label is a hint for the word at index args.length -
            	// 1.
            	switch(args.length)
                {
                    case 2: return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("1º ChunkX")), 1);
                    case 3: return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("1º ChunkZ")), 2);
                    case 4: return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("2º ChunkX")), 3);
                    case 5: return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("2º ChunkZ")), 4);
                    case 6: return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("<AreaName>")), 5);
                    default: return new ArrayList<String>();
                }
            case "remove":
            	ArrayList<String> area_names = new ArrayList<String>();
            	// Display names are offered as typed; remove lower-cases the name itself before
            	// looking it up.
            	for(AreaData area_info : world_info.areas) area_names.add(area_info.data.display);
            	return MSmith.getArgTabs(args, area_names, 1);
		}
		
		// The list subcommand and unknown subcommands get no suggestions.
		return new ArrayList<String>();
	}
}
