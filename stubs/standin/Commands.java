// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

/** Commands by lower-case label: name, aliases and fallbackPrefix:name. */
public class Commands implements CommandMap {
	private final Map<String, Command> known = new LinkedHashMap<>();
	private final StandInServer server;

	public Commands(StandInServer server) { this.server = server; }

	@Override public boolean register(String fallbackPrefix, Command command) {
		String name = command.getName().toLowerCase();
		// Keeps the first command under a prefixed label; Bukkit's map replaces it.
		known.putIfAbsent(fallbackPrefix.toLowerCase().trim() + ":" + name, command);
		boolean free = known.putIfAbsent(name, command) == null;
		for (String alias : command.getAliases()) known.putIfAbsent(alias.toLowerCase(), command);
		return free;
	}

	@Override public Command getCommand(String label) { return known.get(label.toLowerCase()); }

	/** Runs the command (args without the label); an exception is answered and logged as a server does. */
	@Override public boolean dispatch(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		Command c = getCommand(parts[0]);
		if (c == null) return false;
		try {
			c.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		} catch (Throwable t) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			server.error("Unhandled exception executing command '" + commandLine + "'", t);
		}
		return true;
	}

	/** Labels when no space was typed yet, else the command's completions of the arguments. */
	@Override public List<String> tabComplete(CommandSender sender, String commandLine) {
		int sp = commandLine.indexOf(' ');
		if (sp < 0) {
			List<String> r = new ArrayList<>();
			for (String label : known.keySet())
				if (!label.contains(":") && label.startsWith(commandLine.toLowerCase())) r.add(label);
			r.sort(null);
			return r;
		}
		Command c = getCommand(commandLine.substring(0, sp));
		if (c == null) return null;
		try {
			return c.tabComplete(sender, commandLine.substring(0, sp), commandLine.substring(sp + 1).split(" ", -1));
		} catch (Throwable t) {
			server.error("Exception when " + sender.getName() + " attempted to tab complete " + commandLine, t);
			return null;
		}
	}
}
