/*
 * Holds the plugin's whole persistent state in one serializable object and moves it to and from
 * disk. write stores three things separately: home and banner positions as small text files,
 * faction banner items in a YAML file keyed by tag, and everything else through Java
 * serialization. load reads the serialized file back into the static Main.bf. It then rebuilds
 * every transient field, re-reads the position files and drops entries it can't restore, fills in
 * defaults and schedules the repeating tasks. Most code works on Main.bf rather than this, so a
 * loaded instance takes effect only through that assignment. writeOld and loadOld handle a
 * four-line home format with no colors or banners.
 */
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
import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.general.AdvData;
import lunar.bf.data.general.BannerChunksData;
import lunar.bf.data.general.BlockProt;
import lunar.bf.data.general.FactionSettingsData;
import lunar.bf.data.general.VersionData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.join.ChunkBorder;
import lunar.bf.events.join.FactionParticle;
import lunar.bf.events.join.JoinEvent;
import lunar.bf.events.listen.AbandonReason;
import lunar.bf.listeners.Main;
import lunar.bf.panels.MainPanel;
import lunar.bf.reload.Load;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;
import lunar.bf.tasks.RepeatableTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Fields marked transient aren't written by write. After deserialization they are null, because
 * field initializers don't run for a Serializable class read back from a stream. That is why load
 * reassigns or null-checks each one it uses.
 */
public final class BF implements Serializable
{
	//Serialization
	private static final long serialVersionUID = 4877102693102040905L;
	
	//Runnables
	public transient Integer reset_id;
	/**
	 * Transient like the id above them, so these start as null on every freshly loaded instance
	 * until something assigns them.
	 */
	public transient Integer auto_save_id;
	public transient Integer homes_id;
	/**
	 * Kept only at runtime; load recreates it empty each time, so nothing in it survives a
	 * restart.
	 */
	public transient HashMap<String,PlayerData> current_claim;
	
	//Other
	public Var var = new Var();
	
	/**
	 * is_tag_tab_enabled gates the tab-list update in the one-second task that load starts.
	 * isBannerBreakable is read by the banner watcher, which abandons a missing banner's chunks
	 * only when it is false. is_age_enabled makes load call CSmith.resetInactiveData.
	 */
	public boolean is_age_enabled = false, is_tag_tab_enabled = true, is_tag_chat_enabled = true, isBannerBreakable = true;
	
	/**
	 * Of these, only auto_save is read here: load starts auto-saving when it is above zero, so the
	 * default -1 leaves it off.
	 */
	public double age = 72D, age_timer = 72D, death_timer = -1D, auto_save = -1D, mail_cooldown = 0.006D;
	
	public float percentage_chunks_disable_per_death = 0.2f;
	/**
	 * Rebuilt by load with the four command roots, since it isn't saved.
	 */
	public transient String[] cmds;
	
	/**
	 * Patch notes, recreated in load on every start so they come from the code and not from the
	 * saved file.
	 */
	public transient VersionData[] versions;
	
	/**
	 * Saved with the object. An empty list makes load call Load.permsAssets, and each entry's name
	 * is then added to the faction access lists.
	 */
	public List<BlockProt> blocks_prot = new ArrayList<BlockProt>();
	
	/**
	 * Banner positions are also written to <banners_folder><index>.txt and matched back by list
	 * index in load, so an entry's place in this list ties it to its file.
	 */
	public List<BannerChunksData> banners = new ArrayList<BannerChunksData>();
	
	/**
	 * Rebuilt by load from FactionCmds.all_access, without "claim" and "abandon" but with "chat"
	 * and "homes" added.
	 */
	public transient List<String> alliances_access = new ArrayList<String>();
	
	/**
	 * Four entries, all -1 by default. load gives each faction lacking its own array, each
	 * placeholder faction and the default faction a clone, so changing one faction's copy leaves
	 * this template untouched.
	 */
	public int[] max = new int[] {
			-1,
			-1,
			-1,
			-1 };
	
	/**
	 * Three advancement tiers, each with a colored label, a number from 1 to 3 and the advancement
	 * keys it covers. Since the field isn't transient, the list saved in the file replaces this
	 * initializer once loaded.
	 */
	public List<AdvData> adv_base = new ArrayList<AdvData>(Arrays.asList
	(
			new AdvData(ChatColor.GREEN + "Normal", 1, Arrays.asList(new String[] {
					"story/mine_stone", "story/upgrade_tools",  "story/smelt_iron", "story/obtain_armor", 
					"story/lava_bucket", "story/iron_tools", "story/deflect_arrow", "story/form_obsidian", 
					"story/mine_diamond", "story/enter_the_nether", "story/shiny_gear", "story/enchant_item", 
					"nether/find_fortress", "story/follow_ender_eye", "story/enter_the_end", "nether/get_wither_skull",
					"nether/obtain_blaze_rod", "end/find_end_city", "nether/summon_wither", "nether/brew_potion", 
					"nether/create_beacon", "end/kill_dragon", "end/enter_end_gateway", "adventure/voluntary_exile", 
					"adventure/kill_a_mob", "adventure/trade", "adventure/honey_block_slide", "adventure/ol_betsy",
					"adventure/sleep_in_bed", "adventure/throw_trident", "adventure/shoot_arrow", 
					"adventure/whos_the_pillager_now", "adventure/very_very_frightening", "husbandry/safely_harvest_honey", 
					"husbandry/breed_an_animal", "husbandry/tame_an_animal", "husbandry/fishy_business", 
					"husbandry/silk_touch_nest", "husbandry/plant_seed", "husbandry/tactical_fishing", "nether/find_bastion",
					"nether/obtain_ancient_debris", "nether/obtain_crying_obsidian", "nether/distract_piglin",
					"nether/ride_strider", "nether/loot_bastion", "nether/use_lodestone", "nether/charge_respawn_anchor"
			})),		
			
			new AdvData(ChatColor.GOLD + "Goal", 2, Arrays.asList(new String[] {
					"story/cure_zombie_villager", "nether/create_full_beacon", "end/dragon_egg", "end/respawn_dragon", "end/dragon_breath",
					"end/elytra", "adventure/totem_of_undying", "adventure/summon_iron_golem"
			})),		
			
			new AdvData(ChatColor.DARK_PURPLE + "Challenge", 3, Arrays.asList(new String[] {
					"nether/return_to_sender", "nether/fast_travel", "nether/uneasy_alliance", "nether/all_potions",
					"nether/all_effects", "end/levitate", "adventure/hero_of_the_village", "adventure/kill_all_mobs",
					"adventure/two_birds_one_arrow", "adventure/arbalistic", "adventure/adventuring_time",
					"adventure/sniper_duel", "husbandry/bred_all_animals", "husbandry/complete_catalogue",
					"husbandry/balanced_diet", "husbandry/break_diamond_hoe", "nether/netherite_armor",
					"nether/explore_nether", "adventure/bullseye", "husbandry/obtain_netherite_hoe"
			}))			
	));
	
	/**
	 * The *_old fields are transient and load doesn't reassign them. They hold these values only
	 * on an instance built with new; on one read back from the file they are null.
	 */
	public transient List<BlockProt> blocks_prot_old = new ArrayList<BlockProt>();
	
	public transient String[] cmds_old = new String[] {
			"world",
			"cc",
			"area",
			"faction" };
	
	public transient List<AdvData> adv_base_old = new ArrayList<AdvData>(Arrays.asList(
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
	
	public WorldData world_preset = null;
	/**
	 * Index-aligned with every player's world_info list. load removes the same index from both
	 * when a world is missing, and pairs player_info.world_info.get(i) with worlds.get(i).
	 */
	public List<WorldData> worlds = new ArrayList<WorldData>();
	
	public List<PlayerData> players = new ArrayList<PlayerData>();
	public List<FactionData> factions = new ArrayList<FactionData>();
	public List<AllianceData> alliances = new ArrayList<AllianceData>();
	/**
	 * Filled while load reads each faction's home files, with the homes whose isPublic is set;
	 * transient, so the list itself is never saved.
	 */
	public transient List<HomeData> public_homes = new ArrayList<HomeData>();
	
	public FactionSettingsData faction_settings = new FactionSettingsData();
	
	/**
	 * Template faction with id -1. load creates it only when none was saved, so changes to a saved
	 * one persist.
	 */
	public FactionData default_faction = null;
	
	//Methods
	static String data_file_name = "bf.ser";
	/**
	 * folder is joined to file names by plain concatenation, so it must end with a path separator:
	 * "plugins/BF/" gives "plugins/BF/bf.ser". The steps run in order: make sure the folder and
	 * file exist, rewrite the home and banner position files, save banner items to banners.yml,
	 * drop pending alliances, then serialize this. An error in one step is only printed, and the
	 * next step still runs.
	 */
	public void write(String folder)
	{
		try 
		{
			File folder_file = new File(folder);
			if(!folder_file.exists())
				folder_file.mkdirs();
				
			File data_file = new File(folder + data_file_name);
			if(!data_file.exists())
				data_file.createNewFile();
		} 
		
		catch (IOException | SecurityException e) 
		{
			e.printStackTrace();
		}
		
		//Homes
		
		YSmith.cleanFolder(new File(Main.bf.var.homes_folder));
		
		// The homes folder was emptied just above, so homes deleted since the last save leave no
		// files. Each home becomes <homes_folder><factionID>/<homeID>.txt with five lines: world
		// UUID, x, y, z and the packed RGB color. That is the exact count load checks for.
		for(FactionData faction_info : this.factions)
		{
			for(HomeData home_info : faction_info.homes)			
			{				
				MSmith.writeFile(Main.bf.var.homes_folder + faction_info.data.getID() + "/" + home_info.data.getID() + ".txt", Arrays.asList(new String[]
				{	
					home_info.loc.getWorld().getUID().toString(),
					String.valueOf(home_info.loc.getX()),
					String.valueOf(home_info.loc.getY()),
					String.valueOf(home_info.loc.getZ()),
					String.valueOf(home_info.color.asRGB())
				}).iterator());
			}
		}	
		
		//Banner Chunks
		
		if(Main.bf.var.banners_folder == null)
			Main.bf.var.banners_folder = Main.bf.var.main_folder + "Banners/";
		
		// Emptied first, so the files written below are the only ones left and their names match
		// the current list indices.
		YSmith.cleanFolder(new File(Main.bf.var.banners_folder));
				
		for(int i = 0; i < Main.bf.banners.size(); i++)
		{
			BannerChunksData banner_data = Main.bf.banners.get(i);			
			// The file name is the list index: banners.get(2) goes to "2.txt", with four lines
			// (world UUID, x, y, z), the shape load requires.
			MSmith.writeFile(Main.bf.var.banners_folder + i + ".txt", Arrays.asList(new String[]
			{	
				banner_data.loc.getWorld().getUID().toString(),
				String.valueOf(banner_data.loc.getX()),
				String.valueOf(banner_data.loc.getY()),
				String.valueOf(banner_data.loc.getZ())
			}).iterator());
		}
		
		//Banners
		
		File banner_file = new File(folder + "banners.yml");
		// Banner items go to banners.yml under each faction's tag rather than into the serialized
		// object. Two factions with the same tag leave only the later one's banner. load reads
		// them back with getItemStack(tag).
		YamlConfiguration config = new YamlConfiguration();
		try 
		{
			if(!banner_file.exists())
				banner_file.createNewFile();
						
			for(FactionData faction : Main.bf.factions)
				config.set(faction.tag, faction.banner);
				
			config.save(banner_file);
		} 
		
		catch (IOException | SecurityException e) 
		{
			e.printStackTrace();
		}
		
		// Pending alliances are removed before serializing, so they never reach the file. i--
		// after remove keeps the element that shifts into slot i from being skipped: removing
		// index 1 sets i to 0, and the loop's i++ then revisits index 1.
		for(int i = 0; i < Main.bf.alliances.size(); i++)
		{
			AllianceData alliance = Main.bf.alliances.get(i);
			if(alliance.status.equals("pending"))
				Main.bf.alliances.remove(i--);
		}
		
		//Data
		
		FileOutputStream fileOut;
		try 
		{
			fileOut = new FileOutputStream(folder + data_file_name);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			
			// Writes the whole object graph reachable from this, minus transient fields. A
			// referenced type that isn't Serializable makes this throw an IOException, which is
			// only printed.
			out.writeObject(this);
			out.close();
			fileOut.close();
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
		}		
	}	

	/**
	 * Swaps Main.bf for the instance read from <folder>bf.ser and from then on works only on
	 * Main.bf, so this is stale after the call. A missing file is first created by write(folder)
	 * from the current state. After the swap, transient fields are rebuilt, position files
	 * re-read, unrestorable entries dropped, defaults filled in and repeating tasks scheduled. Any
	 * world not loaded by Bukkit at this point is removed from the data.
	 */
	public void load(String folder) 
	{	
		try 
		{
			File file = new File(folder + data_file_name);
			
			if(!file.exists())
				this.write(folder);
		
			FileInputStream fileIn = new FileInputStream(folder + data_file_name);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			
			Main.bf = (BF)in.readObject();
			
			in.close();
			fileIn.close();
		} 
		
		catch (IOException | ClassNotFoundException e) 
		{	
			// On a read failure Main.bf keeps the object it held before, and everything below
			// still runs on it.
			e.printStackTrace();
			// Moves the unreadable data aside, so that the next save doesn't overwrite it
			File unreadable = new File(folder + data_file_name + "." + System.currentTimeMillis());
			if(new File(folder + data_file_name).renameTo(unreadable))
				Bukkit.getLogger().info(ChatColor.DARK_RED + "Data file couldn't be read! It was kept as " + ChatColor.RESET + unreadable.getName());
		}
		
		// Transient fields come back null from deserialization, so each is reassigned here before
		// anything reads it.
		Main.bf.cmds = new String[]
		{			
			"world", "cc", "area", "faction"
		};
		Main.bf.current_claim = new HashMap<String,PlayerData>();
		// Each entry pairs a number with bullet lines colored by var.info_color. Because the text
		// is built from Main.bf.var, it uses the color from the loaded data.
		Main.bf.versions = new VersionData[]
		{			
			new VersionData(0.61f, 
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Llama is now included on the passive entities protection list!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Updated some panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some issues on the panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Updated some configuration commands!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Server operators now bypass the passive entities protection!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added more informative messages when claiming/abandoning chunks!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Removed some non-explosions from the explosions protection list!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Unlocking advancements trees no longer gives CCs!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Border messages will now show if the territory is enabled or disabled!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Now, when a player dies, at least 1 chunk will be disabled!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added the cause of a chunk being disabled to the chunks panel!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed /f rename faction!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added patch notes (that's what you are reading right now)!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added claim role access!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added alliances!\n ").toString()),
							
			new VersionData(0.62f, 
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Added /f mail, it shows all the faction messages sent while you were offline!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Changed /f msg to /f chat, so you can talk only in the faction chat!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added /f banner, you can costumize your faction banner ").append("(it appears on the factions panel)!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some issues with cmds permissions!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Changed some particles colors to more vibrant ones!\n ").toString()),
							
			new VersionData(0.63f, 
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("/f mail can now be used outside a faction!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed /f kick, now it works with offline players!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added /f home public, /f home warp and /f home color!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("/f chat can now be used to send messages!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some issues with faction roles!\n ").toString()),
							
			new VersionData(0.64f, 
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Fixed sound when claiming/abandoning chunks!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("/f join now shows the tag of the factions!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Homes panel now shows if the home is public or private!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some lag issues with the faction players panel!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("/world list and /area list don't require op anymore!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Chunks panel now shows the block coordinates!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Operators now bypass the pvp protection!\n ").toString()),
							
			new VersionData(0.65f, 
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Add a tip about the /f panel on faction creation!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added support for chat click and hover events!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Borders now can show multiple colors!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added max. claim range and banner range to the worlds info panel!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Made the tip on player death more explicit!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added public homes panel into the main panel (/f panel)!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed an issue with teleports being cancelled without a reason!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some performance issues related with the panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Particle acceleration is now constant!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Reduced the panel anti-spammer cooldown to 0.25 seconds!\n ").toString()),
						
			new VersionData(0.66f,
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Fixed a issue with the homes panel!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Implemented auto-save!\n ").toString()
						),
				
			new VersionData(0.7f,
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Changed /f home warp to /f warp!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Replaced border chat messages with action bar messages!\n ").toString()
						),
						
			new VersionData(0.71f,
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Added an option to the value panel to set the number you want to add/subtract!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added world presets!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Made a bunch of tweaks to panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed /f leave and /f warp!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Additional block protections can now be edited!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added some config options!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some issues with commands permissions!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some panels issues!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("The server will now be notified when there's a new version available!\n ").toString()
						),
		
			new VersionData(0.72f,
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Made a bunch of tweaks to panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added a search parameter to some panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added some new config options!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added pvp settings to the world information panel!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Areas will not show the coordinates on the panel until you find it!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Changed /f mail to /f mail read and added /f mail send <FactionName>!\n ").toString()
							),
							
			new VersionData(0.73f,
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Made some tweaks to the panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added some new config options!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Chunk status will now only be shown if chunks can get disabled!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added a new cmd permission, send_mail!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added /f desc (faction descriptions)!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed faction creation using the panels!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some issues with disabled commands, added some more!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some auto tab complete issues!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed the build protection!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added a portal generation protection!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Beds and respawn anchor explosion protections are now connected to the 'UNKNOWN' entity!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Alliances can now be permanent!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Claims can now be abandoned if the corresponding banner is broken!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added /f mail clear!\n ").toString()
							),
							
			new VersionData(0.74f,
						new StringBuilder()
							.append("  -").append(Main.bf.var.info_color).append("Fixed some area options and protections!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Added a block blacklist for the build protection!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed some compability issues!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Fixed /f role set!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Made some tweaks to the home auto-renaming system!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("/f mail can now be send to the own faction!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Public homes will now be saved on restart!\n").append(ChatColor.RESET)
							.append("  -").append(Main.bf.var.info_color).append("Made some more tweaks to the panels!\n ").toString()
							)
		};
		
		// public_homes is transient, so after a successful read it is null here and starts empty;
		// it is refilled from the home files further down.
		if(Main.bf.public_homes == null)
			Main.bf.public_homes = new ArrayList<HomeData>();
		
		// Drops any entry without a location. This only matters when the read above failed and the
		// previous list survived; i-- keeps the shifted element in view.
		for(int i = 0; i < Main.bf.public_homes.size(); i++)		
		{			
			HomeData public_home = Main.bf.public_homes.get(i);			
			if(public_home.loc == null)
				Main.bf.public_homes.remove(i--);
		}
				
		if(Main.bf.banners == null)
			Main.bf.banners = new ArrayList<BannerChunksData>();
		
		// A missing or unreadable banners.yml leaves config empty, so every faction's banner
		// becomes null below.
		File banner_file = new File(folder + "banners.yml");
		YamlConfiguration config = new YamlConfiguration();
		
		try 
		{
			if(banner_file.exists())			
				config.load(banner_file);
		}
	
		catch (IOException | InvalidConfigurationException e) 
		{
			e.printStackTrace();
		}
		
		// Each banner is restored from <banners_folder><i>.txt. It is dropped when the file
		// doesn't have exactly four lines, names a world that isn't loaded, or holds a coordinate
		// that won't parse. i-- after each removal keeps the next entry from being skipped.
		for(int i = 0; i < Main.bf.banners.size(); i++)
		{			
			List<String> lines = MSmith.readFile(Main.bf.var.banners_folder + i + ".txt");
			
			if(lines.size() != 4)
			{
				Main.bf.banners.remove(i--);
				continue;
			}
	
			World world = Bukkit.getWorld(UUID.fromString(lines.get(0)));		
			if(world == null)
			{
				Main.bf.banners.remove(i--);
				continue;
			}
		
			try
			{
				Main.bf.banners.get(i).loc = new Location
				(
					world,
					Double.valueOf(lines.get(1)),
					Double.valueOf(lines.get(2)),
					Double.valueOf(lines.get(3))
				);
			}
			
			catch(NumberFormatException  e)
			{
				Main.bf.banners.remove(i--);
				continue;
			}
		}
		
		for(FactionData faction_info : Main.bf.factions)
		{
			faction_info.banner = config.getItemStack(faction_info.tag);
			
			// Keeps name equal to the lowercased display. A display of "Red" with a name of "blue"
			// is reset so name becomes "red"; a matching pair is left alone.
			if(!faction_info.data.display.toLowerCase().equals(faction_info.data.getName()))
				faction_info.data.setName(faction_info.data.display);
			
			// Factions saved without a max array get a clone of the global one, so no two share
			// it.
			if(faction_info.max == null)
				faction_info.max = Main.bf.max.clone();
			
			if(faction_info.desc == null)
				faction_info.desc = "";
			
			// These two command keys are stripped from every role on each load. The default roles
			// built below don't include them, while loadOld's still grant them.
			for(RoleData role : faction_info.roles)
			{
				role.cmds_allowed.remove("role_set&list");
				role.cmds_allowed.remove("msg");
			}
			
			// Same restore pattern as banners, but with five lines; the fifth is the packed RGB,
			// so 16711680 gives Color.fromRGB red. A home that can't be rebuilt is removed from
			// its faction. One that is rebuilt and marked isPublic is added to public_homes.
			for(int i = 0; i < faction_info.homes.size(); i++)
			{
				HomeData home_info = faction_info.homes.get(i);
				List<String> lines = MSmith.readFile(Main.bf.var.homes_folder + faction_info.data.getID() + "/" + home_info.data.getID() + ".txt");
				
				if(lines.size() != 5)
				{
					faction_info.homes.remove(i--);
					continue;
				}
		
				World world = Bukkit.getWorld(UUID.fromString(lines.get(0)));		
				if(world == null)
				{
					faction_info.homes.remove(i--);
					continue;
				}
			
				try
				{
					home_info.loc = new Location
					(
						world,
						Double.valueOf(lines.get(1)),
						Double.valueOf(lines.get(2)),
						Double.valueOf(lines.get(3))
					);
					
					home_info.color = Color.fromRGB(Integer.valueOf(lines.get(4)));
				}
				
				catch(NumberFormatException  e)
				{
					faction_info.homes.remove(i--);
					continue;
				}
				
				if(home_info.isPublic)
					Main.bf.public_homes.add(home_info);
			}
		}	
		
		// Per-player runtime state is overwritten on each load: eight id slots (the one-second
		// task reads slots 1 and 2), empty role and border lists, a fresh main panel, and three
		// placeholder factions. Each placeholder has id -2, no roles and its own clone of max.
		for(PlayerData player_info : Main.bf.players)
		{
			player_info.ids = new Integer[8];
			player_info.roles = new ArrayList<>();
			player_info.borders = new ArrayList<>();
			
			player_info.last_panel = new MainPanel();
			player_info.previous_panels = new ArrayList<>();
			
			player_info.faction = new FactionData
			(
				new Data<Long>(-2L, ""),
				new ArrayList<RoleData>(Arrays.asList(new RoleData[] {})),
				Main.bf.max.clone()
			);
			
			player_info.other_faction = new FactionData
			(
				new Data<Long>(-2L, ""),
				new ArrayList<RoleData>(Arrays.asList(new RoleData[] {})),
				Main.bf.max.clone()
			);
			
			player_info.mail_faction = new FactionData
			(
				new Data<Long>(-2L, ""),
				new ArrayList<RoleData>(Arrays.asList(new RoleData[] {})),
				Main.bf.max.clone()
			);
			
			player_info.homes = new ArrayList<>();
			player_info.search_list_parameter = "";
			
			player_info.block_prot_id = "";
			
			player_info.var = "";
			player_info.panel_adv_id = "";
			
			// Zero is what an int holds when nothing was stored, so it is treated as unset and
			// replaced by 4 and 3.
			if(player_info.max_lines == 0)
				player_info.max_lines = 4;
			
			if(player_info.lines_size == 0)
				player_info.lines_size = 3;
			
			if(player_info.mail == null)			
				player_info.mail = new ArrayList<>();
		}
		
		//Block Prot
		
		if(Main.bf.blocks_prot == null)
			Main.bf.blocks_prot = new ArrayList<BlockProt>();
		
		// An empty list triggers Load.permsAssets before the access lists are built from it.
		if(Main.bf.blocks_prot.isEmpty())
			Load.permsAssets();
		
		// Default access for Admins and Members: "build", "claim" and the name of every block
		// protection. The same names are appended to the static FactionCmds.all_access, which the
		// Owners role and alliances_access are built from.
		List<String> basic_access = new ArrayList<String>(Arrays.asList(new String[] {"build", "claim"}));
		for(BlockProt prot : Main.bf.blocks_prot)
		{
			FactionCmds.all_access.add(prot.name);
			basic_access.add(prot.name);
		}

		Main.bf.alliances_access = new ArrayList<String>(FactionCmds.all_access);
		Main.bf.alliances_access.remove("claim");
		Main.bf.alliances_access.remove("abandon");
		
		Main.bf.alliances_access.add("chat");
		Main.bf.alliances_access.add("homes");
		
		//Default Factions		
		if(Main.bf.default_faction == null)
		{
			// Built only when none was saved. Owners (id -1) get every command and every access;
			// Admins (-2) and Members (-3) get fixed command sets plus basic_access. Each role
			// receives its own list copy, so editing one role's lists can't change another's.
			Main.bf.default_faction = new FactionData
			(
				new Data<Long>(-1L, ""),
				new ArrayList<RoleData>(Arrays.asList(new RoleData[] 
				{
					new RoleData
					(
						new Data<Long>(-1L, "Owners"),
						ChatColor.DARK_RED + "",
						new ArrayList<String>(FactionCmds.all_cmds),
						new ArrayList<String>(FactionCmds.all_access)
					),
					new RoleData
					(
						new Data<Long>(-2L, "Admins"),
						ChatColor.BLUE + "",
						new ArrayList<String>(Arrays.asList(new String[]
						{
							"home_tp&list", "home_management", "claim&abandon", 
							"chat", "invite"
						})),
						new ArrayList<String>(basic_access)
					),
					new RoleData
					(
						new Data<Long>(-3L, "Members"),
						ChatColor.GREEN + "",
						new ArrayList<String>(Arrays.asList(new String[]
						{
							"home_tp&list", "claim&abandon", "chat"
						})),
						new ArrayList<String>(basic_access)
					)
				})),
				Main.bf.max.clone()
			);
		}
			
		//Worlds		
		List<String> warns = new ArrayList<String>();
		// A world that Bukkit doesn't have loaded is removed from worlds and, at the same index,
		// from every player's world_info. Its chunk folder is cleaned and its display name is
		// logged after the loop. i-- then continue re-checks the world that shifted into slot i.
		for(int i = 0; i < Main.bf.worlds.size(); i++)
		{
			WorldData world_info = Main.bf.worlds.get(i);
			World world = Bukkit.getWorld(world_info.data.getID());
			
			if(world == null)
			{
				Main.bf.worlds.remove(i);
				for(PlayerData player_info : Main.bf.players)				
					player_info.world_info.remove(i);					
								
				warns.add(world_info.data.display);
				YSmith.cleanFolder
				(
						new File(Main.bf.var.chunks_folder + world_info.data.getID().toString())
				);
							
				i--;
				continue;
			}
			
			// Protection lists are filled by Load.assets when either one is missing; the build
			// lists and an area's player list just get empty lists.
			if(world_info.chunk_data.entities == null || world_info.chunk_data.explosions == null)
				Load.assets(world_info.chunk_data);
			
			if(world_info.chunk_data.blocks_build == null)
				world_info.chunk_data.blocks_build = new ArrayList<>();
			
			if(world_info.chunk_data.entities_build == null)
				world_info.chunk_data.entities_build = new ArrayList<>();
			
			for(AreaData area : world_info.areas)	
			{
				if(area.chunk_data.entities == null || area.chunk_data.explosions == null)
					Load.assets(area.chunk_data);
				
				if(area.chunk_data.blocks_build == null)
					area.chunk_data.blocks_build = new ArrayList<>();
				
				if(area.chunk_data.entities_build == null)
					area.chunk_data.entities_build = new ArrayList<>();
				
				if(area.players_uuids == null)
					area.players_uuids = new ArrayList<>();
			}

			// Every player chunk in this world is re-enabled on load and passed to
			// YSmith.editChunkID with the world's UUID string. player_info.world_info.get(i)
			// relies on the index alignment with worlds kept above.
			for(PlayerData player_info : Main.bf.players)
			{
				for(ChunkData chunk : player_info.world_info.get(i).chunks)
				{
					chunk.enabled = true;
					
					YSmith.editChunkID
					(
						chunk, 
						Main.bf.worlds.get(i).data.getID().toString()
					);
				}
			}
		}
		
		for(String w : warns)
		{
            Bukkit.getLogger().info 
            (
            		ChatColor.DARK_RED + "World " + ChatColor.RESET  + w + ChatColor.DARK_RED + " not found! BF isn't active in this world!"
            );
		}
		
		//Runnables
		
		new RepeatableTask().home_particles();		
		// Runs on the main thread every 20 ticks after a 20-tick delay, which is one second at the
		// normal 20 ticks per second. For each online player in a tracked world it sets the tab
		// name when tags are enabled. Tag "ABC" and name "Steve" give " ABC | Steve" in the
		// faction color, or just "Steve" with no faction. It then refreshes particles and borders
		// when id slots 1 and 2 are set, and afterwards expires alliances.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
		{					
	    	public void run() 
	    	{
	    		for(PlayerData player_info : Main.bf.players)
	    		{			
	    			Player player = Bukkit.getPlayer(player_info.data.getID());
	    			if(player == null)
	    				continue;
	    			
	    			World world = player.getWorld();
	    			
	    			int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
	    			if(world_index == -1)
	    				continue;
	    			
	    			WorldData world_info = Main.bf.worlds.get(world_index);
	    			
	    			if(Main.bf.is_tag_tab_enabled)
	    			{
	    				if(player_info.faction_id != null)
	    				{
			    			FactionData faction = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
			    			
			    			if(faction != null)
			    			{	
			    				String player_tag = " " + faction.color + faction.tag + ChatColor.RESET + " | " + player.getName();
				    			player.setPlayerListName(player_tag);
			    			}
	    				}
	    				else
	    					player.setPlayerListName(player.getName());
	    			}
	    			
	    			if(player_info.ids[1] != null)	    				
	    				FactionParticle.updateInfo(player, player_info.data.getID(), world, player_info);    					    			
	
	    			if(player_info.ids[2] != null)
	    				ChunkBorder.updateInfo(player, player_info, world_info, world_index);
	    		}
	    		
	    		for(int i = 0; i < Main.bf.alliances.size(); i++)
	    		{
	    			AllianceData alliance = Main.bf.alliances.get(i);
	    			
	    			// Only accepted alliances with a period expire. The period is in hours and
	    			// time in milliseconds, so a 2-hour period becomes 2 × 3.6E06 = 7.2E06 ms.
	    			// Once that much has passed since time, both factions are told if both still
	    			// exist. The alliance is removed either way, and i-- keeps the next one in
	    			// view.
	    			if(alliance._period != null && !alliance.status.equals("pending"))
	    			{
	    				//Period is in hours
	    				if(System.currentTimeMillis() - alliance.time < alliance._period * 3.6E06)
	    					continue;
	    				
	    				FactionData faction = MSmith.get(Main.bf.factions, alliance.faction_ids[0], 0);
	    				FactionData fw = MSmith.get(Main.bf.factions, alliance.faction_ids[1], 0);
	    				
	        			if(faction != null && fw != null)
	        			{	        				
			    			String expired_msg0 = Main.bf.var.info_color + "Your alliance with" + ChatColor.RESET + " - ";
			    			String expired_msg1 = ChatColor.RESET + " - " + Main.bf.var.info_color + "has expired!";
			    			
			    			MSmith.sendInfoToFaction(faction, expired_msg0 + fw.getFullName() + expired_msg1, false);
			    			MSmith.sendInfoToFaction(fw, expired_msg0 + faction.getFullName() + expired_msg1, false);
	        			}
	        			
	    				Main.bf.alliances.remove(i--);
	    			}
	    		}
	    	}	
		}, 20, 20);
		
		// The banner watcher is scheduled only when the server knows the GREEN_BANNER material,
		// which the check below compares against. It runs every 5 ticks.
		if(Material.getMaterial("GREEN_BANNER") != null)
		{
			Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{					
		    	public void run() 
		    	{
		    		for(int i = 0; i < Main.bf.banners.size(); i++)
					{
						BannerChunksData banner_data = Main.bf.banners.get(i);
			
						// Any other block at a banner's location counts as broken. When
						// isBannerBreakable is false, the owning faction is told the coordinates
						// and the banner's chunks are abandoned through CSmith.removeChunkList
						// with AbandonReason.BANNER. A banner whose world or faction can't be
						// found is skipped and kept for the next pass. Otherwise the entry is just
						// dropped.
						if(banner_data.loc.getBlock().getType() != Material.GREEN_BANNER)
						{
							if(!Main.bf.isBannerBreakable)
							{
								int world_index = MSmith.getIndex(Main.bf.worlds, banner_data.loc.getWorld().getUID(), 0);
								if(world_index == -1)
				    				continue;
								
								FactionData faction_info = MSmith.get(Main.bf.factions, banner_data.faction_id, 0);					
								if(faction_info == null)
									continue;
								
								MSmith.sendInfoToFaction(faction_info, Main.bf.var.info_color + "The banner at" + ChatColor.RESET + " |" + 
										Main.bf.var.info_color + " X: " + ChatColor.RESET + banner_data.loc.getX() + 
										Main.bf.var.info_color + " Y: " + ChatColor.RESET + banner_data.loc.getY() + 
										Main.bf.var.info_color + " Z: " + ChatColor.RESET + banner_data.loc.getZ() + ChatColor.RESET + " | " +
										Main.bf.var.info_color + "was broken!\nThe connected chunk(s) were abandoned!", false);									
								
								CSmith.removeChunkList(
										banner_data.chunks, null, null, 
										Main.bf.worlds.get(world_index), faction_info, world_index, 
										banner_data.range, null, AbandonReason.BANNER);
							}
							
							Main.bf.banners.remove(i--);
						}
					}	
		    	}	
			}, 5, 5);
		}
		
		// These run after all data is restored: the inactive-data reset when aging is on,
		// auto-saving when auto_save is positive, and JoinEvent.update for every player already
		// online.
		if(Main.bf.is_age_enabled)
			CSmith.resetInactiveData();
		
		if(Main.bf.auto_save > 0)
			YSmith.startAutoSaving();
		
		for(Player player : Bukkit.getOnlinePlayers())
			JoinEvent.update(player);
	}
	
	/**
	 * Writes home files with four lines (world UUID, x, y, z) and no color, the shape loadOld
	 * checks for, then serializes this. Unlike write, it skips banners, banners.yml and alliance
	 * pruning, and any IOException stops the remaining steps.
	 */
	public void writeOld(String folder) {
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
	
	/**
	 * Variant of load for four-line home files. Everything sits in one try block, so a failure at
	 * any point skips every later step. An EOFException, as from an empty file, ends it silently
	 * with Main.bf unchanged. A missing file is created through write, not writeOld, so its home
	 * files have five lines and are skipped here.
	 */
	public void loadOld(String folder) {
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
					// Homes whose file isn't four lines long, or whose world isn't loaded, are
					// left as they are rather than removed as in load.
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
				// Seven id slots here against load's eight; slots 1 and 2 are still the ones the
				// task reads.
				player_info.ids = new Integer[7];
				player_info.roles = new ArrayList<>();
				player_info.borders = new ArrayList<>();
				
				player_info.last_panel = MainPanel.inst;
				player_info.faction = new FactionData(new Data<Long>(-2l, ""), Arrays.asList(new RoleData[0]));
			}
			
			// Load.permsAssets runs on every call here, not only when blocks_prot is empty, and
			// basic_access starts with "build" alone.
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
					
					// Particles are started per world here, while load calls home_particles once
					// with no arguments.
					if (world != null) {
						Load.assets(world_info.chunk_data);
						new RepeatableTask().home_particles(world, world_info);
						
						for (AreaData area : world_info.areas)
							Load.assets(area.chunk_data);
					} else {
						for (PlayerData player_info : Main.bf.players)
							player_info.world_info.remove(i);
						// Player lists lose index i before worlds does; i-- then keeps the shifted
						// world from being skipped.
						Main.bf.worlds.remove(i--);
					}
				}
			
			for (String w : warns)
				Bukkit.getLogger().info(ChatColor.DARK_RED + "World " + ChatColor.RESET + w +
					ChatColor.DARK_RED + " not found! BF isn't active in this world!");
			
			// Starts at once and repeats every 20 ticks. It sets the chat display name to the
			// faction tag without checking either tag flag, and it never touches alliances.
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
							if (faction != null)
								player.setDisplayName(faction.color + faction.tag + ChatColor.RESET + " | " + player.getName());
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
			
			// The default roles here grant "role_set&list" and "msg", which load strips from every
			// role.
			if (Main.bf.default_faction == null)
			Main.bf.default_faction =
				new FactionData(new Data<Long>(-1L, ""), new ArrayList<RoleData>(Arrays.asList(
					new RoleData(new Data<Long>(-1L, "Owners"), ChatColor.DARK_RED + "",
							new ArrayList<String>(FactionCmds.all_cmds),
							new ArrayList<String>(FactionCmds.all_access)),
					new RoleData(new Data<Long>(-2L, "Admins"), ChatColor.BLUE + "",
							new ArrayList<String>(Arrays.asList(
									"role_set&list",
									"home_tp&list",
									"home_management",
									"claim&abandon",
									"msg",
									"invite")),
							new ArrayList<String>(basic_access)),
					new RoleData(new Data<Long>(-3L, "Members"), ChatColor.GREEN + "",
							new ArrayList<String>(Arrays.asList(
									"home_tp&list",
									"claim&abandon",
									"msg")),
							new ArrayList<String>(basic_access)))));
			
			// Calling worlds.get(i) for each index of a player's world_info assumes both lists
			// have the same length.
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
