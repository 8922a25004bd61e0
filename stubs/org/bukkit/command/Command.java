// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {
	private final String name;
	private List<String> aliases;
	private String permission;
	protected String description, usageMessage;

	protected Command(String name) { this(name, "", "/" + name, new ArrayList<>()); }

	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name; this.description = description; this.usageMessage = usageMessage; this.aliases = aliases;
	}

	/** args exclude the label. */
	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/** By default the names of online players starting with the last argument. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		List<String> r = new ArrayList<>();
		// With no arguments every online player is offered, where Bukkit returns an empty list;
		// Bukkit also sorts the names and leaves out players the sender cannot see.
		String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getName().toLowerCase().startsWith(last)) r.add(p.getName());
		return r;
	}

	public String getName() { return name; }
	public List<String> getAliases() { return aliases; }
	public Command setAliases(List<String> aliases) { this.aliases = new ArrayList<>(aliases); return this; }
	public String getPermission() { return permission; }
	public void setPermission(String permission) { this.permission = permission; }
	public String getDescription() { return description; }
	public String getUsage() { return usageMessage; }
}
