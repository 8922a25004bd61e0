// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Something (fire, ...) spreads from the source block to this one. */
public class BlockSpreadEvent extends BlockEvent implements Cancellable {
	/**
	 * Bukkit's version extends BlockFormEvent with a new state; none here.
	 */
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Block source;

	public BlockSpreadEvent(Block block, Block source) { super(block); this.source = source; }

	public Block getSource() { return source; }
}
