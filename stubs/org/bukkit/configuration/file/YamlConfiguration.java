// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A flat, string-keyed YAML file (keys may hold dots); ItemStacks are written as maps. */
public class YamlConfiguration {
	private static final String ITEM = "org.bukkit.inventory.ItemStack";
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** A null value removes the key. */
	public void set(String path, Object value) {
		// Keeps a copy of an ItemStack, where Bukkit stores the given object, so later changes to
		// the caller's stack do not reach this configuration.
		if (value == null) values.remove(path);
		else values.put(path, value instanceof ItemStack ? ((ItemStack) value).clone() : value);
	}

	public Object get(String path) { return values.get(path); }

	public boolean contains(String path) { return values.containsKey(path); }

	/** The stack under the key, or null. */
	public ItemStack getItemStack(String path) {
		Object o = values.get(path);
		if (o instanceof ItemStack) return ((ItemStack) o).clone();
		// Bukkit turns such maps into ItemStacks while loading, so its get() already returns the
		// stack; here get() keeps the raw map and each call builds a new stack.
		return o instanceof Map && ITEM.equals(((Map<?, ?>) o).get("==")) ? item((Map<?, ?>) o) : null;
	}

	public String saveToString() {
		Map<String, Object> out = new LinkedHashMap<>();
		values.forEach((k, v) -> out.put(k, v instanceof ItemStack ? map((ItemStack) v) : v));
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return out.isEmpty() ? "" : new Yaml(o).dump(out);
	}

	public void save(File file) throws IOException { Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8); }

	public void load(File file) throws IOException, InvalidConfigurationException {
		Object o;
		try {
			o = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if (o != null && !(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a map");
		values.clear();
		if (o != null) ((Map<?, ?>) o).forEach((k, v) -> values.put(String.valueOf(k), v));
	}

	/**
	 * The map layout is this stub's own and only item() reads it back; Bukkit writes stacks
	 * through ConfigurationSerializable with its own keys.
	 */
	private static Map<String, Object> map(ItemStack s) {
		Map<String, Object> m = new LinkedHashMap<>(), meta = new LinkedHashMap<>();
		m.put("==", ITEM);
		m.put("type", s.getType().name());
		m.put("amount", s.getAmount());
		ItemMeta im = s.getItemMeta();
		if (im == null) return m;
		if (im.hasDisplayName()) meta.put("display-name", im.getDisplayName());
		if (im.hasLore()) meta.put("lore", im.getLore());
		List<String> flags = new ArrayList<>();
		for (ItemFlag f : im.getItemFlags()) flags.add(f.name());
		if (!flags.isEmpty()) meta.put("flags", flags);
		Map<String, Object> ench = new LinkedHashMap<>();
		im.getEnchants().forEach((e, l) -> ench.put(e.getName(), l));
		if (!ench.isEmpty()) meta.put("enchants", ench);
		if (im instanceof BannerMeta && !((BannerMeta) im).getPatterns().isEmpty()) {
			List<Map<String, String>> ps = new ArrayList<>();
			for (Pattern p : ((BannerMeta) im).getPatterns()) {
				Map<String, String> pm = new LinkedHashMap<>();
				pm.put("color", p.getColor());
				pm.put("pattern", p.getPattern());
				ps.add(pm);
			}
			meta.put("patterns", ps);
		}
		if (!meta.isEmpty()) m.put("meta", meta);
		return m;
	}

	private static ItemStack item(Map<?, ?> m) {
		Material type = Material.getMaterial(String.valueOf(m.get("type")));
		if (type == null) return null;
		ItemStack s = new ItemStack(type, m.get("amount") instanceof Number ? ((Number) m.get("amount")).intValue() : 1);
		Map<?, ?> meta = m.get("meta") instanceof Map ? (Map<?, ?>) m.get("meta") : Map.of();
		ItemMeta im = s.getItemMeta();
		if (im == null) return s;
		if (meta.get("display-name") != null) im.setDisplayName(String.valueOf(meta.get("display-name")));
		if (meta.get("lore") instanceof List) {
			List<String> lore = new ArrayList<>();
			for (Object l : (List<?>) meta.get("lore")) lore.add(String.valueOf(l));
			im.setLore(lore);
		}
		if (meta.get("flags") instanceof List)
			for (Object f : (List<?>) meta.get("flags")) im.addItemFlags(ItemFlag.valueOf(String.valueOf(f)));
		if (meta.get("enchants") instanceof Map)
			((Map<?, ?>) meta.get("enchants")).forEach((e, l) -> {
				Enchantment en = Enchantment.getByName(String.valueOf(e));
				if (en != null) im.addEnchant(en, ((Number) l).intValue(), true);
			});
		if (im instanceof BannerMeta && meta.get("patterns") instanceof List)
			for (Object p : (List<?>) meta.get("patterns"))
				((BannerMeta) im).addPattern(new Pattern(String.valueOf(((Map<?, ?>) p).get("color")), String.valueOf(((Map<?, ?>) p).get("pattern"))));
		s.setItemMeta(im);
		return s;
	}
}
