// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	boolean hasPermission(String node);
	String getName();
}
