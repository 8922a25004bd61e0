// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockBurnEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Block igniting;

	public BlockBurnEvent(Block block, Block ignitingBlock) { super(block); igniting = ignitingBlock; }

	public Block getIgnitingBlock() { return igniting; }
}
