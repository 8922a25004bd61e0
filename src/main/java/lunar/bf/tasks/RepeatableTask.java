/*
 * Draws rotating dust rings around faction homes on repeating tasks. The no-argument
 * home_particles covers every world every faction_settings.ticks ticks, using each home's color
 * and its world's particle settings, and stores its id in Main.bf.homes_id. The overload covers
 * one world every 15 ticks in a fixed color and stores its id in world_info.homes_id. Both
 * overloads advance the shared counter field that drives the rotation.
 */
package lunar.bf.tasks;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static org.bukkit.Bukkit.getScheduler;
import static org.bukkit.Particle.REDSTONE;

import java.util.stream.IntStream;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class RepeatableTask
{
	/**
	 * Shared by both overloads, so running both on one instance makes each advance the other's
	 * rotation.
	 */
	int counter = 0;

	public void home_particles()
	{
		float radius = 0.65f;
		Main.bf.homes_id = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					// Restarts the counter if the int has wrapped past Integer.MAX_VALUE into
					// negatives.
					if(counter < 0) counter = 0;
					for(FactionData faction : Main.bf.factions)
					{
						for(HomeData home : faction.homes)
						{
							World world = home.loc.getWorld();
							// Homes are skipped when their world is null or the world lookup
							// yields null.
							if(world == null) continue;
							WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
							if(world_info == null) continue;
	
							IntStream.rangeClosed(1, world_info.particles_number).forEach(p ->
							{
								// Same spacing as the limited effects: evenly spread points, with
								// the ring turning by counter/particles_accel radians per run.
								double a = p * (2*Math.PI / world_info.particles_number) + counter / world_info.particles_accel;
								double[] offset = new double[] {cos(a)*radius, sin(a)*radius};
								Location loc = new Location(world, home.loc.getX()+offset[0], home.loc.getY(), home.loc.getZ()+offset[1]);
								world.spawnParticle(REDSTONE, loc, world_info.particles_density, new Particle.DustOptions(home.color, world_info.particles_size));
							});
						}
					}
					counter++;
				}
			}, 0, Main.bf.faction_settings.ticks);
	}

	public void home_particles(org.bukkit.World world, WorldData world_info)
	{
		Particle.DustOptions dust = new Particle.DustOptions(Color.fromRGB(255, 85, 255), 1);
		float radius = 0.65f;
		world_info.homes_id = getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable()
			{
				public void run()
				{
					// counter wraps at 48, so the angle drops from p+47 back to p radians.
					if(counter == 48) counter = 0;
					IntStream.range(0, 8).forEach(p ->
					{
						// Eight points one radian apart, turning one radian per run.
						float a = p + counter;
						double[] offset = new double[] {cos(a)*radius, sin(a)*radius};
						for(FactionData faction : Main.bf.factions)
						{
							for(HomeData home : faction.homes)
							{
								// The factions are scanned once per point, eight times per run,
								// and homes in other worlds are skipped.
								if(!world.equals(home.loc.getWorld())) continue;
								Location loc = new Location(world, home.loc.getX()+offset[0], home.loc.getY(), home.loc.getZ()+offset[1]);
								world.spawnParticle(REDSTONE, loc, 4, dust);
							}
						}
					});
					counter++;
				}
			}, 0, 15);
	}
}
