// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
	Logger getLogger();
	PluginDescriptionFile getDescription();
}
