/*
 * Serializable faction-wide settings with defaults. Cooldown and cost start at zero,
 * total_factions at -1, and the tag and name length caps at 3 and 24. It also holds three Sound
 * values plus a shared volume, pitch and tick count.
 */
package lunar.bf.data.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;

public class FactionSettingsData implements Serializable {
	
	private static final long serialVersionUID = -8528476007296621936L;
	public double home_cooldown = 0;
	public float faction_cc_cost = 0;
	public int total_factions = -1;
	public int max_tag_size = 3;
	public int max_faction_name_size = 24;
	public Sound panel_sound = Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
	public Sound prot_sound = Sound.ITEM_SHIELD_BLOCK;
	public Sound deny_sound = Sound.ENTITY_VILLAGER_NO;
	public float volume = 0.5f, pitch = 1.0f;
	public int ticks = 5;
	public List<String> faction_name_restrictions = new ArrayList<>();

}
