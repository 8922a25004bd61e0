/*
 * Runs the area subcommands against one world's WorldData, whose areas list is changed in place.
 * The add subcommand turns four chunk coordinates and a name into a new AreaData with a fresh ID,
 * remove deletes an area by name, and list prints every area's display name. Names are looked up
 * in lower case through MSmith, and add refuses a name that already exists.
 */
package lunar.bf.cmds.area;

import java.util.stream.IntStream;

import lunar.bf.data.Data;
import lunar.bf.data.IDs;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.world.WorldData;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public final class AreaCmds
{
	public static void add(String[] args, Player player, WorldData world_info)
	{
		if(!MSmith.checkLength(player, 1, 5, args.length, new String[] {"Name missing!",
																 "2º ChunkZ missing!",
																 "2º ChunkX missing!",
																 "1º ChunkZ missing!",
																 "1º ChunkX missing!"})) return;
		Chunk chunk = player.getLocation().getChunk();
		int[] corners = new int[4];
		// A one-element array lets the lambda set a failure flag, since a captured local must be
		// effectively final.
		boolean[] invalid = {false};
		IntStream.range(0, 4).forEach(i ->
		{
			if(invalid[0]) return;
			String arg = args[i + 1];
			
			// "~" takes the coordinate of the chunk the player is standing in
			if(arg.equals("~"))
			{
				// Even indexes 0 and 2 are X, and odd indexes 1 and 3 are Z. For example, "add ~ 5
				// ~ -3 Hill" typed in chunk (2, 7) gives the corners {2, 5, 2, -3}.
				if(i % 2 == 0) corners[i] = chunk.getX();
				else corners[i] = chunk.getZ();
			}
			else
			{
				try { corners[i] = Integer.valueOf(arg); }
				catch(NumberFormatException e) { player.sendMessage(Main.bf.var.in); invalid[0] = true; return; }
			}
		});
		// The return inside the lambda only ends one iteration, so this check stops add once a
		// number has failed to parse; the player has already been told.
		if(invalid[0]) return;
		
        // The name joins the words from index 5 onward, so it may contain spaces.
        String area_name = MSmith.getSpacedMsg(args, 5);
        
        if(MSmith.get(world_info.areas, area_name.toLowerCase(), 1) != null)
        {
			player.sendMessage(area_name + Main.bf.var.warn_color + " already exists!");
			return;
        }
        
        // Each axis pair goes through smallerFirst, X at 0 and 2 and Z at 1 and 3, so the player
        // may give the two corners in either order.
        Mathf.smallerFirst(corners, 0, 2);
		Mathf.smallerFirst(corners, 1, 3);
		
		world_info.areas.add(new AreaData(new Data<>(IDs.generate(), area_name), corners));
		player.sendMessage(area_name + Main.bf.var.info_color + " added!");
	}
	
	public static void remove(String[] args, Player player, WorldData world_info)
	{
        String area_name = MSmith.getSpacedMsg(args, 1);
        int index = MSmith.getIndex(world_info.areas, area_name.toLowerCase(), 1);
        
        if(index == -1)
        {
			player.sendMessage(area_name + Main.bf.var.warn_color + " doesn't exist!");
			return;
        }
        
        world_info.areas.remove(index);
        player.sendMessage(area_name + Main.bf.var.info_color + " removed!");
	}
	
	public static void list(String[] args, Player player, WorldData world_info)
	{
        if(!MSmith.checkMaxLength(player, 1, args.length)) return;
        
        // An empty world sends the var.lie message instead of a bare "Areas:" header.
        if(world_info.areas.isEmpty()) {player.sendMessage(Main.bf.var.lie); return;}
		String info = Main.bf.var.info_color + "Areas: ";
		
		// A separator follows each name, so the line ends with " | ".
		for(AreaData area : world_info.areas)
			info += ChatColor.RESET + area.data.display + Main.bf.var.info_color + " | ";
		player.sendMessage(info);
	}
}
