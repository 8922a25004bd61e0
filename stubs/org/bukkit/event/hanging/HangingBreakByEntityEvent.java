// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;

/** No handler list of its own: it goes to the HangingBreakEvent handlers. */
public class HangingBreakByEntityEvent extends HangingBreakEvent {
	private final Entity remover;

	public HangingBreakByEntityEvent(Hanging hanging, Entity remover, RemoveCause cause) { super(hanging, cause); this.remover = remover; }

	public Entity getRemover() { return remover; }
}
