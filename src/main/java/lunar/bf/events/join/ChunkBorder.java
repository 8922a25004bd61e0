package lunar.bf.events.join;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * One coloured edge between two adjacent chunks. loc is the block x,z where the edge starts, dir
 * is the unit step along it, and dusts are the colours cycled along it.
 */
public class ChunkBorder implements Serializable {

	private static final long serialVersionUID = 2621701411667668158L;
	public int[] loc;
	public int[] dir;
	public List<Particle.DustOptions> dusts = new ArrayList<Particle.DustOptions>();
	
    public ChunkBorder(int[] loc) {
        this.loc = loc;
    }
    
    /**
     * The grid covers particles_range chunks around the player's chunk, in z rows with x inside
     * each row. A range of 2 gives 5 by 5, so 25 cells.
     */
    public static void updateInfo(Player player, PlayerData player_info, WorldData world_info, int world_index) {
		// array of borders to draw
		int line_size = player_info.particles_range * 2 + 1;
		int area_size = (int) Math.pow(line_size, 2);
		Chunk chunk = player.getLocation().getChunk();
		// fill array with ChunkData
		ChunkData[] chunks = new ChunkData[area_size];
		int index = 0;
		for (int z = -player_info.particles_range; z <= player_info.particles_range; z++)
			for (int x = -player_info.particles_range; x <= player_info.particles_range; x++)
				chunks[index++] = new ChunkData(new int[] {chunk.getX() + x, chunk.getZ() + z}, world_info.data.getID());
		// List of faction borders
		List<ChunkBorder> borders = new ArrayList<ChunkBorder>();
		// check every other cell against its neighbouring chunks
		for (int cell = 0; cell < area_size; cell += 2) {
			// Only even cells are visited. line_size is always odd, so two adjacent cells always
			// differ in parity and each pair is checked exactly once. Cells at a row edge drop -1
			// or +1 so the check does not wrap into another row.
			int[] offsets = {-1, 1, -line_size, +line_size};
			// if at the left side, ignore (-1)
			if (cell % line_size == 0)
				offsets = new int[] {1, -line_size, +line_size};
			// if at the right side, ignore (+1)
			else if ((cell + 1) % line_size == 0)
				offsets = new int[] {-1, -line_size, +line_size};
			// check each adjacent cell
			for (int offset : offsets) {
				int neighbor = cell + offset;
				if (neighbor >= 0 && neighbor < area_size) {
					ChunkBorder border = ChunkBorder.getInfo(new ChunkData[] {chunks[cell], chunks[neighbor]}, world_info, player_info.faction_id, player_info, player.getUniqueId(), world_index);
					// Pairs with no colour are skipped, which keeps dusts non-empty for the modulo
					// in start.
					if (!border.dusts.isEmpty()) {
						switch (offset) {
						// left side
						case -1:
							// loc starts at the neighbour's lowest corner. A left or upper
							// neighbour is moved 16 blocks onto the shared edge; right and lower
							// neighbours already start on it.
							border.loc[0] += 16;
							border.dir = new int[] {0, 1};
							break;
						// right side
						case 1:
							border.dir = new int[] {0, 1};
							break;	
						default:
							// up side
							if (offset == -line_size) {
								border.loc[1] += 16;
								border.dir = new int[] {1, 0};
							}
							// down side
							else if (offset == line_size)
								border.dir = new int[] {1, 0};
							break;
						}
						borders.add(border);
					}
				}
			}
		}
		player_info.borders = borders;
	}
	
	/**
	 * Replaces any task in slot 2. Each run draws the borders that updateInfo last stored.
	 */
	public static void start(Player player, PlayerData player_info) {
		MSmith.stopPlayerTask(player_info, 2);
		player_info.ids[2] = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.inst, new Runnable() {
			@Override
			public void run() {
				// skip drawing if the player disabled the border particles
				if (!player_info.border_particles) return;
				// Eye height is truncated to a whole number, then lowered by half a block.
				double height = (int) player.getEyeLocation().getY() - 0.5;
				// repeat for each chunk to draw
				for (ChunkBorder border : player_info.borders)
					// step along the 16 blocks of the chunk edge
					IntStream.rangeClosed(0, 16).forEach(step -> {
						// pc stays in [0,1) and slides every point forward so the dots crawl. Step
						// 16 is drawn only while pc is 0, which keeps points on the edge. Colours
						// alternate per step.
						float particle_offset = step + player_info.pc;
						if (particle_offset <= 16) {
							player.spawnParticle(Particle.REDSTONE, border.loc[0] + (particle_offset * border.dir[0]), height, border.loc[1] + (particle_offset * border.dir[1]), player_info.particles_density, border.dusts.get(step % border.dusts.size()));
						}
					});
				// update particle crawl
				player_info.pc += player_info.particles_speed;
				// pc resets to 0 instead of wrapping, so the crawl restarts at the corner.
				if (player_info.pc >= 1) player_info.pc = 0;
			}
		}, 0, Main.bf.faction_settings.ticks);
	}
	/**
	 * Dusts are added in the order black, red, blue or lime, then yellow. loc is chunks[1] in
	 * blocks, so chunk (3,-2) gives (48,-32).
	 */
	public static ChunkBorder getInfo(ChunkData[] chunks, WorldData world_info, Long faction_id, PlayerData player_info, UUID player_uuid, int world_index) {
		ChunkBorder border = new ChunkBorder(new int[] {chunks[1].coords[0] * 16, chunks[1].coords[1] * 16});
		// convert chunk coords to database id
		String world_uuid = world_info.data.getID().toString();
		ChunkData i_chunk_info = YSmith.getChunkID(chunks[0].coords[0], chunks[0].coords[1], world_uuid);
		ChunkData f_chunk_info = YSmith.getChunkID(chunks[1].coords[0], chunks[1].coords[1], world_uuid);
		getTerritoryBorder(border, i_chunk_info, f_chunk_info, faction_id, player_info, player_uuid, world_index);
		// get area for both chunks
		AreaData area_f = CSmith.getArea(chunks[0].coords[0], chunks[0].coords[1], world_info.areas);
		AreaData area_i = CSmith.getArea(chunks[1].coords[0], chunks[1].coords[1], world_info.areas);
		// mark the border if the chunks belong to different areas
		if (area_i == null || area_f == null || Long.compare(area_i.data.getID(), area_f.data.getID()) != 0) {
			if (area_i != area_f)
				border.dusts.add(new Particle.DustOptions(Color.YELLOW, player_info.particles_size));
		}
		return border;
	}
	
	static void getTerritoryBorder(ChunkBorder border, ChunkData i_chunk_info, ChunkData f_chunk_info, Long faction_id, PlayerData player_info, UUID player_uuid, int world_index) {
		// Black is added before the same-owner return, so it can appear between chunks of one
		// faction. The == check also matches two unclaimed chunks.
		Long i_id = i_chunk_info.faction_id, f_id = f_chunk_info.faction_id;
		// a disabled claimed chunk borders a chunk with a different enabled state
		if (((i_id != null && !i_chunk_info.enabled) || (f_id != null && !f_chunk_info.enabled)) && i_chunk_info.enabled != f_chunk_info.enabled)
			border.dusts.add(new Particle.DustOptions(Color.BLACK, player_info.particles_size));
		// continue if chunks have same id
		if (i_id == f_id || (i_id != null && f_id != null && Long.compare(i_id, f_id) == 0))
			return;
		AllianceData i_alliance = null, f_alliance = null;
		// player is in a faction
		if (faction_id != null) {
			// compare chunk id with the player's faction
			if (i_id != null) i_alliance = new AllianceData(new long[] {i_id, faction_id}).get();
			if (f_id != null) f_alliance = new AllianceData(new long[] {f_id, faction_id}).get();
		}
		// set only if player is not a member of the faction or allied one
		if (faction_id == null || 
		   ((i_id != null && Long.compare(i_id, faction_id) != 0) && (i_alliance == null || i_alliance.status.equals("pending"))) || 
		   ((f_id != null && Long.compare(f_id, faction_id) != 0) && (f_alliance == null || f_alliance.status.equals("pending")))) {
			// Red when the player has no faction, or a claimed side is neither theirs nor allied
			// as "accepted" or "denied". Blue follows if either chunk is in the player's chunk
			// list for this world and claimed by them; otherwise lime if either side is theirs or
			// such an ally's.
			border.dusts.add(new Particle.DustOptions(Color.RED, player_info.particles_size));
		}
		// if one chunk was claimed by the player
		if ((i_chunk_info.isContained(player_info.world_info.get(world_index).chunks) != -1 && i_id != null && i_chunk_info.plw_uuid.equals(player_uuid)) ||
			(f_chunk_info.isContained(player_info.world_info.get(world_index).chunks) != -1 && f_id != null && f_chunk_info.plw_uuid.equals(player_uuid)))
			border.dusts.add(new Particle.DustOptions(Color.BLUE, player_info.particles_size));
		// if player id and one of the chunk ids are the same, or one of them is an allied one
		else if (faction_id != null && ((i_id != null && (Long.compare(i_id, faction_id) == 0 || (i_alliance != null && (i_alliance.status.equals("accepted") || i_alliance.status.equals("denied"))))) || 
			(f_id != null && (Long.compare(f_id, faction_id) == 0 || (f_alliance != null && (f_alliance.status.equals("accepted") || f_alliance.status.equals("denied")))))))
			border.dusts.add(new Particle.DustOptions(Color.LIME, player_info.particles_size));
	}
}
