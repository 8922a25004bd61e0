/*
 * Particle settings panel with two views picked by sub: "p" edits the player's own particle
 * toggles and values, and "c" shows the particle values of the world chosen in panel_world_id.
 * update fills the slots for the view, returning false in "c" when that world can't be found.
 * _handle either flips one of the two player toggles and reopens the panel, or opens a NumberPanel
 * for a numeric field with an argument that fits its kind of value.
 */
package lunar.bf.panels.player;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>Particle settings.</p>
 * <p>"p": the player's border and teammates particles.</p>
 * <p>"c": the particles of the world <code>panel_world_id</code>.</p>
 */
public class ParticlesPanel extends Panel {
	public static ParticlesPanel inst = new ParticlesPanel("p");

	public ParticlesPanel(String sub) {
		// The title depends on sub; any value other than "c" gets the player title.
		super("19", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), sub.equals("c") ? "World Particles" : "Particles", sub, 36);
	}

	@Override
	protected void load() {
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index,
			InventoryClickEvent e) {

		// The sub comes from the panel the player has open, not from this instance, so the
		// NumberPanel receives the view the click came from.
		String sub = player_info.last_panel.sub;
		switch (type) {
		case END_ROD: {
			player_info.border_particles = !player_info.border_particles;
			player_info.last_panel.open(player, player_info, world_index);
			break;
		}
		case PLAYER_HEAD: {
			player_info.teammates_particles = !player_info.teammates_particles;
			player_info.last_panel.open(player, player_info, world_index);
			break;
		}
		// Density, range, total and acceleration are whole numbers and get 1 as the last
		// NumberPanel argument; STONE_STAIRS and FIREWORK_STAR are only placed in the world view.
		case REDSTONE:
		case CROSSBOW:
		case FIREWORK_STAR:
		case STONE_STAIRS: {
			new NumberPanel(sub, type, 1).open(player, player_info, world_index);
			break;
		}
		case LADDER: {
			// LADDER labels particle size in both views and gets 0.1, while SUGAR, the border
			// particle speed, gets 0.01 below.
			new NumberPanel(sub, type, 0.1).open(player, player_info, world_index);
			break;
		}
		case SUGAR: {
			new NumberPanel(sub, type, 0.01).open(player, player_info, world_index);
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {

		// World view: no toggles and no speed item, only the five world values in slots 11 to 15.
		if (sub.equals("c")) {
			// Resolved by panel_world_id on each update, so a world removed since it was chosen
			// makes update return false.
			WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
			if (world_info == null)
				return false;

			inv.setItem(11, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "World Particle Density: " + ChatColor.RESET + world_info.particles_density, null));
			inv.setItem(12, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "World Particle Size: " + ChatColor.RESET + world_info.particles_size, null));
			inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Max. Particles Range: " + ChatColor.RESET + world_info.max_particles_range, null));
			inv.setItem(14, CustomItem.create(new ItemStack(Material.FIREWORK_STAR, 1), Main.bf.var.info_color + "Total World Particles: " + ChatColor.RESET + world_info.particles_number, null));
			inv.setItem(15, CustomItem.create(new ItemStack(Material.STONE_STAIRS, 1), Main.bf.var.info_color + "World Particles Acceleration: " + ChatColor.RESET + world_info.particles_accel, null));
			return true;
		}

		// Toggles
		inv.setItem(10, Panels.addEnchant(CustomItem.create(new ItemStack(Material.END_ROD, 1), Main.bf.var.info_color + "Chunk Border Particles", null), player_info.border_particles));
		// Slot 12 is left empty between the two toggles and the values.
		inv.setItem(11, Panels.addEnchant(CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Teammates Particles", null), player_info.teammates_particles));

		// Values
		inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "Particle Density: " + ChatColor.RESET + player_info.particles_density, null));
		inv.setItem(14, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "Particle Size: " + ChatColor.RESET + player_info.particles_size, null));
		// The range lore shows the maximum of the world the player is in (world_index), not of
		// panel_world_id.
		inv.setItem(15, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Particles Range: " + ChatColor.RESET + player_info.particles_range,
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Max. range in this world: " + ChatColor.RESET + Main.bf.worlds.get(world_index).max_particles_range)));
		inv.setItem(16, CustomItem.create(new ItemStack(Material.SUGAR, 1), Main.bf.var.info_color + "Border Particle Speed: " + ChatColor.RESET + player_info.particles_speed, null));
		return true;
	}
}
