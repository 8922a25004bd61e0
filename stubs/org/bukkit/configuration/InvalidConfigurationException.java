// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.configuration;

/**
 * Bukkit also has a no-argument constructor and one taking a message and a cause.
 */
public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) { super(message); }
	public InvalidConfigurationException(Throwable cause) { super(cause); }
}
