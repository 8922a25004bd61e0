package lunar.bf.events.join;

import java.util.UUID;
import java.util.stream.IntStream;

import lunar.bf.data.Data;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.VersionData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldPlayerData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Join-time bookkeeping for a player: makes sure a record exists, shows unread patch notes, mail
 * and update notices, and restarts the particle tasks. A new_version of -1.0f means no newer
 * release is known, so no update notice is sent.
 */
public final class JoinEvent
{
	// Method(s)
	/**
	 * Updates the player info of the given `player`.
	 * @param player the player whose information will be updated
	 */
	public static void update(Player player)
	{
		// Prepare variable(s)
		UUID uuid = player.getUniqueId();
		// This can be null for a player with no stored record, and addInfo then creates one.
		// addInfo must run before printPatchNotes, because the patch notes both read and advance
		// player_info.version.
		PlayerData player_info = MSmith.get(Main.bf.players, uuid, 0);

		// Adds the player information to the internal system
		player_info = addInfo(player, player_info);

		// Prints the patch notes on the screen
		printPatchNotes(player, player_info);

		// Checks if the player has new mails and informs the player about them
		if (!player_info.mail.isEmpty())
		{
			// Informs that there're new mails
			player.sendMessage((Main.bf.var.info_color + "You have " + ChatColor.RESET + player_info.mail.size()
					+ Main.bf.var.info_color + " new faction message(s)!"));

			// Checks if tips are enabled
			if (player_info.tips)
				// Gives a tip on how to check the mails
				player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + "Tip" + Main.bf.var.info_color
						+ "] Type" + ChatColor.RESET + " /f mail read " + Main.bf.var.info_color
						+ "to check the new faction messages!");
		}

		// Checks if there's a new version and the player has the plugin's console permission
		if (Main.inst.new_version != -1.0f && player.hasPermission("bf.console"))
		{
			// Inform about the new version
			player.sendMessage("[BF] " + ChatColor.YELLOW + "There's a new version available: " + ChatColor.RESET
					+ Main.inst.new_version);

			// Prepares variable(s)
			TextComponent msg = new TextComponent(net.md_5.bungee.api.ChatColor.UNDERLINE + "Click here to download it");

			// Puts the url to the message
			msg.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL,
					"https://www.spigotmc.org/resources/buildable-factions.86730/"));

			// Sends the message to the player
			player.spigot().sendMessage(msg);
		}

		// Gets player world information
		World world = player.getWorld();
		// The world lookup only decides whether age is cleared. It does not stop the particle
		// tasks below.
		WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);

		// Updates the related information of the particles
		FactionParticle.start(player, player_info);
		// Both tasks start before the world check, so they run even when the player's world has no
		// stored information. Only the reset of the quit time recorded by QuitEvent depends on
		// that check.
		ChunkBorder.start(player, player_info);
		
		// Checks if the world of the player has no information
		if (world_info == null)
			return;

		// Checks if there's an age -> Removes it
		if (player_info.age != null)
			player_info.age = null;
	}

	/**
	 * Adds player information to the internal system.
	 * @param player the player whom the information belongs
	 * @param player_info the information that can be used to re-add the player on the internal system
	 * @return The information related to this player.
	 */
	static PlayerData addInfo(Player player, PlayerData player_info)
	{
		// Prepare variable(s)
		PlayerData plw_info;

		// Checks if the player is not new -> refreshes name
		if (player_info != null)
		{
			// An existing record is returned as the same object, so the caller and the players
			// list share one instance. A new record gets one WorldPlayerData per entry in worlds,
			// keeping its indexes aligned, and is stamped with the last entry of versions, so a
			// new player sees no old patch notes. That stamp requires versions to be non-empty.
			plw_info = player_info;

			// The name is refreshed on every join because a player's name can change while the
			// UUID stays the same.
			plw_info.data.setName(player.getName());
		}
		// Adds the new user to the internal system
		else
		{
			// Prepare variable(s)
			plw_info = new PlayerData(new Data<UUID>(player.getUniqueId(), player.getName()));

			// Prepares the world data for the new player
			IntStream.range(0, Main.bf.worlds.size()).forEach(i -> plw_info.world_info.add(new WorldPlayerData()));

			// Prepares the version and the other information
			plw_info.version = Main.bf.versions[Main.bf.versions.length - 1].version;
			
			// Adds the player information to the "players" array
			Main.bf.players.add(plw_info);
		}

		// Returns the information of the player
		return plw_info;
	}

	/**
	 * Prints all patch notes only once to notice the player about
	 * the new features added to the plugin.
	 * @param player the receiver of the patch notes
	 * @param player_info the information of the player
	 */
	static void printPatchNotes(Player player, PlayerData player_info)
	{
		// Iterates through all infos to see if the player needs to know about it
		for (VersionData version_info : Main.bf.versions)
			// Checks if the player doesn't know about the version info
			if (!(version_info.version <= player_info.version))
			{
				// Sends the info to the player
				player.sendMessage(" \n [BF] " + Main.bf.var.title + "-Version " + version_info.version + " Update-"
						+ ChatColor.RESET + "\n \n" + version_info.info);

				// Updates the player's info
				player_info.version = version_info.version;
			}
	}
}
