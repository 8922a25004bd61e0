// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.command;

import java.util.List;

public interface CommandMap {
	/** Registers under the name, the aliases and fallbackPrefix:name; false if the name was taken. */
	boolean register(String fallbackPrefix, Command command);
	Command getCommand(String label);
	/** Runs a typed command line (without the slash); false if no such command. */
	boolean dispatch(CommandSender sender, String commandLine);
	/** Completions for a partial command line (without the slash), or null if no such command. */
	List<String> tabComplete(CommandSender sender, String commandLine);
}
