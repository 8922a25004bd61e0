// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class SpongeAbsorbEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final List<BlockState> blocks;

	public SpongeAbsorbEvent(Block sponge, List<BlockState> waterblocks) { super(sponge); blocks = waterblocks; }

	/** The water to remove; handlers may take some out. */
	public List<BlockState> getBlocks() { return blocks; }
}
