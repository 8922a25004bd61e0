/*
 * Runs startup checks and builds lookup lists of Bukkit materials and entity types.
 * checkMinecraftVersion turns the server's game version into a float and logs a warning outside an
 * accepted range. checkVersion asks an UpdateChecker for a version string and records it on
 * Main.inst when it is higher than the plugin's own. permsAssets appends two protection groups to
 * Main.bf.blocks_prot, and assets fills a WorldChunkData with entity types, skipping any name the
 * running server's enums lack.
 */
package lunar.bf.reload;

import java.util.ArrayList;
import java.util.List;

import lunar.bf.data.general.BlockProt;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.listeners.Main;
import lunar.bf.listeners.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class Load
{
	//turn the server's Minecraft version into a single number and warn if it is not supported
	public static void checkMinecraftVersion()
	{
		// Splitting on "MC: " keeps the text after the marker, e.g. "1.16.4)"; if the marker or
		// the text after it is missing, nothing is logged.
		String[] version_name = Bukkit.getVersion().split("MC: ");
		if(version_name.length >= 2 && version_name[1].length() >= 1)
		{
			// Drops the last character, then splits on dots: "1.16.4)" becomes 1, 16 and 4.
			String[] version = version_name[1].substring(0, version_name[1].length() - 1).split("\\.");
			int version_length = 0;
			float version_number = 0;
			try
			{
				for(int i = 0; i < version.length; i++)
				{
					float version_holder = Float.valueOf(version[i]);
					// version_length counts the digits seen so far, and each part is divided by 10
					// to the power of that count minus one: 1 gives 1, 16 gives 16/100 = 0.16, and
					// 4 gives 4/1000 = 0.004, for a total of 1.164.
					version_length += version[i].length();
					float divider = 1;
					for(int d = 0; d < version_length - 1; d++)
						divider *= 10;
					version_holder = version_holder / divider;
					version_number += version_holder;
				}
			} 
			catch(NumberFormatException e)
			{
				// A non-numeric part ends the check without any warning.
				return;
			}
			
			// Accepts 1.16 (1.16) through 1.16.4 (1.164); 1.15.2 yields 1.152 and triggers the
			// warning.
			if(version_number >= 1.16f && version_number <= 1.164f)
				return;
			
			Bukkit.getLogger().info("[BF] " + ChatColor.DARK_RED + "Minecraft version not supported! Don't report any errors/glitches!");

		}
	}
	
	public static void checkVersion()
	{
		new UpdateChecker(Main.inst, 86730).getVersion(version -> {
			float yaml_number = 0;
			float number = 0;
			try
			{
				yaml_number = Float.valueOf(Main.inst.getDescription().getVersion());
				number = Float.valueOf(version);
			} 
			catch(NumberFormatException e)
			{
				// A dotted string such as "1.2.3" is not a valid float, so nothing is compared or
				// recorded.
				return;
			}
			  
			if (number <= yaml_number)
				return;
			
			Bukkit.getLogger().info("[BF] " + ChatColor.YELLOW + "There's a new version available: " + ChatColor.RESET + number + "\n"
					+ ChatColor.YELLOW + "You can download it at: " + ChatColor.RESET + "https://www.spigotmc.org/resources/buildable-factions.86730/"); 
			// Set only when the reported number is strictly higher than the plugin's own version.
			Main.inst.new_version = number;
		});
	}
	
	//fetch materials & entities with permission prot to protect 
	public static void permsAssets()
	{
		//get all materials
		String[] storage_holder = {"CHEST", "TRAPPED_CHEST", "DISPENSER", "DROPPER", "HOPPER", "BLAST_FURNACE", "SMOKER", "SHULKER_BOX", "BREWING_STAND", "FURNACE", "LECTERN"};
		// Names are matched exactly against each Material's text, and the break stops at the first
		// match; a name absent on this server is simply left out.
		List<Material> storage_list = new ArrayList<Material>();
		for(String name: storage_holder)
		{
			for(Material material: Material.values())
			{
				if(name.equals(material.toString()))
				{
					storage_list.add(material);
					break;
				}
			}
		}
		//end
		//for all entities
		String[] e_storage_holder = {"MINECART_CHEST", "MINECART_HOPPER", "MINECART_FURNACE", "ITEM_FRAME", "ARMOR_STAND"};
		List<EntityType> e_storage_list = new ArrayList<EntityType>();
		for(String name: e_storage_holder)
		{
			for(EntityType entity: EntityType.values())
			{
				if(name.equals(entity.name()))
				{
					e_storage_list.add(entity);
					break;
				}
			}
		}
		//end
		BlockProt storage_prot = new BlockProt("storage");
		// The constructor copies each list, so every BlockProt gets its own list instance.
		storage_prot.blocks = new ArrayList<Material>(storage_list);
		storage_prot.entities = new ArrayList<EntityType>(e_storage_list);
		// Appends rather than replaces, so each call adds another storage group and another
		// redstone group.
		Main.bf.blocks_prot.add(storage_prot);
		
		//get all materials
		String[] redstone_holder = {"REPEATER", "STONE_BUTTON", "OAK_BUTTON", "SPRUCE_BUTTON", "ACACIA_BUTTON", "BIRCH_BUTTON", "JUNGLE_BUTTON", "DARK_OAK_BUTTON", "DAYLIGHT_DETECTOR", "LEVER", "HEAVY_WEIGHTED_PRESSURE_PLATE", "LIGHT_WEIGHTED_PRESSURE_PLATE", "ACACIA_PRESSURE_PLATE", "BIRCH_PRESSURE_PLATE", "DARK_OAK_PRESSURE_PLATE", "JUNGLE_PRESSURE_PLATE", "OAK_PRESSURE_PLATE", "CAULDRON", "SPRUCE_PRESSURE_PLATE", "STONE_PRESSURE_PLATE", "COMPARATOR", "ITEM_FRAME", "COMMAND_BLOCK", "COMMAND_BLOCK_MINECART", 
		"ACACIA_DOOR", "ACACIA_TRAPDOOR", "BIRCH_DOOR", "BIRCH_TRAPDOOR", "DARK_OAK_DOOR", "DARK_OAK_TRAPDOOR", "IRON_DOOR", "IRON_TRAPDOOR", "JUNGLE_DOOR", "JUNGLE_TRAPDOOR", 
		"OAK_DOOR", "OAK_TRAPDOOR", "SPRUCE_DOOR", "SPRUCE_TRAPDOOR"};
		List<Material> redstone_list = new ArrayList<Material>();
		for(String name: redstone_holder)
		{
			for(Material material: Material.values())
			{
				if(name.equals(material.toString()))
				{
					redstone_list.add(material);
					break;
				}
			}
		}
		//end
		//for all entities
		String[] e_redstone_holder = {"MINECART_TNT"};
		List<EntityType> e_redstone_list = new ArrayList<EntityType>();
		for(String name: e_redstone_holder)
		{
			for(EntityType entity: EntityType.values())
			{
				if(name.equals(entity.name()))
				{
					e_redstone_list.add(entity);
					break;
				}
			}
		}
		//end
		BlockProt redstone_prot = new BlockProt("redstone");
		redstone_prot.blocks = new ArrayList<Material>(redstone_list);
		redstone_prot.entities = new ArrayList<EntityType>(e_redstone_list);
		Main.bf.blocks_prot.add(redstone_prot);
	}
	
	//fetch explosive & other entities
	public static void assets(WorldChunkData chunk_info)
	{
		//get explosive entities
		String[] explosions_holder = {"PRIMED_TNT", "MINECART_TNT", "ENDER_CRYSTAL", "CREEPER", "FIREBALL", "WITHER_SKULL", "UNKNOWN"};
		List<EntityType> explosions_list = new ArrayList<EntityType>();
		for(String explosion: explosions_holder)
		{
			// isValidEntity returns null for names this server lacks, and those names are skipped.
			EntityType type = isValidEntity(explosion);
			if(type != null)
				explosions_list.add(type);
		}
		// Assigns the list itself, replacing any explosions list chunk_info already held.
		chunk_info.explosions = explosions_list;
		//end
		
		//add entities to object
		String[] entities_holder = {"BAT", "CAT", "CHICKEN", "ITEM_FRAME", "ARMOR_STAND", "ENDER_CRYSTAL", "COD", "COW", "DONKEY", "HORSE", "MUSHROOM_COW", "MULE", "OCELOT", "PARROT", "PIG", "RABBIT", "SALMON", "SHEEP", "SKELETON_HORSE", "SNOW_GOLEM", "SQUID", "TROPICAL_FISH", "TURTLE", "VILLAGER", "WANDERING_TRADER", "LLAMA"};
		List<EntityType> entities_list = new ArrayList<EntityType>();
		for(String entity: entities_holder)
		{
			EntityType type = isValidEntity(entity);
			if(type != null)
				entities_list.add(type);
		}
		chunk_info.entities = entities_list;
	}
	
	//check if its a valid material
	public static Material isValidMaterial(String name)
	{
		// Linear scan over all values; a null name throws NullPointerException at equals, and no
		// match returns null.
		for(Material material: Material.values())
			if(name.equals(material.name()))
				return material;
		return null;
	}
	
	//check if its a valid entity
	public static EntityType isValidEntity(String name)
	{
		// Same scan as isValidMaterial, but over EntityType.
		for(EntityType entity: EntityType.values())
			if(name.equals(entity.name()))
				return entity;
		return null;
	}
}
