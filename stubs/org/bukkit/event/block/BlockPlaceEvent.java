// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** Fired with the block already set; cancelling puts the replaced state back. */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	/**
	 * Bukkit's event also carries the block placed against, the hand and canBuild; none here.
	 */
	private final BlockState replaced;
	private final ItemStack item;
	private final Player player;

	public BlockPlaceEvent(Block placed, BlockState replaced, ItemStack itemInHand, Player player) {
		super(placed);
		this.replaced = replaced; item = itemInHand; this.player = player;
	}

	public Block getBlockPlaced() { return block; }
	public BlockState getBlockReplacedState() { return replaced; }
	public ItemStack getItemInHand() { return item; }
	public Player getPlayer() { return player; }
}
