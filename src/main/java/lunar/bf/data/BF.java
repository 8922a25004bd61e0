package lunar.bf.data;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.consts.Var;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.general.AdvData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.data.general.FactionSettingsData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.join.ChunkBorder;
import lunar.bf.events.join.FactionParticle;
import lunar.bf.events.join.JoinEvent;
import lunar.bf.listeners.Main;
import lunar.bf.panels.MainPanel;
import lunar.bf.reload.Load;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;
import lunar.bf.tasks.RepeatableTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class BF implements Serializable {
	
	private static final long serialVersionUID = 4877102693102040905L;
	
	public transient Integer reset_id;
	public transient HashMap<String,PlayerData> current_claim;
	
	public Var var = new Var();
	public boolean is_age_enabled = false;
	public double age = 72, age_timer = 72, death_timer = -1;
	
	public transient List<BlockProt> blocks_prot = new ArrayList<BlockProt>();
	
	public int[] max = new int[] {
			-1,
			-1,
			-1,
			-1 };
	public String[] cmds = new String[] {
			"world",
			"cc",
			"area",
			"faction" };
	
	public List<AdvData> adv_base = new ArrayList<AdvData>(Arrays.asList(
		new AdvData("Normal", 1, Arrays.asList(
				"nether/root",
				"story/root",
				"story/mine_stone",
				"story/upgrade_tools",
				"story/smelt_iron",
				"story/obtain_armor",
				"story/lava_bucket",
				"story/iron_tools",
				"story/deflect_arrow",
				"story/form_obsidian",
				"story/mine_diamond",
				"story/enter_the_nether",
				"story/shiny_gear",
				"story/enchant_item",
				"nether/find_fortress",
				"story/follow_ender_eye",
				"story/enter_the_end",
				"nether/get_wither_skull",
				"nether/obtain_blaze_rod",
				"end/find_end_city",
				"nether/summon_wither",
				"nether/brew_potion",
				"nether/create_beacon",
				"end/root",
				"end/kill_dragon",
				"end/enter_end_gateway",
				"adventure/root",
				"adventure/voluntary_exile",
				"adventure/kill_a_mob",
				"adventure/trade",
				"adventure/honey_block_slide",
				"adventure/ol_betsy",
				"adventure/sleep_in_bed",
				"adventure/throw_trident",
				"adventure/shoot_arrow",
				"adventure/whos_the_pillager_now",
				"adventure/very_very_frightening",
				"adventure/bullseye",
				"husbandry/root",
				"husbandry/safely_harvest_honey",
				"husbandry/breed_an_animal",
				"husbandry/tame_an_animal",
				"husbandry/fishy_business",
				"husbandry/silk_touch_nest",
				"husbandry/plant_seed",
				"husbandry/tactical_fishing",
				"nether/find_bastion",
				"nether/obtain_ancient_debris",
				"nether/obtain_crying_obsidian",
				"nether/distract_piglin",
				"nether/ride_strider",
				"nether/loot_bastion",
				"nether/use_lodestone",
				"nether/charge_respawn_anchor"
		)),
		
		new AdvData("Goal", 2, Arrays.asList(
				"story/cure_zombie_villager",
				"nether/create_full_beacon",
				"end/dragon_egg",
				"end/respawn_dragon",
				"end/dragon_breath",
				"end/elytra",
				"adventure/totem_of_undying",
				"adventure/summon_iron_golem"
		)),
		
		new AdvData("Challenge", 3, Arrays.asList(
				"nether/return_to_sender",
				"nether/fast_travel",
				"nether/uneasy_alliance",
				"nether/all_potions",
				"nether/all_effects",
				"end/levitate",
				"adventure/hero_of_the_village",
				"adventure/kill_all_mobs",
				"adventure/two_birds_one_arrow",
				"adventure/arbalistic",
				"adventure/adventuring_time",
				"adventure/sniper_duel",
				"husbandry/bred_all_animals",
				"husbandry/complete_catalogue",
				"husbandry/balanced_diet",
				"husbandry/break_diamond_hoe",
				"nether/netherite_armor",
				"nether/explore_nether",
				"adventure/bullseye", // also listed under "Normal"
				"husbandry/obtain_netherite_hoe"
		))));
	
	public List<WorldData> worlds = new ArrayList<WorldData>();
	public List<PlayerData> players = new ArrayList<PlayerData>();
	
	public List<FactionData> factions = new ArrayList<FactionData>();
	public FactionSettingsData faction_settings = new FactionSettingsData();
	public FactionData default_faction = null;
	
	static String data_file_name = "bf.ser";
	
	public void write(String folder) {
		try {
			File file = new File(folder + data_file_name);
			
			if (!file.exists()) {
				new File(folder).mkdirs();
				file.createNewFile();
			}
			
			YSmith.cleanFolder(new File(Main.bf.var.homes_folder));
			for (FactionData faction_info : factions) {
				for (HomeData home_info : faction_info.homes) {
					MSmith.writeFile(Main.bf.var.homes_folder + faction_info.data.getID() + "/" +
							home_info.data.getID() + ".txt", Arrays.asList(
									home_info.loc.getWorld().getUID().toString(),
									String.valueOf(home_info.loc.getX()),
									String.valueOf(home_info.loc.getY()),
									String.valueOf(home_info.loc.getZ())).iterator());
				}
			}
			
			FileOutputStream fileOut = new FileOutputStream(folder + data_file_name);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			
			out.writeObject(this);
			out.close();
			fileOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void load(String folder) {
		try {
			File file = new File(folder + data_file_name);
			
			if (!file.exists())
				write(folder);
			
			FileInputStream fileIn = new FileInputStream(folder + data_file_name);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			
			Main.bf = (BF) in.readObject();
			in.close();
			fileIn.close();
			
			Main.bf.current_claim = new HashMap<String,PlayerData>();
			for (FactionData faction_info : Main.bf.factions) {
				for (HomeData home_info : faction_info.homes) {
					List<String> lines = MSmith.readFile(Main.bf.var.homes_folder + faction_info.data.getID() + "/" +
							home_info.data.getID() + ".txt");
					if (lines.size() != 4) continue;
					
					World world = Bukkit.getWorld(UUID.fromString(lines.get(0)));
					if (world == null) continue;
					
					home_info.loc = new Location(world,
							Double.valueOf(lines.get(1)),
							Double.valueOf(lines.get(2)),
							Double.valueOf(lines.get(3)));
				}
			}
			
			for (PlayerData player_info :  Main.bf.players) {
				player_info.ids = new Integer[7];
				player_info.roles = new ArrayList<>();
				player_info.borders = new ArrayList<>();
				
				player_info.last_panel = MainPanel.inst;
				player_info.faction = new FactionData(new Data<Long>(-2l, ""), Arrays.asList(new RoleData[0]));
			}
			
			Load.permsAssets();
			List<String> basic_access = new ArrayList<String>(Arrays.asList(
					"build"));
			
			for (BlockProt prot : Main.bf.blocks_prot) {
				FactionCmds.all_access.add(prot.name);
				basic_access.add(prot.name);
			}
			
			List<String> warns = new ArrayList<String>();
			if (!Main.bf.worlds.isEmpty())
				for (int i = 0; i < Main.bf.worlds.size(); i++) {
					WorldData world_info = Main.bf.worlds.get(i);
					World world = Bukkit.getWorld(world_info.data.getID());
					
					if (world != null) {
						Load.assets(world_info.chunk_data);
						new RepeatableTask().home_particles(world, world_info);
						
						for (AreaData area : world_info.areas)
							Load.assets(area.chunk_data);
					} else {
						Main.bf.worlds.remove(i--);
					}
				}
			
			for (String w : warns)
				Bukkit.getLogger().info(ChatColor.DARK_RED + "World " + ChatColor.RESET + w +
					ChatColor.DARK_RED + " not found! BF isn't active in this world!");
			
			Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable() {
				@Override
				public void run() {
					for (PlayerData player_info : Main.bf.players) {
						Player player = Bukkit.getPlayer(player_info.data.getID());
						if (player == null) continue;
						
						World world = player.getWorld();
						int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
						if (world_index == -1) continue;
						WorldData world_info = Main.bf.worlds.get(world_index);
						
						if (player_info.faction_id != null) {
							FactionData faction = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
							player.setDisplayName(String.valueOf(faction.color) + faction.tag + ChatColor.RESET + " | " + player.getName());
						}
							
						if (player_info.ids[1] != null)
							FactionParticle.updateInfo(player, player_info.data.getID(), world, player_info);
						if (player_info.ids[2] != null)
							ChunkBorder.updateInfo(player, player_info, world_info, world_index);
					}
				}
			}, 0, 20);
			
			if (Main.bf.is_age_enabled)
				CSmith.resetInactiveData();
			
			for (Player player : Bukkit.getOnlinePlayers())
				JoinEvent.update(player);
			
			if (Main.bf.default_faction == null)
			Main.bf.default_faction =
				new FactionData(new Data<Long>((long) -1, ""), new ArrayList<RoleData>(Arrays.asList(
					new RoleData(new Data<Long>((long) -1, "Owners"), ChatColor.DARK_RED + "",
							FactionCmds.all_cmds,
							FactionCmds.all_access),
					new RoleData(new Data<Long>((long) -2, "Admins"), ChatColor.BLUE + "",
							new ArrayList<String>(Arrays.asList(
									"role_set&list",
									"home_tp&list",
									"home_management",
									"claim&abandon",
									"msg",
									"invite")),
							basic_access),
					new RoleData(new Data<Long>((long) -3, "Members"), ChatColor.GREEN + "",
							new ArrayList<String>(Arrays.asList(
									"home_tp&list",
									"claim&abandon",
									"msg")),
							basic_access))));
			
			for (PlayerData player_info : Main.bf.players)
				for (int i = 0; i < player_info.world_info.size(); i++)
					for (ChunkData chunk : player_info.world_info.get(i).chunks) {
						chunk.enabled = true;
						YSmith.editChunkID(chunk, Main.bf.worlds.get(i).data.getID().toString());
					}
			
		} catch (EOFException e) {
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
