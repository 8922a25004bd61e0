// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/** Cancelled means: the clicked block is not used. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private final Action action;
	private final ItemStack item;
	private final Block block;
	private final BlockFace face;
	private Result useBlock, useItem = Result.DEFAULT;

	/**
	 * Bukkit's five-argument constructor also records the main hand, read by getHand; this stub
	 * keeps no hand.
	 */
	public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
		super(who);
		this.action = action; this.item = item; block = clickedBlock; face = clickedFace;
		useBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
	}

	public Action getAction() { return action; }
	public ItemStack getItem() { return item; }
	public Block getClickedBlock() { return block; }
	public BlockFace getBlockFace() { return face; }
	public Result useInteractedBlock() { return useBlock; }
	public void setUseInteractedBlock(Result r) { useBlock = r; }
	public Result useItemInHand() { return useItem; }
	public void setUseItemInHand(Result r) { useItem = r; }
	@Override public boolean isCancelled() { return useBlock == Result.DENY; }

	@Override public void setCancelled(boolean cancel) {
		useBlock = cancel ? Result.DENY : useBlock == Result.DENY ? Result.DEFAULT : useBlock;
		useItem = cancel ? Result.DENY : useItem == Result.DENY ? Result.DEFAULT : useItem;
	}
}
