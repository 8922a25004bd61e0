// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.plugin;

/** What plugin.yml says. */
public final class PluginDescriptionFile {
	private final String name, version, main;

	public PluginDescriptionFile(String name, String version, String main) { this.name = name; this.version = version; this.main = main; }

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
}
