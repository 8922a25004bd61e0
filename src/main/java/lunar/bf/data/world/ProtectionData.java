/*
 * Serializable set of boolean protection flags with two constructors and a field-by-field clone.
 * The no-arg constructor restates the field defaults. The seven-argument one sets only the first
 * seven flags and leaves pvp, claim_pvp, friendly_pvp and the two invulnerability flags at their
 * initialized values.
 */
package lunar.bf.data.world;

import java.io.Serializable;

public class ProtectionData implements Serializable {
	
	private static final long serialVersionUID = -2548902286809616635L;
	public boolean build = false, explosion = false, fire_spread = true, entity = true, sponge_absorption = true, block_grief = false, portal_gen = false, pvp = false;
	public boolean claim_pvp = false, friendly_pvp = true, entity_invulnerability = false, player_invulnerability = false;
	
	public ProtectionData() {
		this.build = false;
		this.explosion = false;
		this.fire_spread = true;
		this.entity = true;
		this.sponge_absorption = true;
		this.block_grief = false;
		this.portal_gen = false;
		pvp = false;
		claim_pvp = false;
		friendly_pvp = true;
		entity_invulnerability = false;
		player_invulnerability = false;
	}
	
	/**
	 * Example: new ProtectionData(false, false, false, false, false, false, false) still has
	 * friendly_pvp true and pvp false, since those five flags are never parameters.
	 */
	public ProtectionData(boolean build, boolean explosion, boolean fire_spread, boolean entity, boolean sponge_absorption, boolean block_grief, boolean portal_gen) {
		this.build = build;
		this.explosion = explosion;
		this.fire_spread = fire_spread;
		this.entity = entity;
		this.sponge_absorption = sponge_absorption;
		this.block_grief = block_grief;
		this.portal_gen = portal_gen;
	}
	
	/**
	 * Copies all twelve flags onto a fresh instance, so changes to the copy don't reach this one.
	 */
	public ProtectionData clone() {
		ProtectionData prd = new ProtectionData();
		
		prd.build = this.build;
		prd.explosion = this.explosion;
		prd.fire_spread = this.fire_spread;
		prd.entity = this.entity;
		prd.sponge_absorption = this.sponge_absorption;
		prd.block_grief = this.block_grief;
		prd.portal_gen = this.portal_gen;
		prd.pvp = this.pvp;
		prd.claim_pvp = this.claim_pvp;
		prd.friendly_pvp = this.friendly_pvp;
		prd.entity_invulnerability = this.entity_invulnerability;
		prd.player_invulnerability = this.player_invulnerability;
		
		return prd;
	}
	
}
