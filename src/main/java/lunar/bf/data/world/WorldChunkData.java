/*
 * Serializable per-world chunk rules: a cc value, claim flags and timings, inside and outside
 * ProtectionData, and Material and EntityType lists. clone builds an independent copy, cloning
 * both protections and copying every list.
 */
package lunar.bf.data.world;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class WorldChunkData implements Serializable {
	
	private static final long serialVersionUID = 1307673382352445124L;
	public float cc = 1.0f;
	public int banner_claim_range = 0;
	public boolean can_claim = true, can_build = true;
	public long claim_time = 200, abandon_time = 100;
	
	/**
	 * Inside sets every constructor flag true except block_grief, and outside passes false for all
	 * seven. Both keep the five flags the constructor doesn't take at their field defaults.
	 */
	public ProtectionData inside_prot = new ProtectionData(true, true, true, true, true, false, true),
						  outside_prot = new ProtectionData(false, false, false, false, false, false, false);
	
	public List<Material> blocks_build = new ArrayList<>();
	public List<EntityType> explosions = new ArrayList<>(), entities = new ArrayList<>(), entities_build  = new ArrayList<>();
	
	public WorldChunkData clone() {
		WorldChunkData wcd = new WorldChunkData();
		
		wcd.cc = this.cc;
		wcd.banner_claim_range = this.banner_claim_range;
		wcd.can_claim = this.can_claim;
		wcd.can_build = this.can_build;
		wcd.claim_time = this.claim_time;
		wcd.abandon_time = this.abandon_time;
		// Cloned, not shared, so editing a copy's protections leaves the source object unchanged.
		wcd.inside_prot = this.inside_prot.clone();
		wcd.outside_prot = this.outside_prot.clone();
		wcd.explosions = new ArrayList<>(this.explosions);
		wcd.entities = new ArrayList<>(this.entities);
		wcd.blocks_build = new ArrayList<>(this.blocks_build);
		wcd.entities_build = new ArrayList<>(this.entities_build);
		
		return wcd;
	}
}
