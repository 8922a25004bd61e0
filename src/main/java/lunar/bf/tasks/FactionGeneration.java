/*
 * Builds a new faction for a player over several server ticks. On each run of a repeating task,
 * one role from the default faction template is copied with a fresh ID. Once every role is copied,
 * the faction is assembled, the player is put into its first role, the ccs cost is deducted, and
 * the faction is added to the global list. The player's draft faction, which supplied desc and
 * is_public, is then reset. Finally the player gets a confirmation, optional tips and a clickable
 * /f info link.
 */
package lunar.bf.tasks;

import static java.util.Arrays.asList;
import static net.md_5.bungee.api.ChatColor.UNDERLINE;
import static net.md_5.bungee.api.chat.ClickEvent.Action.RUN_COMMAND;
import static net.md_5.bungee.api.chat.HoverEvent.Action.SHOW_TEXT;
import static org.bukkit.Bukkit.getScheduler;

import java.util.ArrayList;
import java.util.List;

import lunar.bf.data.Data;
import lunar.bf.data.IDs;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.listeners.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class FactionGeneration
{
	int id;
	/**
	 * Count of template roles copied so far; it is never reset, so each instance drives one start
	 * call.
	 */
	int index = 0;

	public void start(Player player, PlayerData player_info, String[] args, String tag, String msg, String color, float ccs, int[] max)
	{
		List<RoleData> roles = new ArrayList<>();
		// The task runs every tick, starting at once, so a template with 3 roles is copied on runs
		// 1 to 3 and the faction is built on run 4.
		id = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					if(index < Main.bf.default_faction.roles.size())
					{
						RoleData role = Main.bf.default_faction.roles.get(index++);
						// The command and access lists are copied into new ArrayLists, so editing
						// this faction's roles leaves the template's lists untouched; display and
						// color are passed as they are.
						roles.add(new RoleData(new Data<>(IDs.generate(), role.data.display), role.color, new ArrayList<>(role.cmds_allowed), new ArrayList<>(role.access_allowed)));
					}
					else
					{
						FactionData faction_info = new FactionData(new Data<>(IDs.generate(), msg), roles, max);
						faction_info.tag = tag;
						faction_info.color = color;
						faction_info.desc = player_info.faction.desc;
						faction_info.is_public = player_info.faction.is_public;
			
						List<RoleData> r = faction_info.roles;
						// The first role in the list is treated as the top role: the creator is
						// added to its players and it becomes their faction_role.
						r.get(0).players.add(player_info.data.getID());
				
						player_info.faction_id = faction_info.data.getID();
						player_info.faction_role = r.get(0).data.getID();
						// The cost is taken from the player's ccs balance with no check here that
						// the balance covers it.
						player_info.ccs -= ccs;
				
						Main.bf.factions.add(faction_info);
						// Replaces the player's draft faction with a placeholder holding ID -2, an
						// empty name, no roles and a clone of the global max array.
						player_info.faction = new FactionData(new Data<>(-2L, ""), asList(), Main.bf.max.clone());
				
						player.sendMessage(Main.bf.var.info_color+"Faction created"+ChatColor.RESET+" - "+(faction_info.getFullName()));
						if(player_info.tips)
						{
							player.sendMessage(Main.bf.var.info_color+"["+ChatColor.RESET+"Tip"+Main.bf.var.info_color+"] "+
								"Place a"+ChatColor.RESET+" - "+ChatColor.GREEN+"green"+ChatColor.RESET+" - "+Main.bf.var.info_color+"banner on a chunk to claim it!\n"+
								"Place a"+ChatColor.RESET+" - "+ChatColor.RED+"red"+ChatColor.RESET+" - "+Main.bf.var.info_color+"banner on a chunk to abandon it!\n"+
								"Type"+ChatColor.RESET+" /f invite <PlayerName> "+Main.bf.var.info_color+"to invite someone to your faction!\n"+
								"Type"+ChatColor.RESET+" /f panel "+Main.bf.var.info_color+"and go to the"+ChatColor.RESET+" faction info "+Main.bf.var.info_color+"section to see and edit any faction information!");
						}
						TextComponent message = new TextComponent(UNDERLINE+"Click here to see the faction information");
						message.setClickEvent(new ClickEvent(RUN_COMMAND, "/f info"));
						message.setHoverEvent(new HoverEvent(SHOW_TEXT, new Text("/f info")));
						player.spigot().sendMessage(message);
				
						// The spending line is shown only for a nonzero cost.
						if(ccs != 0) player.sendMessage(ccs+Main.bf.var.info_color+" CC(s) spent!");

						// Cancelling here runs only on the build branch, so the task stops right
						// after the faction is created.
						getScheduler().cancelTask(id);
					}
				}
			}, 0, 1);
	}
}
