/*
 * Implements the CC point subcommands bank, add and give, which a dispatcher calls with the raw
 * arguments, the sender, and the caller's player and world records. Each method runs a chain of
 * guard checks, and each guard replies with a message and returns early before any balance is read
 * or changed. A player record with no world record is refused outright. Both records being null (a
 * non-player sender) passes through, and a null sender simply receives no messages. Targets are
 * looked up by lowercased name in Main.bf.players and must also be online under their display
 * name.
 */
package lunar.bf.cmds.cc;

import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CC_Cmds
{
	/**
	 * With only the subcommand given, shows the caller's own balance; with a name in args[1],
	 * shows that online player's balance. Looking up others needs bf.info, but viewing your own
	 * does not.
	 */
	public static void bank (CommandSender sender, String[] args, PlayerData plr_info, WorldData w_info)
	{
		PlayerData plw_info;

		if (plr_info != null && w_info == null)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!");
			return;
		}

		// A non-player sender reaches here with plr_info null, so "/cc bank" alone from the
		// console gets the ic message instead of a balance.
		if (args.length == 1)
		{
			if (plr_info == null)
			{
				if (sender != null)
					sender.sendMessage(Main.bf.var.ic);
				return;
			}
			if (sender != null)
				sender.sendMessage(Main.bf.var.info_color + "Your CC points: " + ChatColor.RESET + plr_info.ccs);
		}
		else
		{
			// A false result from checkMaxLength aborts the command. It has already been given the
			// sender to reply to.
			if (MSmith.checkMaxLength(sender, 2, args.length) == false) return;
		
			if (sender != null && sender.hasPermission("bf.info") == false)
			{
				sender.sendMessage(Main.bf.var.nep);
				return;
			}

			plw_info = MSmith.get(Main.bf.players, args[1].toLowerCase(), 1);
			if (plw_info == null)
			{
				if (sender != null)
					sender.sendMessage(args[1] + Main.bf.var.nf);
				return;
			}

			Player plw = Bukkit.getPlayer(plw_info.data.display);
			if (plw == null)
			{
				if (sender != null)
					sender.sendMessage(plw_info.data.display + Main.bf.var.nf);
				return;
			}
			if (sender != null)
				sender.sendMessage(plw_info.data.display + Main.bf.var.info_color + " - CC's: " + ChatColor.RESET + plw_info.ccs);
		}
	}

	/**
	 * Credits n points to the caller, or to the online player named in args[2], and needs bf.cc.
	 * Only NaN and infinity are rejected, so zero and negative amounts pass through, and "add -5"
	 * lowers a balance by 5.
	 */
	public static void add (CommandSender sender, String[] args, PlayerData plr_info, WorldData w_info)
	{
		PlayerData plw_info;

		if (plr_info != null && w_info == null)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!");
			return;
		}

		if (sender != null && sender.hasPermission("bf.cc") == false)
		{
			sender.sendMessage(Main.bf.var.nep);
			return;
		}

		if (args.length == 1)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.nm);
			return;
		}

		float n;
		try
		{
			// Float.valueOf accepts text such as "NaN" and "Infinity" without throwing, which is
			// why the check below is still needed.
			n = Float.valueOf(args[1]);
		}
		catch (NumberFormatException e)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.in);
			return;
		}

		if (Float.isNaN(n) || Float.isInfinite(n))
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.in);
			return;
		}

		if (args.length == 2)
		{
			if (plr_info == null)
			{
				if (sender != null)
					sender.sendMessage(Main.bf.var.ic);
				return;
			}
			// The own-account branch falls through to the shared update at the end of the method.
			plw_info = plr_info;
			if (sender != null)
				sender.sendMessage(Main.bf.var.info_color + "You added " + ChatColor.RESET + n + Main.bf.var.info_color + " CC(s) to your CC bank!");
		}
		else
		{
			if (MSmith.checkMaxLength(sender, 3, args.length) == false) return;

			plw_info = MSmith.get(Main.bf.players, args[2].toLowerCase(), 1);
			if (plw_info == null)
			{
				if (sender != null)
					sender.sendMessage(args[2] + Main.bf.var.nf);
				return;
			}

			Player plw = Bukkit.getPlayer(plw_info.data.display);
			if (plw == null)
			{
				if (sender != null)
					sender.sendMessage(plw_info.data.display + Main.bf.var.nf);
				return;
			}
			if (sender != null)
				sender.sendMessage(Main.bf.var.info_color + "Added " + ChatColor.RESET + n + Main.bf.var.info_color + " CC(s) to " + ChatColor.RESET + plw_info.data.display + Main.bf.var.info_color + " CC bank!");
			plw.sendMessage(Main.bf.var.info_color + "Received " + ChatColor.RESET + n + Main.bf.var.info_color + " CC(s)!");
		}
		// The balance changes only after every guard in either branch has passed and the messages
		// are sent.
		plw_info.ccs += n;
	}

	/**
	 * Moves n points from the caller to the online player named in args[2]. The amount must be
	 * finite and strictly positive, and a target name is required.
	 */
	public static void give (CommandSender sender, String[] args, PlayerData plr_info, WorldData w_info)
	{
		PlayerData plw_info;

		if (plr_info != null && w_info == null)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!");
			return;
		}

		if (args.length == 1)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.nm);
			return;
		}

		float n;
		try
		{
			n = Float.valueOf(args[1]);
		}
		catch (NumberFormatException e)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.in);
			return;
		}
		if (Float.isNaN(n) || Float.isInfinite(n) || n <= 0.0f)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.in);
			return;
		}

		if (args.length == 2)
		{
			if (sender != null)
				sender.sendMessage(Main.bf.var.pnm);
			return;
		}
		else
		{
			if (MSmith.checkMaxLength(sender, 3, args.length) == false) return;

			plw_info = MSmith.get(Main.bf.players, args[2].toLowerCase(), 1);
			if (plw_info == null)
			{
				if (sender != null)
					sender.sendMessage(args[2] + Main.bf.var.nf);
				return;
			}

			Player plw = Bukkit.getPlayer(plw_info.data.display);
			if (plw == null)
			{
				if (sender != null)
					sender.sendMessage(plw_info.data.display + Main.bf.var.nf);
				return;
			}

			// A player sender with no record is refused here. A non-player sender also has a null
			// record but continues, so it credits the target without any debit.
			if (sender instanceof Player && plr_info == null)
			{
				sender.sendMessage(Main.bf.var.ic);
				return;
			}

			// A caller may give exactly their whole balance, since only a balance strictly below n
			// is refused. With a balance of 10, "give 10" leaves 0, while "give 10.5" is refused.
			if (plr_info != null && plr_info.ccs < n)
			{
				sender.sendMessage(Main.bf.var.warn_color + "Not enough CCs!");
				return;
			}

			if (sender != null)
				sender.sendMessage(Main.bf.var.info_color + "You gave " + ChatColor.RESET + n + Main.bf.var.info_color + " CC(s) to " + ChatColor.RESET + plw_info.data.display + Main.bf.var.info_color + " CC bank!");
			plw.sendMessage(Main.bf.var.info_color + "Received " + ChatColor.RESET + n + Main.bf.var.info_color + " CC(s) from " + ChatColor.RESET + sender.getName());

			// Credit and debit happen together after every check. With balances of 10 and 3,
			// giving 4 leaves 6 and 7.
			plw_info.ccs += n;
			if (plr_info != null) plr_info.ccs -= n;
		}
	}
}
