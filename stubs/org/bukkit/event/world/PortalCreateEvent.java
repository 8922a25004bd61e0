// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PortalCreateEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	@Override public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;
	@Override public boolean isCancelled() { return cancel; }
	@Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final List<BlockState> blocks;
	private final World world;
	private final Entity entity;

	public PortalCreateEvent(List<BlockState> blocks, World world, Entity entity) { this.blocks = blocks; this.world = world; this.entity = entity; }

	/** The frame and portal blocks. */
	public List<BlockState> getBlocks() { return blocks; }
	public World getWorld() { return world; }
	/** Who lit it, or null. */
	public Entity getEntity() { return entity; }
}
