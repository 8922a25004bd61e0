package lunar.bf.panels.general;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldPlayerData;
import lunar.bf.functions.Mathf;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.config.AgeTimerPanel;
import lunar.bf.panels.config.ConfigPanel;
import lunar.bf.panels.config.FactionSettings;
import lunar.bf.panels.player.MapPanel;
import lunar.bf.panels.player.ParticlesPanel;
import lunar.bf.panels.worlds.ChunkSettingsPanel;
import lunar.bf.panels.worlds.TeleportPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class NumberPanel extends Panel {
	
	public static NumberPanel inst = new NumberPanel("", null , 1.0);

	private static int[] $SWITCH_TABLE$org$bukkit$Material;
	
	public NumberPanel(String sub, Material center, double amount) {
		
		super("14",Arrays.asList(
				
				Main.bf.var.info_color + "Modify the selected value by clicking on the" + ChatColor.WHITE + " - " + Main.bf.var.info_color + "or" + ChatColor.WHITE + " + " + Main.bf.var.info_color + "panels",
				Main.bf.var.info_color + "Modify the value" + ChatColor.WHITE + " subtracted" + Main.bf.var.info_color + "/" + ChatColor.WHITE + "added " + Main.bf.var.info_color + "by clicking on the" + ChatColor.WHITE + " / " + Main.bf.var.info_color + "or" + ChatColor.WHITE + " * " + Main.bf.var.info_color + "panels",
				Main.bf.var.info_color + "If the selected value is lower than" + ChatColor.WHITE + " 0 " + Main.bf.var.info_color + ", the selected option is" + ChatColor.WHITE + " disabled"
			
			), "Value Panel", sub, null, 36);
		
		this.center = center;
		this.amount = amount;
		inst = this;
		
	}

	protected void load() {
		
		ItemStack div = CustomItem.setName(lunar.bf.items.Item.PREVIOUS.item, ChatColor.RED + "/10");
		div.setAmount(10);
		inv.setItem(11, div);
		
		ItemStack mul = CustomItem.setName(lunar.bf.items.Item.NEXT.item, ChatColor.GREEN + "*10");
		mul.setAmount(10);
		inv.setItem(15, mul);
		
	}
	
	protected void _handle(Material ic, Player p, PlayerData info, FactionData f_info, int player_wi, InventoryClickEvent e) {
		
		boolean reload = false;
		
		// case labels are positions in the Material switch table
		switch ($SWITCH_TABLE$org$bukkit$Material()[ic.ordinal()]) {
		
		case 409: {
			
			if (e.getCurrentItem().getAmount() == 10) info.last_panel.amount = Mathf.clamp(Math.abs(info.last_panel.amount) * 10.0, 0.001, 1000.0).doubleValue(); else { info.last_panel.amount = Math.abs(info.last_panel.amount); reload = true; }
			p.playSound(p.getLocation(), Main.bf.faction_settings.panel_sound, info.sound_volume, Main.bf.faction_settings.pitch);
			
			break;
			
		}
		
		case 410: {
			
			if (e.getCurrentItem().getAmount() == 10) info.last_panel.amount = Mathf.clamp(Math.abs(info.last_panel.amount) / 10.0, 0.001, 1000.0).doubleValue(); else { if (info.last_panel.amount > 0) info.last_panel.amount = -info.last_panel.amount; reload = true; }
			p.playSound(p.getLocation(), Main.bf.faction_settings.panel_sound, info.sound_volume, -Main.bf.faction_settings.pitch);
			
			break;
			
		}
		
		default: return;
		
		}
		
		WorldData world_info = Main.bf.worlds.get(player_wi);
		
		if (reload) {
			
			switch ($SWITCH_TABLE$org$bukkit$Material()[info.last_panel.center.ordinal()]) {
			
			case 758: {
				
				if (info.panel_world_index == -1) { p.closeInventory(); return; }
				WorldData i_world_info = Main.bf.worlds.get(info.panel_world_index);
				
				i_world_info.tp_data.delay = (long) Mathf.round(Mathf.clamp(i_world_info.tp_data.delay + info.last_panel.amount, 0d, Double.MAX_VALUE).doubleValue(), 3);
				
				break;
				
			}
			
			case 575: {
				
				WorldPlayerData world_data = info.world_info.get(player_wi);
				
				p.performCommand("f map " + Mathf.clamp(Integer.valueOf((int) (world_data.map_size + info.last_panel.amount)), Integer.valueOf(0), Integer.valueOf(world_info.map_max_range)));
				
				break;
				
			}
			
			case 349: {
				
				if (info.panel_world_index == -1) { p.closeInventory(); return; }
				WorldData i_world_info = Main.bf.worlds.get(info.panel_world_index);
				
				i_world_info.claim_distance = Mathf.clamp((int) (i_world_info.claim_distance + info.last_panel.amount), 1, 16).intValue();
				
				break;
				
			}
			
			case 839: {
				
				Main.bf.max[0] = Mathf.clamp((int) (Main.bf.max[0] + info.last_panel.amount), -1, Integer.MAX_VALUE).intValue();
				
				break;
				
			}
			
			case 871: {
				
				Main.bf.max[1] = Mathf.clamp((int) (Main.bf.max[1] + info.last_panel.amount), -1, Integer.MAX_VALUE).intValue();
				
				break;
				
			}
			
			case 30: {
				
				Main.bf.max[2] = Mathf.clamp((int) (Main.bf.max[2] + info.last_panel.amount), -1, Integer.MAX_VALUE).intValue();
				
				break;
				
			}
			
			case 731: {
				
				Main.bf.max[3] = Mathf.clamp((int) (Main.bf.max[3] + info.last_panel.amount), -1, Integer.MAX_VALUE).intValue();
				
				break;
				
			}
			
			case 837: {
				
				Main.bf.death_timer = Mathf.round(Mathf.clamp(Main.bf.death_timer + info.last_panel.amount, -1d, Double.MAX_VALUE).doubleValue(), 3);
				
				break;
				
			}
			
			case 29: {
				
				Main.bf.age = Mathf.round(Mathf.clamp(Main.bf.age + info.last_panel.amount, 0d, Double.MAX_VALUE).doubleValue(), 3);
				
				break;
				
			}
			
			case 686: {
				
				Main.bf.age_timer = Mathf.round(Mathf.clamp(Main.bf.age_timer + info.last_panel.amount, 0d, Double.MAX_VALUE).doubleValue(), 3);
				
				break;
				
			}
			
			case 666: {
				
				info.particles_density = Mathf.clamp((int) (info.particles_density + info.last_panel.amount), 1, 10).intValue();
				
				break;
				
			}
			
			case 187: {
				
				info.particles_size = (float) Mathf.round(Mathf.clamp(info.particles_size + info.last_panel.amount, 0d, 2d).doubleValue(), 3);
				
				break;
				
			}
			
			case 927: {
				
				info.particles_range = Mathf.clamp((int) (info.particles_range + info.last_panel.amount), 1, world_info.max_particles_range).intValue();
				
				break;
				
			}
			
			case 231: {
				
				if (info.panel_world_index == -1) { p.closeInventory(); return; }
				WorldData i_world_info = Main.bf.worlds.get(info.panel_world_index);
				
				WorldChunkData chunk_data;
				
				if (info.panel_area_index == -1) chunk_data = i_world_info.chunk_data; 
				else chunk_data = i_world_info.areas.get(info.panel_area_index).chunk_data;  

				
				chunk_data.claim_time = (long) Mathf.round(Mathf.clamp(chunk_data.claim_time + info.last_panel.amount, 0d, Double.MAX_VALUE).doubleValue(), 3);
				
				break;
				
			}
			
			case 85: {
				
				Main.bf.faction_settings.volume = (float) Mathf.round(Mathf.clamp(Main.bf.faction_settings.volume + info.last_panel.amount, 0d, 10d).doubleValue(), 2);
				
				break;
				
			}
			
			default: return;
			
			}
			
		}
		
		new NumberPanel(info.last_panel.sub, info.last_panel.center, info.last_panel.amount).open(p, info, player_wi);
		
	}
	
	protected boolean update(Player p, PlayerData info, FactionData f_info, int player_wi) {
		
		inv.setItem(12, CustomItem.setName(lunar.bf.items.Item.PREVIOUS.item, ChatColor.RED + "-" + ChatColor.RESET + Math.abs(info.last_panel.amount)));
		
		inv.setItem(14, CustomItem.setName(lunar.bf.items.Item.NEXT.item, ChatColor.GREEN + "+" + ChatColor.RESET + Math.abs(info.last_panel.amount)));
		
		// case labels are positions in the Material switch table
		switch ($SWITCH_TABLE$org$bukkit$Material()[info.last_panel.center.ordinal()]) {
		
		case 758: {
			
			info.last_panel.previous = TeleportPanel.inst.title;
			
			if (info.panel_world_index == -1) { p.closeInventory(); return true; }
			WorldData i_world_info = Main.bf.worlds.get(info.panel_world_index);
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.ENDER_EYE, 1), Main.bf.var.info_color + "Teleport Delay(Ticks): " + ChatColor.RESET + i_world_info.tp_data.delay, null)); break;
			
		}
		
		case 575: {
			
			info.last_panel.previous = MapPanel.inst.title;
			
			inv.setItem(13, CustomItem.setName(lunar.bf.items.Item.RANGE.item, Main.bf.var.info_color + "Map Range: " + ChatColor.RESET + info.world_info.get(player_wi).map_size)); break;
			
		}
		
		case 349: {
			
			info.last_panel.previous = ChunkSettingsPanel.inst.title;
			
			if (info.panel_world_index == -1) { p.closeInventory(); return true; }
			WorldData i_world_info = Main.bf.worlds.get(info.panel_world_index);
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.IRON_TRAPDOOR, 1), Main.bf.var.info_color + "Claim Distance: " + ChatColor.RESET + i_world_info.claim_distance, null)); break;
			
		}
		
		case 839: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Max. Players: " + ChatColor.WHITE + Main.bf.max[0], null)); break;
			
		}
		
		case 871: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BANNER, 1), Main.bf.var.info_color + "Max. Roles: " + ChatColor.RESET + Main.bf.max[1], null)); break;
			
		}
		
		case 30: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.BEDROCK, 1), Main.bf.var.info_color + "Max. Chunks: " + ChatColor.RESET + Main.bf.max[2], null)); break;
		
		}
		
		case 731: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BED, 1), Main.bf.var.info_color + "Max. Homes: " + ChatColor.RESET + Main.bf.max[3], null)); break;
			
		}
		
		case 837: {
			
			info.last_panel.previous = ConfigPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.SKELETON_SKULL, 1), Main.bf.var.info_color + "Death Timer(Hours): " + ChatColor.WHITE + Main.bf.death_timer, null)); break;
			
		}
		
		case 29: {
			
			info.last_panel.previous = AgeTimerPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.DARK_OAK_SAPLING, 1), Main.bf.var.info_color + "Player Max. Age(Hours): " + ChatColor.RESET + Main.bf.age, null)); break;
			
		}
		
		case 686: {
			
			info.last_panel.previous = AgeTimerPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.CLOCK, 1), Main.bf.var.info_color + "Age Timer(Hours): " + ChatColor.RESET + Main.bf.age_timer, null)); break;
			
		}
		
		case 666: {
			
			info.last_panel.previous = ParticlesPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "Particle Density: " + ChatColor.RESET + info.particles_density, null)); break;
			
		}
		
		case 187: {
			
			info.last_panel.previous = ParticlesPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "Particle Size: " + ChatColor.RESET + info.particles_size, null)); break;
			
		}
		
		case 927: {
			
			info.last_panel.previous = ParticlesPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Particles Range: " + ChatColor.RESET + info.particles_range, null)); break;
			
		}
		
		case 231: {
			
			info.last_panel.previous = ChunkSettingsPanel.inst.title;
			
			if (info.panel_world_index == -1) { p.closeInventory(); return true; }
			WorldData i_world_info = Main.bf.worlds.get(info.panel_world_index);
			
			WorldChunkData chunk_data;
			
			if (info.panel_area_index == -1) chunk_data = i_world_info.chunk_data; 
			else chunk_data = i_world_info.areas.get(info.panel_area_index).chunk_data;  
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.ACACIA_TRAPDOOR, 1), Main.bf.var.info_color + "Claim Delay(Ticks): " + ChatColor.RESET + chunk_data.claim_time, null)); break;
			
		}
		
		case 85: {
			
			info.last_panel.previous = ConfigPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.NOTE_BLOCK, 1), Main.bf.var.info_color + "Sound Volume: " + ChatColor.RESET + Main.bf.faction_settings.volume, null)); break;
			
		}
		
		default: return false;
		
		}
		
		return true;
		
	}

}
