/*
 * Runs a two-faction alliance through the string states "requesting", "pending", "accepted" and
 * "denied". Each player holds a draft of the alliance, and a copy of it goes into the shared
 * Main.bf.alliances list. update draws the buttons for the state it finds, and _handle reacts to a
 * click by the clicked item's material. Scheduled tasks undo or drop a request that is still
 * unanswered after 60 seconds. removeAllianceRequest deletes a listed alliance only while its
 * status still matches the one the caller expects.
 */
package lunar.bf.panels.faction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.functions.Mathf;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.general.ListsPanel;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class AllyPanel extends Panel {
	/**
	 * One shared panel instance, titled "Alliance".
	 */
	public static AllyPanel inst = new AllyPanel("Alliance");

	public AllyPanel(String title) {
		super("31", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), title, "f", 36);
	}

	@Override
	protected void load() {
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info,
			int world_index, InventoryClickEvent e) {
		// Without an alliance draft there is nothing to act on, so the click is reported as not
		// handled.
		if (player_info.alliance == null)
			return false;
		AllianceData alliance = player_info.alliance;

		// Appended to both sides' messages; the 60 seconds matches the 20 * 60 tick delay of the
		// scheduled tasks below, since the scheduler runs 20 ticks per second.
		final String request_msg = "\nThe request will expire in" + ChatColor.RESET + " 60 " + Main.bf.var.info_color
				+ "seconds!";

		// A non-null result is treated as the alliance already being in the shared list, and every
		// branch below checks it before changing anything.
		AllianceData alliance_info = alliance.get();
		FactionData faction;
		FactionData fw_info;

		switch (type) {
		case APPLE: {
			// select duration to send request

			if (!alliance.status.equals("requesting"))
				return true;

			// Once the request is listed its duration can no longer be picked, so the player is
			// sent back to the previous panel.
			if (alliance_info != null) {
				player_info.last_panel.open(player, player_info, world_index);
				return true;
			}

			new NumberPanel("f", type, 1.0).open(player, player_info, world_index);
			break;
		}
		

			// create alliance

		case WHITE_TULIP: {
			if (alliance.status.equals("requesting")) {
				// send alliance request
				if (alliance_info != null) {
					player_info.last_panel.open(player, player_info, world_index);
					return true;
				}

				// The status is set on the draft before the copy is made, so the listed entry
				// starts as "pending".
				player_info.alliance.status = "pending";

				Main.bf.alliances.add(new AllianceData(player_info.alliance));

				// Index 0 is the sending faction and index 1 the receiving one, which is why the
				// accept and deny branches below refuse clicks from index 0.
				faction = MSmith.get(Main.bf.factions, alliance.faction_ids[0], 0);
				fw_info = MSmith.get(Main.bf.factions, alliance.faction_ids[1], 0);
				if (faction != null && fw_info != null) {
					MSmith.sendInfoToFaction(faction,
							Main.bf.var.info_color + "Alliance request sent to" + ChatColor.RESET + " - "
									+ fw_info.getFullName() + Main.bf.var.info_color + request_msg,
							false);
					MSmith.sendInfoToFaction(fw_info,
							faction.getFullName() + ChatColor.RESET + " - " + Main.bf.var.info_color
									+ "wants to make an alliance!" + request_msg,
							false);

					// After 1200 ticks (60 s) both factions are looked up again, since either may
					// be gone by then. The "pending" argument means a request that was accepted in
					// the meantime is left alone.
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
						public void run() {
							FactionData faction = MSmith.get(Main.bf.factions, alliance.faction_ids[0], 0);
							FactionData fw_info = MSmith.get(Main.bf.factions, alliance.faction_ids[1], 0);
							if (faction == null || fw_info == null)
								return;
							// drop the request if it is still pending
							removeAllianceRequest(faction, fw_info, alliance, true, "pending");
						}
					}, 20 * 60 * 1);
					// The close is deferred to a scheduler task rather than done inside the click
					// handling.
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
				} else {
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
					return true;
				}
			} else if (player_info.alliance.status.equals("pending")) {
				// accept the pending request
				if (alliance_info == null || !alliance_info.status.equals("pending")) {
					player_info.last_panel.open(player, player_info, world_index);
					return true;
				}
				// The sender clicking accept only closes the panel; only the receiving faction can
				// accept.
				if (Long.compare(alliance_info.faction_ids[0], faction_info.data.getID()) == 0) {
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
					return true;
				}

				// The listed entry is changed in place, and the time stamp marks the start of the
				// duration that update counts down from.
				alliance_info.status = "accepted";
				alliance_info.time = System.currentTimeMillis();

				faction = MSmith.get(Main.bf.factions, alliance_info.faction_ids[0], 0);
				fw_info = MSmith.get(Main.bf.factions, alliance_info.faction_ids[1], 0);
				if (faction != null && fw_info != null) {
					MSmith.sendInfoToFaction(faction, Main.bf.var.info_color + "Request accepted! "
							+ "Alliance created with" + ChatColor.RESET + " - " + fw_info.getFullName(), false);
					MSmith.sendInfoToFaction(fw_info, Main.bf.var.info_color + "Alliance created with" + ChatColor.RESET
							+ " - " + faction.getFullName(), false);

					// With "homes" access, each sender home whose name matches a receiver home
					// gets its faction tag as a prefix, as does the receiver's. Example: both have
					// "base" and the tags are A and B, so they become "[A]base" and "[B]base".
					// Each faction's message lists its renames as "old -> new |" pairs.
					if (alliance_info.access.contains("homes")) {
						String faction_new_homes = Main.bf.var.info_color + "The following" + ChatColor.RESET
								+ " homes " + Main.bf.var.info_color + "were renamed because of the alliance ("
								+ ChatColor.RESET + "from " + Main.bf.var.info_color + "->" + ChatColor.RESET + "to"
								+ Main.bf.var.info_color + "):";
						String fw_new_homes = faction_new_homes;
						HomeData home;
						boolean homes_detected = false;
						for (HomeData hw : fw_info.homes) {
							home = MSmith.get(faction.homes, hw.data.getName(), 1);
							if (home != null) {
								faction_new_homes += ChatColor.RESET + " " + home.data.getName() + Main.bf.var.info_color
										+ " -> ";
								home.data.setName("[" + faction.tag + "]" + home.data.getName());
								faction_new_homes += ChatColor.RESET + home.data.getName() + Main.bf.var.info_color
										+ " | ";
								fw_new_homes += ChatColor.RESET + " " + hw.data.getName() + Main.bf.var.info_color
										+ " -> ";
								hw.data.setName("[" + fw_info.tag + "]" + hw.data.getName());
								fw_new_homes += ChatColor.RESET + hw.data.getName() + Main.bf.var.info_color + " | ";
								homes_detected = true;
							}
						}
						// The rename messages go out only if at least one name clashed.
						if (homes_detected) {
							MSmith.sendInfoToFaction(faction, faction_new_homes, false);
							MSmith.sendInfoToFaction(fw_info, fw_new_homes, false);
						}
					}
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
				} else {
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
					return true;
				}
			}
			break;
		}
		case WITHER_ROSE: {
			if (alliance.status.equals("pending")) {
				// deny request
				if (alliance_info == null || !alliance_info.status.equals("pending")) {
					player_info.last_panel.open(player, player_info, world_index);
					return true;
				}
				// The sender cannot deny its own request; the click is consumed without closing
				// the panel.
				if (Long.compare(alliance_info.faction_ids[0], faction_info.data.getID()) == 0)
					return true;

				faction = MSmith.get(Main.bf.factions, alliance_info.faction_ids[0], 0);
				fw_info = MSmith.get(Main.bf.factions, alliance_info.faction_ids[1], 0);
				if (faction != null && fw_info != null) {
					// The "pending" check in removeAllianceRequest keeps an entry that has already
					// moved on from being removed.
					removeAllianceRequest(faction, fw_info, alliance_info, false, "pending");
					MSmith.sendInfoToFaction(faction,
							Main.bf.var.info_color + "Alliance request sent to" + ChatColor.RESET + " - "
									+ fw_info.getFullName() + ChatColor.RESET + " - " + Main.bf.var.info_color
									+ " was denied!",
							false);
					MSmith.sendInfoToFaction(fw_info, faction.getFullName() + ChatColor.RESET + " - "
							+ Main.bf.var.info_color + "alliance request denied!", false);
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
				} else {
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
					return true;
				}
			} else if (alliance.status.equals("accepted")) {

				// request to cancel alliance
				if (alliance_info == null || !alliance_info.status.equals("accepted")) {
					player_info.last_panel.open(player, player_info, world_index);
					return true;
				}
				// The ids are swapped so that index 0 is always the faction asking to cancel. The
				// "denied" branch and update rely on this order to tell requester from confirmer.
				if (Long.compare(alliance_info.faction_ids[1], faction_info.data.getID()) == 0) {
					long temp = alliance_info.faction_ids[1];
					alliance_info.faction_ids[1] = alliance_info.faction_ids[0];
					alliance_info.faction_ids[0] = temp;
				}

				// "denied" here means a cancellation is awaiting the other faction's confirmation.
				alliance_info.status = "denied";

				// After 60 s, an entry still in "denied" goes back to "accepted" and both factions
				// are told that the cancel request expired. An entry already removed by a
				// confirmed cancellation is skipped.
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
					public void run() {
						AllianceData allw_info = alliance_info.get();
						if (allw_info == null || !allw_info.status.equals("denied")) {
							return;
						}
						allw_info.status = "accepted";
						String expired_msg = Main.bf.var.info_color + "The request to cancel the" + ChatColor.RESET
								+ " alliance " + Main.bf.var.info_color + "has expired!";

						FactionData faction = MSmith.get(Main.bf.factions, alliance.faction_ids[0], 0);
						FactionData fw_info = MSmith.get(Main.bf.factions, alliance.faction_ids[1], 0);
						if (faction == null || fw_info == null)
							return;

						MSmith.sendInfoToFaction(faction, expired_msg, false);
						MSmith.sendInfoToFaction(fw_info, expired_msg, false);
					}
				}, 20 * 60 * 1);

				faction = MSmith.get(Main.bf.factions, alliance_info.faction_ids[0], 0);
				fw_info = MSmith.get(Main.bf.factions, alliance_info.faction_ids[1], 0);

				if (faction != null && fw_info != null) {
					MSmith.sendInfoToFaction(faction, fw_info.getFullName() + ChatColor.RESET + " - "
							+ Main.bf.var.info_color + " request to cancel the alliance sent!" + request_msg, false);
					MSmith.sendInfoToFaction(fw_info, faction.getFullName() + ChatColor.RESET + " - "
							+ Main.bf.var.info_color + " wants to cancel the alliance!" + request_msg, false);
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
				} else {
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
					return true;
				}
			} else if (alliance.status.equals("denied")) {
				// confirm the cancellation of the alliance
				if (alliance_info == null || !alliance_info.status.equals("denied")) {
					player_info.last_panel.open(player, player_info, world_index);
					return true;
				}
				// The faction that asked to cancel cannot confirm it; the other faction must.
				if (Long.compare(alliance_info.faction_ids[0], faction_info.data.getID()) == 0)
					return true;

				faction = MSmith.get(Main.bf.factions, alliance_info.faction_ids[0], 0);
				fw_info = MSmith.get(Main.bf.factions, alliance_info.faction_ids[1], 0);
				if (faction != null && fw_info != null) {
					// Removes the alliance only if it is still in "denied"; expired is false, so
					// no expiry message is sent.
					removeAllianceRequest(faction, fw_info, alliance_info, false, "denied");
					MSmith.sendInfoToFaction(faction, Main.bf.var.info_color + "Alliance with" + ChatColor.RESET
							+ " - " + fw_info.getFullName() + ChatColor.RESET + " - " + Main.bf.var.info_color
							+ "cancelled!", false);
					MSmith.sendInfoToFaction(fw_info,
							Main.bf.var.info_color + "Alliance with" + ChatColor.RESET + " - " + faction.getFullName()
									+ ChatColor.RESET + " - " + Main.bf.var.info_color + "cancelled!",
							false);
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
				} else {
					Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
						public void run() {
							player.closeInventory();
						}
					});
					return true;
				}
			}
			break;
		}
		// Opens the list panel in which the alliance's access entries are edited.
		case WARPED_FUNGUS: {
			new ListsPanel("Alliance Accesses", "f", player_info, "allianceAccesses", 1).open(player, player_info,
					world_index);
			break;
		}
		default:
			// Any other material is not a button of this panel.
			return false;
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		if (player_info.alliance == null)
			return false;
		AllianceData alliance = player_info.alliance;
		// The listed copy is preferred, so the panel shows changes made by the other faction, such
		// as acceptance or a cancel request.
		AllianceData alliance_info = alliance.get();
		if (alliance_info != null) // in case alliance already on the list, update new data
			alliance = alliance_info;

		String alliance_status = null;
		// When _period is null this reads "null"; it is replaced with "PERMANENT" further down.
		String alliance_duration = alliance._period + "";
		ItemStack deny_item = null;
		// An unknown status leaves the panel undrawn and returns false.
		switch (alliance.status) {
		case "requesting":
			alliance_status = Main.bf.var.info_color + "Send Request";
			break;
		case "pending":
			alliance_status = Main.bf.var.info_color + "Accept Request";
			deny_item = CustomItem.create(new ItemStack(Material.WITHER_ROSE, 1), ChatColor.RED + "Deny Request", null);
			break;
		case "accepted":
			deny_item = CustomItem.create(new ItemStack(Material.WITHER_ROSE, 1), ChatColor.RED + "Request to Cancel the Alliance",
					null);
			break;
		case "denied":
			// After the swap in _handle, index 0 is the faction that asked to cancel, so it sees a
			// waiting label while the other faction sees the confirm button.
			if (Long.compare(alliance.faction_ids[0], faction_info.data.getID()) == 0)
				deny_item = CustomItem.create(new ItemStack(Material.WITHER_ROSE, 1),
						Main.bf.var.warn_color + "Waiting for the Alliance to be cancelled", null);
			else
				deny_item = CustomItem.create(new ItemStack(Material.WITHER_ROSE, 1), ChatColor.RED + "Cancel Alliance",
						null);
			break;
		default:
			return false;
		}

		if (alliance.status.equals("accepted") || alliance.status.equals("denied")) {
			alliance_status = Main.bf.var.info_color + "Alliance Accepted";
			if (alliance._period != null) {
				// Remaining hours are the period minus the elapsed milliseconds divided by
				// 3,600,000, rounded to 3 places. Example: a 24-hour period accepted 90 minutes
				// ago gives 24 - 5,400,000 / 3,600,000 = 22.5.
				alliance_duration = Mathf.round(alliance._period - (System.currentTimeMillis() - alliance.time) / 3600000.0, 3) + "";
			}
		}
		// Slot 10 holds the tulip that _handle treats as send or accept, with a note that
		// alliances turn off pvp between the two factions.
		if (alliance_status != null)
			inv.setItem(10, CustomItem.create(new ItemStack(Material.WHITE_TULIP, 1), alliance_status, new ArrayList<>(Arrays.asList(
					CustomItem.separator, Main.bf.var.info_color + "Alliances disable pvp between the factions involved!"))));

		// Slot 11 is cleared when the state has no rose button, so a button from an earlier state
		// does not stay behind.
		if (deny_item != null)
			inv.setItem(11, deny_item);
		else
			inv.setItem(11, null);
		
		if (alliance._period == null)
			alliance_duration = "PERMANENT";
		
		// alliance duration
		inv.setItem(13, CustomItem.create(new ItemStack(Material.APPLE, 1),
				Main.bf.var.info_color + "Alliance Duration (Hours): " + ChatColor.WHITE + alliance_duration, null));

		// alliance accesses
		List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		// The access entries are added as description lines after the separator.
		desc.addAll(MSmith.dividedString(player_info, alliance.access,
				Main.bf.var.info_color + "->", true));

		inv.setItem(14,
				CustomItem.create(new ItemStack(Material.WARPED_FUNGUS, 1), Main.bf.var.info_color + "Alliance Accesses",
						desc));

		// The slots filled here (10, 11, 13, 14) hold the materials that _handle switches on.
		return true;
	}

	

	/**
	 * Used by the 60-second timer (expired true) and by the deny and confirm-cancel branches
	 * (expired false). isContained gives -1 when the alliance is not listed, and the status check
	 * stops it from removing an entry that moved on, such as a pending request accepted before its
	 * timer ran. Only the expired path tells both factions.
	 */
	void removeAllianceRequest(FactionData faction, FactionData fw_info, AllianceData alliance, boolean expired,
			String status) {
		int alliance_index = alliance.isContained();
		if (alliance_index == -1)
			return;
		if (!Main.bf.alliances.get(alliance_index).status.equals(status))
			return;

		Main.bf.alliances.remove(alliance_index);

		if (!expired)
			return;
		String expired_msg = Main.bf.var.info_color + "The" + ChatColor.RESET + " alliance " + Main.bf.var.info_color
				+ "request has expired!";
		MSmith.sendInfoToFaction(faction, expired_msg, false);
		MSmith.sendInfoToFaction(fw_info, expired_msg, false);
	}
}
