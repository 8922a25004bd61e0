// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer, ProjectileSource {
	String getName();
	String getDisplayName();
	void setDisplayName(String name);
	String getPlayerListName();
	void setPlayerListName(String name);
	Location getEyeLocation();
	/** Runs a command line (without the slash) through the server's command map. */
	boolean performCommand(String command);
	void playSound(Location loc, Sound sound, float volume, float pitch);
	void spawnParticle(Particle particle, Location loc, int count);
	<T> void spawnParticle(Particle particle, Location loc, int count, T data);
	void spawnParticle(Particle particle, double x, double y, double z, int count);
	<T> void spawnParticle(Particle particle, double x, double y, double z, int count, T data);
	Spigot spigot();

	/**
	 * Here Spigot is an interface whose sendMessage overloads all reach one abstract method,
	 * unlike Bukkit, where it is a class whose methods throw UnsupportedOperationException unless
	 * the server overrides them.
	 */
	interface Spigot {
		void sendMessage(ChatMessageType position, BaseComponent... components);
		default void sendMessage(ChatMessageType position, BaseComponent component) { sendMessage(position, new BaseComponent[] { component }); }
		default void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }
		default void sendMessage(BaseComponent component) { sendMessage(ChatMessageType.CHAT, new BaseComponent[] { component }); }
	}
}
