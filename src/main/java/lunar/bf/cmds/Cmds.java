/*
 * Registers the four command handlers straight into the server's command map, which is read by
 * reflection from the server object's private "commandMap" field. Entries 0 to 3 of Main.bf.cmds
 * each name one handler and register it.
 */
package lunar.bf.cmds;

import java.lang.reflect.Field;

import lunar.bf.cmds.area.AreaHandler;
import lunar.bf.cmds.cc.CC_Handler;
import lunar.bf.cmds.faction.FactionHandler;
import lunar.bf.cmds.world.WorldHandler;
import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;

public class Cmds
{
	public static void register()
	{
		try
		{
			Field bukkitCommandMap = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			// The field is private, so it must be made accessible before the get below; if
			// reflection throws, the error is printed and no handler is registered.
			bukkitCommandMap.setAccessible(true);
			CommandMap commandMap = (CommandMap) bukkitCommandMap.get(Bukkit.getServer());
			commandMap.register(Main.bf.cmds[0], new WorldHandler	(Main.bf.cmds[0]));
			commandMap.register(Main.bf.cmds[1], new CC_Handler		(Main.bf.cmds[1]));
			commandMap.register(Main.bf.cmds[2], new AreaHandler	(Main.bf.cmds[2]));
			commandMap.register(Main.bf.cmds[3], new FactionHandler	(Main.bf.cmds[3]));
		}
		catch (NoSuchFieldException | SecurityException | IllegalAccessException e) {e.printStackTrace();}
	}
}
