// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;

/** Item meta: display name, lore, flags, enchantments; Banner adds the pattern layers. */
public class Meta implements ItemMeta {
	private String name;
	private List<String> lore;
	private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

	/** A new meta of the right kind for the material, holding a copy of what from holds (from may be null). */
	public static Meta of(Material type, Meta from) {
		// Only banners get their own meta kind here. Bukkit's item factory also gives many other
		// materials a specific meta type.
		Meta m = type.name().endsWith("_BANNER") ? new Banner() : new Meta();
		if (from != null) {
			m.name = from.name;
			m.lore = from.lore == null ? null : new ArrayList<>(from.lore);
			m.flags.addAll(from.flags);
			m.enchants.putAll(from.enchants);
			if (m instanceof Banner && from instanceof Banner) ((Banner) m).patterns.addAll(((Banner) from).patterns);
		}
		return m;
	}

	@Override public boolean hasDisplayName() { return name != null; }
	@Override public String getDisplayName() { return name == null ? "" : name; }
	@Override public void setDisplayName(String name) { this.name = name; }
	@Override public boolean hasLore() { return lore != null; }
	@Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
	@Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
	@Override public void addItemFlags(ItemFlag... f) { flags.addAll(List.of(f)); }
	@Override public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }
	@Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

	@Override public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
		// The ignoreLevelRestriction flag is ignored, so any level is stored. Bukkit's meta
		// refuses a level outside the enchantment's range unless that flag is true.
		return !Objects.equals(enchants.put(e, level), level);
	}

	@Override public Meta clone() { return of(this instanceof Banner ? Material.WHITE_BANNER : Material.STONE, this); }

	@Override public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) return false;
		Meta m = (Meta) o;
		return Objects.equals(name, m.name) && Objects.equals(lore, m.lore) && flags.equals(m.flags) && enchants.equals(m.enchants);
	}

	@Override public int hashCode() { return Objects.hash(name, lore, flags, enchants); }

	@Override public String toString() { return "name=" + name + ", lore=" + lore + (flags.isEmpty() ? "" : ", flags=" + flags) + (enchants.isEmpty() ? "" : ", enchants=" + enchants); }

	public static class Banner extends Meta implements BannerMeta {
		private final List<Pattern> patterns = new ArrayList<>();

		@Override public List<Pattern> getPatterns() { return new ArrayList<>(patterns); }
		@Override public void setPatterns(List<Pattern> p) { patterns.clear(); patterns.addAll(p); }
		@Override public void addPattern(Pattern p) { patterns.add(p); }
		@Override public boolean equals(Object o) { return super.equals(o) && patterns.equals(((Banner) o).patterns); }
		@Override public int hashCode() { return super.hashCode() * 31 + patterns.hashCode(); }
		@Override public String toString() { return super.toString() + ", patterns=" + patterns; }
	}
}
