/*
 * Serializable settings for one world, tied to a Data<UUID>, covering claim, map, particle and pvp
 * values, banned commands, and nested anti-grief, teleport, home and chunk settings. clone makes a
 * fresh instance over the same data and fills it through loadFromPreset. That method clones each
 * nested object and copies the array and lists, so the two instances stay independent.
 */
package lunar.bf.data.world;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.Data;
import lunar.bf.data.area.AreaData;

public class WorldData implements Serializable {
	
	private static final long serialVersionUID = -2554185452024254946L;
	public Data<UUID> data;
	public int claim_range = 2, claim_distance = 1, map_max_range = 7, max_particles_range = 4, particles_density = 2;
	public int particles_number = 6;
	public float particles_size = 0.8f, particles_accel = 30;
	public long pvp_timer = 100;
	public boolean[] normal_flow = new boolean[2]; 
	public boolean pvp_pass_claims = false, pvp_pass_areas = false, pvp_pass_tp = false, pvp_msgs = true;
	public AntiGriefData antigrief_data = new AntiGriefData();
	public TpData tp_data = new TpData();
	public Integer homes_id = null;
	public WorldHomeData homes_data = new WorldHomeData();
	public WorldChunkData chunk_data = new WorldChunkData();
	public List<AreaData> areas = new ArrayList<>();
	public List<String> banned_cmds = new ArrayList<>();
	
	/**
	 * Puts the world's own name from data.getName() into the teleport allow list of every new
	 * instance.
	 */
	public WorldData(Data<UUID> data) {
		this.data = data;
		this.tp_data.allowed.add(data.getName());
	}
	
	/**
	 * Leaves data, homes_id and areas untouched, so those keep this instance's values. tp_data is
	 * replaced, which drops the name the constructor added and takes the source's list instead.
	 */
	public void loadFromPreset(WorldData world_info) {
		this.claim_range = world_info.claim_range;
		this.claim_distance = world_info.claim_distance;
		this.map_max_range = world_info.map_max_range;
		this.max_particles_range = world_info.max_particles_range;
		this.particles_density = world_info.particles_density;
		this.particles_number = world_info.particles_number;
		this.pvp_timer = world_info.pvp_timer;
		this.particles_size = world_info.particles_size;
		this.particles_accel = world_info.particles_accel;
		this.normal_flow = world_info.normal_flow.clone();
		this.pvp_pass_claims = world_info.pvp_pass_claims;
		this.pvp_pass_areas = world_info.pvp_pass_areas;
		this.pvp_pass_tp = world_info.pvp_pass_tp;
		this.pvp_msgs = world_info.pvp_msgs;
		this.antigrief_data = world_info.antigrief_data.clone();
		this.tp_data = world_info.tp_data.clone();
		this.homes_data = world_info.homes_data.clone();
		this.chunk_data = world_info.chunk_data.clone();
		this.banned_cmds = new ArrayList<>(world_info.banned_cmds);
	}
	
	/**
	 * The copy shares the same data object, starts with an empty areas list and has a null
	 * homes_id.
	 */
	public WorldData clone() {
		WorldData new_wd = new WorldData(this.data);
		
		new_wd.loadFromPreset(this);
		
		return new_wd;
	}
}
