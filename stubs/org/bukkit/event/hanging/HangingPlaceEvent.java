// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.hanging;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class HangingPlaceEvent extends HangingEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Player player;
	private final Block block;
	private final BlockFace face;

	public HangingPlaceEvent(Hanging hanging, Player player, Block block, BlockFace face) { super(hanging); this.player = player; this.block = block; this.face = face; }

	public Player getPlayer() { return player; }
	/** The block it hangs on. */
	public Block getBlock() { return block; }
	public BlockFace getBlockFace() { return face; }
}
