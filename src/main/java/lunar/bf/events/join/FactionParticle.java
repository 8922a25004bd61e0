package lunar.bf.events.join;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * A nearby member or ally to mark, with the dust colour and the side it is drawn on (+1 ally, -1
 * member).
 */
public class FactionParticle implements Serializable {
	private static final long serialVersionUID = -823309145261102759L;
	public Player plw;
	public Particle.DustOptions dust;
	public int side;
	
    public FactionParticle(Player plw, Particle.DustOptions dust, int side) {
    	this.plw = plw;
    	this.dust = dust;
    	this.side = side;
    }
	
	/**
	 * Rebuilds roles from players in the same world. With no faction the list stays empty and
	 * start draws nothing.
	 */
	public static void updateInfo(Player player, UUID uuid, World world, PlayerData player_info) {
		List<FactionParticle> particles = new ArrayList<FactionParticle>();
		// if player is not in a faction
		if (player_info.faction_id == null) {
			player_info.roles = new ArrayList<FactionParticle>();
			return;
		}
		// iterate players in the same world
		for (Player plw : world.getPlayers()) {
			// get player info
			PlayerData plw_info = MSmith.get(Main.bf.players, plw.getUniqueId(), 0);
			// discard player if not in a faction or if the player is the sender
			if (plw_info == null || plw_info.faction_id == null || uuid.equals(plw_info.data.getID())) continue;
			// get alliance between both players
			AllianceData alliance = new AllianceData(new long[] {player_info.faction_id, plw_info.faction_id}).get();
			// player is not an ally
			if (Long.compare(player_info.faction_id, plw_info.faction_id) != 0 && (alliance == null || alliance.status.equals("pending"))) continue;
			// get faction info
			FactionData fw_info = MSmith.get(Main.bf.factions, plw_info.faction_id, 0);
			if (fw_info == null) continue;
			// check distance with max distance
			double d = Mathf.getDistance(new Location[] {player.getLocation(), plw.getLocation()});
			// The limit is 16 blocks plus one chunk per particles_range, so a range of 2 gives 48.
			if (d > 16 + (16*player_info.particles_range)) continue;
			// allies are drawn on one side (+1), members on the other (-1)
			int side; String color;
			// player is ally
			if (alliance != null && (alliance.status.equals("accepted") || alliance.status.equals("denied"))) {
				// "accepted" or "denied" allies take the faction colour on side +1. Everyone else
				// reaching here takes their role colour on side -1.
				side = 1;
				color = fw_info.color;
			}
			// player is member
			else {
				side = -1;
				color = fw_info.getPlayerRole(plw_info.data.getID()).color;
			}
			Particle.DustOptions dust = new Particle.DustOptions(MSmith.getColorFromFactionColor(color), player_info.particles_size);
			particles.add(new FactionParticle(plw, dust, side));
		}
		player_info.roles = particles;
	}

	/**
	 * Replaces any task in slot 1 and redraws every faction_settings.ticks ticks.
	 */
	public static void start(Player player, PlayerData player_info) {
		// restart task
		MSmith.stopPlayerTask(player_info, 1);
		player_info.ids[1] = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				// skip drawing if the player disabled the particles
				if (!player_info.teammates_particles) return;
				// repeat for each player to draw
				for (FactionParticle particle : player_info.roles) {		
					// player direction
					org.bukkit.util.Vector rotation = particle.plw.getLocation().getDirection();
					// rotate player direction
					rotation = new org.bukkit.util.Vector(rotation.getX(), 0, rotation.getZ()).normalize();
					// Pitch is dropped so that looking up or down does not shrink the offset.
					// Turning 30 degrees by side puts allies and members on opposite sides, 0.5
					// blocks from the eyes.
					rotation = Mathf.rotateVector(rotation, new org.bukkit.util.Vector(0, 1, 0), 30 * particle.side);
					// place at 0.5
					double radius = 0.5;
					double[] offset = new double[] {rotation.getX() * radius, rotation.getZ() * radius};
					Location loc = particle.plw.getEyeLocation();
					// spawn 3d particles at given rotation
					player.spawnParticle(Particle.REDSTONE, loc.getX() + offset[0], loc.getY(), loc.getZ() + offset[1], player_info.particles_density, particle.dust);
				}
			}
		}, 0, Main.bf.faction_settings.ticks);
	}
}
