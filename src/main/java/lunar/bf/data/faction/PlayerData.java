/*
 * Per-player record that pairs saved settings and faction membership with transient GUI and task
 * state. catchChat arms a chat prompt by setting catch_chat to an index on the next server tick.
 * pvpLog restarts a delayed task kept in ids[4] that ends the pvp log after the world's pvp_timer
 * ticks. Transient fields are not serialized, and their initializers do not run on
 * deserialization, so they come back as null, zero or false.
 */
package lunar.bf.data.faction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.Data;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldPlayerData;
import lunar.bf.events.join.ChunkBorder;
import lunar.bf.events.join.FactionParticle;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.panels.MainPanel;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlayerData implements Serializable
{
	private static final long serialVersionUID = -184914991886943814L;
	
	public Data<UUID> data;
	public Long faction_role = null;
	public Long faction_id = null;
	public Long age = null;
	/**
	 * Slot 4 holds the pvp log task; a null slot means no task id is stored.
	 */
	public transient Integer ids[] = new Integer[8]; // scheduled task ids, 4: pvplog timer
	public int catch_chat = -1;
	public transient List<FactionParticle> roles = new ArrayList<FactionParticle>();
	public transient List<ChunkBorder> borders = new ArrayList<ChunkBorder>();
	public boolean remember_last = false, tips = true, border_msgs = true, chat = false;
	public List<String> mail = new ArrayList<String>();
	
	//GUI
	public transient Panel last_panel = new MainPanel();
	public transient List<PanelInfoData> previous_panels = new ArrayList<PanelInfoData>();
	public transient long home_cooldown = 0, panel_area_id = 0, panel_role_id = 0, pvp_log = 0;
	public transient UUID panel_world_id = null;
	public transient int panel_lists_id = -1;
	public transient boolean inside_prot = false, cancel_back_update = false, isPanelLoading = false;
	public transient AllianceData alliance = null;
	public transient String panel_adv_id = "", var = "", block_prot_id = "", search_list_parameter = "";
	/**
	 * The three placeholder factions use id -2 and empty roles. Arrays.asList is wrapped in an
	 * ArrayList so roles can still be added.
	 */
	public transient FactionData faction = new FactionData(new Data<>(-2L, ""), new ArrayList<>(Arrays.asList(new RoleData[] {})), new int[] {-1,-1,-1,-1}),
			                     other_faction = new FactionData(new Data<>(-2L, ""), new ArrayList<>(Arrays.asList(new RoleData[] {})), new int[] {-1,-1,-1,-1}),
			                     mail_faction = new FactionData(new Data<>(-2L, ""), new ArrayList<>(Arrays.asList(new RoleData[] {})), new int[] {-1,-1,-1,-1});
	public transient List<HomeData> homes = new ArrayList<HomeData>();
	
	//Settings
	public boolean border_particles = true, teammates_particles = true;
	public int particles_range = 1, particles_density = 2;
	public float particles_size = 0.8F, particles_speed = 0.025F;
	public transient float pc = 0;
	public int sound_volume = 8;
	
	public float ccs = 0, version = 0;
	public boolean grief = false, auto = false, map_auto_rotation = true;
	public transient boolean warn = false, particle_warn = false, panel_warn = false;
	
	public List<Long> faction_invites = new ArrayList<Long>();
	public List<WorldPlayerData> world_info = new ArrayList<WorldPlayerData>();
	
	public int lines_size = 3, max_lines = 4;
	
	public PlayerData(Data<UUID> data)
	{
		this.data = data;
	}
	
	public void catchChat(Player player, int catch_index, String msg)
	{
		// While a prompt is armed, a new request only gets a warning and catch_chat keeps its old
		// index.
		if(catch_chat != -1)
		{player.sendMessage(Main.bf.var.warn_color + "You're already doing an action!"); return;}
		
		// The state change, inventory close and message run later in a scheduler task on the
		// server thread, not inside this call.
		Bukkit.getScheduler().runTask(Main.inst, new Runnable()
		{@Override
			public void run()
			{
				catch_chat = catch_index;
				player.closeInventory();
				player.sendMessage(Main.bf.var.info_color + "Type in the chat " + ChatColor.RESET + msg + "\n" + Main.bf.var.info_color + "Type" + ChatColor.RESET + " cancel " + Main.bf.var.info_color + "to cancel this action!");
			}
		});
	}
	
	public void pvpLog(Player player, WorldData world_info)
	{
		PlayerData player_info = this;
		// The "now pvp logged" message shows only when no slot-4 timer is active and the world
		// enables pvp_msgs, so a repeat hit restarts the timer silently. pvp_timer is in ticks:
		// 300 shows as 15 seconds.
		if(!MSmith.isPlayerTaskActive(player_info, 4) && world_info.pvp_msgs)
		  player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.bf.var.info_color + "You are now pvp logged for " + ChatColor.RESET + (Mathf.round(world_info.pvp_timer/20.0, 3)) + Main.bf.var.info_color + " seconds!"));
	    // The old slot-4 task is stopped before ids[4] is overwritten below; otherwise its id
	    // would be lost while it still runs.
	    MSmith.stopPlayerTask(player_info, 4);
	    // Records when the pvp log started, in milliseconds.
	    player_info.pvp_log = System.currentTimeMillis();
		player_info.ids[4] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {public void run() {
		// On expiry the slot is cleared before the message is sent.
		player_info.ids[4] = null;
		if(world_info.pvp_msgs) player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.bf.var.info_color + "You aren't pvp logged anymore"));
		}}, world_info.pvp_timer);
	}
	
}
