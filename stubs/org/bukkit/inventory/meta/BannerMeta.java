// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {
	/** A copy of the layers, in order. */
	List<Pattern> getPatterns();
	void setPatterns(List<Pattern> patterns);
	void addPattern(Pattern pattern);
}
