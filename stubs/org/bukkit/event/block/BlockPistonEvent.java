// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/**
 * Bukkit's piston events also say whether the piston is sticky; not here.
 */
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final List<Block> blocks;
	private final BlockFace direction;

	public BlockPistonEvent(Block piston, List<Block> blocks, BlockFace direction) { super(piston); this.blocks = blocks; this.direction = direction; }

	/** The blocks moved. */
	public List<Block> getBlocks() { return blocks; }
	/** The direction they move in. */
	public BlockFace getDirection() { return direction; }
}
