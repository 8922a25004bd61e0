// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/** A player; what it is sent is printed tagged with its name while it is online. */
public class StandInPlayer extends StandInEntity implements Player {
	private final String name;
	private String displayName, listName;
	boolean op, online;
	/** Permissions granted besides op (which has them all). */
	public final Set<String> permissions = new HashSet<>();
	private final StandInInventory.Own inventory = new StandInInventory.Own();
	private StandInInventory.View view;

	public StandInPlayer(StandInServer server, String name, Location loc) {
		super(server, 0, EntityType.PLAYER, loc, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.name = displayName = listName = name;
	}

	public boolean isOp() { return op; }

	@Override public String getName() { return name; }
	@Override public String getDisplayName() { return displayName; }
	@Override public void setDisplayName(String n) { displayName = n == null ? name : n; }
	@Override public String getPlayerListName() { return listName; }
	@Override public void setPlayerListName(String n) { listName = n == null ? name : n; }
	@Override public boolean isOnline() { return online; }
	@Override public Player getPlayer() { return online ? this : null; }
	@Override public double getHeight() { return 1.8; }
	@Override public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
	/**
	 * An op holds every node here, and a non-op holds only the listed ones. Bukkit decides by each
	 * permission's default, so ops can lack nodes that default to false and anyone gets nodes that
	 * default to true.
	 */
	@Override public boolean hasPermission(String node) { return op || permissions.contains(node); }
	@Override public boolean performCommand(String command) { return server.dispatch(this, command); }

	@Override public void sendMessage(String message) {
		if (online) server.tell(name, message);
	}

	@Override public void playSound(Location l, Sound sound, float volume, float pitch) {
		if (online) server.tell(name, "(sound) " + sound);
	}

	@Override public void spawnParticle(Particle p, Location l, int count) { spawnParticle(p, 0, 0, 0, count, null); }
	@Override public <T> void spawnParticle(Particle p, Location l, int count, T data) { spawnParticle(p, 0, 0, 0, count, data); }
	@Override public void spawnParticle(Particle p, double x, double y, double z, int count) { spawnParticle(p, x, y, z, count, null); }

	@Override public <T> void spawnParticle(Particle p, double x, double y, double z, int count, T data) {
		if (online) server.particle(name, p.name(), count);
	}

	@Override public Spigot spigot() {
		return (type, components) -> {
			StringBuilder b = new StringBuilder(type == ChatMessageType.ACTION_BAR ? "(action bar) " : "");
			for (BaseComponent c : components) b.append(c.toPlainText());
			sendMessage(b.toString());
		};
	}

	/** Fires PlayerTeleportEvent; unless cancelled the player moves there and the teleport is printed. */
	@Override public boolean teleport(Location to) {
		PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone());
		Bukkit.getPluginManager().callEvent(e);
		if (e.isCancelled()) return false;
		loc = e.getTo().clone();
		if (online) server.tell(name, "(teleport) " + StandInServer.at(loc));
		return true;
	}

	/** Moves without any event (the console's move does the event). */
	public void setLocation(Location l) { loc = l.clone(); }

	@Override public StandInInventory.Own getInventory() { return inventory; }

	@Override public InventoryView openInventory(Inventory inv) {
		// No InventoryOpenEvent is fired and the view is always returned. In Bukkit a cancelled
		// open event gives null instead.
		view = new StandInInventory.View(this, (StandInInventory) inv);
		server.tell(name, "(inventory) " + view.getTitle());
		for (int i = 0; i < inv.getSize(); i++) {
			ItemStack s = inv.getItem(i);
			if (s == null) continue;
			ItemMeta m = s.getItemMeta();
			StringBuilder b = new StringBuilder("  " + i + " " + s.getType() + (s.getAmount() == 1 ? "" : " x" + s.getAmount()));
			if (m != null && m.hasDisplayName()) b.append(" ").append(m.getDisplayName());
			if (m != null && m.hasLore())
				for (String l : m.getLore()) b.append(" | ").append(l.replace("\n", " / "));
			server.tell(name, b.toString().replace("\n", " / "));
		}
		return view;
	}

	@Override public InventoryView getOpenInventory() { return view != null ? view : new StandInInventory.View(this, new StandInInventory(5, "Crafting")); }

	/**
	 * No InventoryCloseEvent is fired here, unlike Bukkit.
	 */
	@Override public void closeInventory() {
		if (view == null) return;
		view = null;
		server.tell(name, "(inventory closed)");
	}

	void closeView() { view = null; }

	@Override public String toString() { return "StandInPlayer{" + name + "}"; }
}
