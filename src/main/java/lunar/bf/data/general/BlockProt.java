/*
 * Named, serializable set of Material and EntityType lists. Both lookup methods match it against
 * Main.bf.blocks_prot by name alone.
 */
package lunar.bf.data.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lunar.bf.listeners.Main;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class BlockProt implements Serializable {
	
	private static final long serialVersionUID = -2871794426222573239L;
	public String name;
	public List<Material> blocks = new ArrayList<>();
	public List<EntityType> entities = new ArrayList<>();
	
	public BlockProt(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the index of the first entry with the same name, or -1.
	 */
	public int getIndex() {
		for (int i = 0; i < Main.bf.blocks_prot.size(); i++) {
			if (Main.bf.blocks_prot.get(i).name.equals(this.name))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Returns the stored entry with the same name, which may be a different object than this, or
	 * null when none matches.
	 */
	public BlockProt isContained() {
		for (BlockProt bp:Main.bf.blocks_prot) {
			if (bp.name.equals(this.name))
				return bp;
		}
		
		return null;
	}
}
