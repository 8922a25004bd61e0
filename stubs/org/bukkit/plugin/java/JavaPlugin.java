// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Base of a plug-in's main class; the server creates it with no arguments, then calls init and onEnable. */
public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private Logger logger;

	/**
	 * No class-loader check here; Bukkit's throws outside its plugin loader.
	 */
	public JavaPlugin() {}

	/** Called by the server before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, Logger logger) {
		this.server = server; this.description = description; this.logger = logger;
	}

	public void onEnable() {}
	public void onDisable() {}
	@Override public final Server getServer() { return server; }
	@Override public final PluginDescriptionFile getDescription() { return description; }
	@Override public final Logger getLogger() { return logger; }
}
