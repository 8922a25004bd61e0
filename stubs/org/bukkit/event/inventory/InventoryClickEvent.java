// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final InventoryView view;
	private final int rawSlot, hotbarKey;
	private final ItemStack current;

	/** hotbarKey: the number key pressed (0-8), or -1. */
	public InventoryClickEvent(InventoryView view, int rawSlot, int hotbarKey) {
		this.view = view; this.rawSlot = rawSlot; this.hotbarKey = hotbarKey;
		// Taken once here, unlike Bukkit, which reads the view on every getCurrentItem call.
		current = rawSlot < 0 ? null : view.getItem(rawSlot);
	}

	public InventoryView getView() { return view; }
	/** The top inventory of the view. */
	public Inventory getInventory() { return view.getTopInventory(); }
	public HumanEntity getWhoClicked() { return view.getPlayer(); }
	public int getRawSlot() { return rawSlot; }
	public int getHotbarButton() { return hotbarKey; }
	/** The clicked item, or null for an empty slot or a click outside. */
	public ItemStack getCurrentItem() { return current; }
}
