// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Block block, clicked;

	public PlayerBucketEvent(Player who, Block block, Block clicked) { super(who); this.block = block; this.clicked = clicked; }

	/** The block the liquid goes to or comes from. */
	public Block getBlock() { return block; }
	public Block getBlockClicked() { return clicked; }
}
