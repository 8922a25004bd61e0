/*
 * Registers a Bukkit command whose first argument selects the bank, give or add handler in
 * CC_Cmds. Before dispatch, execute resolves a player sender's player and world records and checks
 * world access through MSmith.isCmdAcessible. Unknown subcommands get a usage hint. Tab completion
 * only serves players in worlds that have a record. It offers subcommand names filtered by
 * permission and world access, then either a number placeholder or the names of online players
 * that have a record.
 */
package lunar.bf.cmds.cc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

public class CC_Handler extends BukkitCommand
{
	public CC_Handler (String name)
	{
		super(name);
		description = "BF currency base command.";
		usageMessage = Main.bf.var.warn_color + "Type " + ChatColor.RESET + "/" + name + Main.bf.var.aa2;
		// The command itself has no permission, so permission checks happen per subcommand inside
		// CC_Cmds.
		setPermission(null);
		setAliases(new ArrayList<String>());
	}

	public boolean execute (@Nonnull CommandSender sender, @Nonnull String alias, @Nonnull String[] args)
	{
		// A bare "/cc" lists the three subcommands instead of being treated as an error.
		if (args.length == 0)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.title_arguments + "Bank (<PlayerName>):" + Main.bf.var.info_color + " Shows the player current CC's!" + ChatColor.RESET +
									"\nAdd <Number> (<PlayerName>):" + Main.bf.var.info_color + " Adds the number of CC's to the player's bank!" + ChatColor.RESET +
									"\nGive <Number> (<PlayerName>):" + Main.bf.var.info_color + " Gives a number of CC's from your bank to the player's bank!");
			return true;
		}
		
		String cmd_name = args[0].toLowerCase();
		Player player = null;
		PlayerData plr_info = null;
		WorldData w_info = null;
		
		// Only player senders get records looked up. Console senders reach CC_Cmds with both
		// records null, which the handlers treat as the non-player path.
		if (sender instanceof Player)
		{
			player = (Player) sender;
			plr_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
			w_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
			// The command is blocked per world before dispatch. This check also runs for unknown
			// subcommand names, before the usage hint.
			if (MSmith.isCmdAcessible(w_info, cmd_name, player) == false) return true;
		}
		
		switch (cmd_name)
		{
			case "bank": CC_Cmds.bank(sender, args, plr_info, w_info); return true;
			case "give": CC_Cmds.give(sender, args, plr_info, w_info); return true;
			case "add": CC_Cmds.add(sender, args, plr_info, w_info); return true;
		}
		sender.sendMessage(Main.bf.var.aa1 + "cc" + Main.bf.var.aa2);
		return true;
	}

	public List<String> tabComplete (CommandSender sender, String alias, String[] args)
	{
		if (sender instanceof Player == false) return new ArrayList<String>();
		Player player = (Player) sender;
		WorldData w_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if (w_info == null) return new ArrayList<String>();

		if (args.length == 1)
		{
			List<String> cc_args = new ArrayList<String>(Arrays.asList("bank", "give"));
			if (player.hasPermission("bf.cc")) cc_args.add("add");

			for (int i = 0; i < cc_args.size(); i++)
			{
				// The index steps back after a removal so the element that shifted into slot i is
				// not skipped.
				if (MSmith.isCmdAcessible(w_info, cc_args.get(i).toLowerCase(), null) == false) cc_args.remove(i--);
			}
			return MSmith.getArgTabs(args, cc_args, 0);
		}

		switch (args[0].toLowerCase())
		{
			case "bank":
				// Name suggestions for bank follow the same bf.info rule that execute applies to
				// viewing another player's balance.
				if (args.length != 2 || player.hasPermission("bf.info") == false) break;
				List<String> i_args = new ArrayList<String>();
				for (Player plw : Bukkit.getOnlinePlayers())
				{
					String plw_name = plw.getName();
					PlayerData plw_info = MSmith.get(Main.bf.players, plw.getUniqueId(), 0);
					if (plw_info == null) continue;
					i_args.add(plw_name);
				}
				return MSmith.getArgTabs(args, i_args, 1);

			case "add":
				if (player.hasPermission("bf.cc") == false) return new ArrayList<String>();
				// falls through: "add" takes the same arguments as "give"
			case "give": return giveArgs(args);
		}
		return new ArrayList<String>();
	}

	/**
	 * Completes the shared argument layout of give and add: the amount at position 2 as a
	 * "<Number>" placeholder, then online players with a record at position 3. Any other position
	 * gets an empty list.
	 */
	public List<String> giveArgs (String[] args)
	{
		if (args.length == 2) return MSmith.getArgTabs(args, new ArrayList<String>(Arrays.asList("<Number>")), 1);
		if (args.length == 3)
		{
			List<String> i_args = new ArrayList<String>();
			for (Player plw : Bukkit.getOnlinePlayers())
			{
				String plw_name = plw.getName();
				PlayerData plw_info = MSmith.get(Main.bf.players, plw.getUniqueId(), 0);
				if (plw_info == null) continue;
				i_args.add(plw_name);
			}
			return MSmith.getArgTabs(args, i_args, 2);
		}
		return new ArrayList<String>();
	}
}
