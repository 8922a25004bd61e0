// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slots holding copies of what was put in; the title shows on the view when opened. */
public class StandInInventory implements Inventory {
	private final String title;
	private final ItemStack[] items;

	public StandInInventory(int size, String title) { this.title = title; items = new ItemStack[size]; }

	public String getTitle() { return title; }
	@Override public int getSize() { return items.length; }
	@Override public ItemStack getItem(int slot) { return items[slot]; }
	@Override public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone(); }
	@Override public ItemStack[] getContents() { return items.clone(); }
	@Override public void clear() { java.util.Arrays.fill(items, null); }

	/** A player's 36 slots; slot 0 is the main hand. */
	public static class Own extends StandInInventory implements PlayerInventory {
		public Own() { super(36, "Inventory"); }

		@Override public ItemStack getItemInMainHand() { return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0); }
		@Override public void setItemInMainHand(ItemStack item) { setItem(0, item); }
	}

	/** Raw slots 0..size-1 are the top inventory, then 27 of the player's storage slots (9..35) and the hotbar (0..8). */
	public static class View implements InventoryView {
		private final StandInPlayer player;
		private final StandInInventory top;

		public View(StandInPlayer player, StandInInventory top) { this.player = player; this.top = top; }

		private int own(int raw) {
			int i = raw - top.getSize();
			return i < 27 ? i + 9 : i - 27;
		}

		@Override public String getTitle() { return top.title; }
		@Override public Inventory getTopInventory() { return top; }
		@Override public Inventory getBottomInventory() { return player.getInventory(); }
		@Override public HumanEntity getPlayer() { return player; }
		@Override public ItemStack getItem(int raw) { return raw < top.getSize() ? top.getItem(raw) : player.getInventory().getItem(own(raw)); }

		@Override public void setItem(int raw, ItemStack item) {
			if (raw < top.getSize()) top.setItem(raw, item);
			else player.getInventory().setItem(own(raw), item);
		}
	}
}
