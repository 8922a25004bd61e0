/*
 * Plays timed particle and sound effects around a point. Each effect runs as a repeating scheduler
 * task whose id is stored in a slot of player_info.ids, where other code can cancel it. Each
 * method draws dust particles on a circle of radius 0.65 whose height grows with counter/delay, so
 * the ring climbs from the center over delay ticks. counter grows by faction_settings.ticks on
 * every run. The fields counter, sound_count, color and id are shared by all methods and never
 * reset, so a second effect started on the same instance continues from the first one's counter.
 */
package lunar.bf.tasks;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static org.bukkit.Bukkit.getScheduler;
import static org.bukkit.Particle.REDSTONE;
import static org.bukkit.Sound.BLOCK_BEACON_AMBIENT;
import static org.bukkit.Sound.BLOCK_PORTAL_TRAVEL;

import java.util.stream.IntStream;

import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class LimitedRepeatableTask
{
	int id;
	int sound_count = 0;
	/**
	 * Elapsed ticks of the running effect, compared against delay; it is a float so that
	 * counter/delay gives a fraction.
	 */
	float counter = 0;
	Color color;

	public void surroundingParticles(Player player, PlayerData player_info, org.bukkit.World world, WorldData world_info, long delay, Location center, Color color, Sound sound, int sound_offset, double height, int id_index)
	{
		Particle.DustOptions dust = new Particle.DustOptions(color, world_info.particles_size);
		long wait = Main.bf.faction_settings.ticks;
		float radius = 0.65f;
		// The id is kept here for self-cancellation and also written to the caller-chosen ids
		// slot.
		id = player_info.ids[id_index] = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					// Cancelling takes effect after this run completes, so the run that crosses
					// delay still draws. With wait 2 and delay 10, the last draw happens at
					// counter 12, at 1.2 times the player's height.
					if(counter > delay) getScheduler().cancelTask(id);
					// The outer range spawns the whole ring twice per run at the same positions.
					IntStream.rangeClosed(0, 1).forEach(b ->
					{
						IntStream.rangeClosed(1, world_info.particles_number).forEach(p ->
						{
							// Points are spaced 2π/particles_number apart and the ring turns by
							// counter/particles_accel radians. With 4 points and an accel of 40,
							// at counter 40 point 1 sits at π/2 + 1.
							double a = p * (2*Math.PI / world_info.particles_number) + counter / world_info.particles_accel;
							double[] offset = new double[] {cos(a)*radius, (counter/delay)*player.getHeight(), sin(a)*radius};
							Location loc = new Location(world, center.getX()+offset[0], center.getY()+offset[1], center.getZ()+offset[2]);
							world.spawnParticle(REDSTONE, loc, world_info.particles_density, dust);
						});
					});
					// Plays the sound again each time the counter passes another 128
					if(counter/(128 * sound_count + 0.001) > 1)
					{
						// sound_offset is added to the configured volume. With sound_count 0 the
						// divisor is 0.001, so the first sound plays on the second run (counter =
						// wait) and the next once counter exceeds 128.001.
						world.playSound(center, sound, Main.bf.faction_settings.volume + sound_offset, Main.bf.faction_settings.pitch);
						sound_count++;
					}
					// Adding wait rather than 1 keeps counter in ticks, the same unit as delay.
					counter += wait;
				}
			}, 0, wait);
	}

	public void claiming_particles(PlayerData player_info, org.bukkit.World world, Location center, long delay)
	{
		// The shared color field is set to green; abandoning_particles runs the same animation in
		// red.
		color = Color.fromRGB(85, 255, 85);
		float radius = 0.65f;
		float acc = 40;
		long wait = Main.bf.faction_settings.ticks;
		// Slot 5 is the slot Banner cancels when the banner is removed.
		id = player_info.ids[5] = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					if(counter > delay) getScheduler().cancelTask(id);
					IntStream.range(0, 8).forEach(p ->
					{
						// Eight points one radian apart span 8 radians, more than a full turn, so
						// the last points overlap the first; the ring turns at counter/40 radians.
						double a = p + (PI + counter / acc);
						double[] offset = new double[] {cos(a)*radius, (counter/delay)*1.8, sin(a)*radius};
						// Adding 0.5 to x and z centers the ring on the block, and its height runs
						// from 0 to 1.8 blocks.
						Location loc = new Location(world, center.getX()+offset[0]+0.5, center.getY()+offset[1], center.getZ()+offset[2]+0.5);
						world.spawnParticle(REDSTONE, loc, 1, new Particle.DustOptions(color, 1));
					});
					// The sound plays only when counter is an exact multiple of 128. With wait 4
					// that is 0, 128 and 256; with wait 5 it is 0 and 640.
					if(counter % 128 == 0) world.playSound(center, BLOCK_BEACON_AMBIENT, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
					counter += wait;
				}
			}, 0, wait);
	}

	public void abandoning_particles(PlayerData player_info, org.bukkit.World world, Location center, long delay)
	{
		color = Color.fromRGB(255, 85, 85);
		float radius = 0.65f;
		float acc = 40;
		long wait = Main.bf.faction_settings.ticks;
		// Shares slot 5 with claiming_particles, so whichever effect was started last is the one
		// Banner can cancel.
		id = player_info.ids[5] = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					if(counter > delay) getScheduler().cancelTask(id);
					IntStream.range(0, 8).forEach(p ->
					{
						double a = p + (PI + counter / acc);
						double[] offset = new double[] {cos(a)*radius, (counter/delay)*1.8, sin(a)*radius};
						Location loc = new Location(world, center.getX()+offset[0]+0.5, center.getY()+offset[1], center.getZ()+offset[2]+0.5);
						world.spawnParticle(REDSTONE, loc, 1, new Particle.DustOptions(color, 1));
					});
					if(counter % 128 == 0) world.playSound(center, BLOCK_BEACON_AMBIENT, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
					counter += wait;
				}
			}, 0, wait);
	}

	public void tp_particles(Player player, PlayerData player_info, org.bukkit.World world, WorldData world_info, long delay, Location center)
	{
		Particle.DustOptions dust = new Particle.DustOptions(Color.fromRGB(255, 85, 255), 1);
		long wait = Main.bf.faction_settings.ticks;
		float radius = 0.65f;
		// The teleport effect is stored in slot 6.
		id = player_info.ids[6] = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					if(counter > delay) getScheduler().cancelTask(id);
					// The rotation divisor shrinks from 60 at counter 0 to 10 at counter = delay,
					// so the ring spins faster as it rises; halfway through it is 35.
					float acc = 60f - (counter / delay * 50f);
					IntStream.rangeClosed(0, 1).forEach(b ->
					{
						IntStream.range(0, 8).forEach(p ->
						{
							double a = p + (PI + counter / acc);
							double[] offset = new double[] {cos(a)*radius, (counter/delay)*player.getHeight(), sin(a)*radius};
							// Unlike the banner effects, there is no 0.5 offset, so the ring is
							// centered on center itself.
							Location loc = new Location(world, center.getX()+offset[0], center.getY()+offset[1], center.getZ()+offset[2]);
							world.spawnParticle(REDSTONE, loc, 1, dust);
						});
					});
					if(counter % 128 == 0) world.playSound(center, BLOCK_PORTAL_TRAVEL, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
					counter += wait;
				}
			}, 0, wait);
	}
}
