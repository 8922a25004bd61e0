// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Vehicle;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/** An entity with a type and a place; subclasses give the Bukkit kind (vehicle, hanging, armour stand, projectile). */
public class StandInEntity implements Entity {
	protected final StandInServer server;
	public final int id;
	private final EntityType type;
	private final UUID uuid;
	protected Location loc;
	private Vector velocity = new Vector();

	protected StandInEntity(StandInServer server, int id, EntityType type, Location loc, UUID uuid) {
		this.server = server; this.id = id; this.type = type; this.loc = loc.clone(); this.uuid = uuid;
	}

	public static StandInEntity create(StandInServer s, int id, EntityType t, Location l) {
		// The UUID is derived from the number, so the same number always gives the same UUID. A
		// real server gives each entity a random one.
		UUID u = UUID.nameUUIDFromBytes(("entity:" + id).getBytes(StandardCharsets.UTF_8));
		switch (t) {
			case ARMOR_STAND: return new Stand(s, id, t, l, u);
			case MINECART: case MINECART_CHEST: case MINECART_FURNACE: case MINECART_HOPPER: case MINECART_TNT: case BOAT: return new Cart(s, id, t, l, u);
			case PAINTING: case ITEM_FRAME: case LEASH_HITCH: return new Picture(s, id, t, l, u);
			case ARROW: case FIREBALL: case WITHER_SKULL: return new Shot(s, id, t, l, u);
			default: return new StandInEntity(s, id, t, l, u);
		}
	}

	@Override public EntityType getType() { return type; }
	@Override public UUID getUniqueId() { return uuid; }
	@Override public String getName() { return type.name(); }
	@Override public Location getLocation() { return loc.clone(); }
	@Override public World getWorld() { return loc.getWorld(); }
	/**
	 * The height is 1 for every type here, unlike Bukkit, which gives each entity its own
	 * bounding-box height.
	 */
	@Override public double getHeight() { return 1; }

	@Override public boolean teleport(Location to) {
		loc = to.clone();
		return true;
	}

	@Override public void setVelocity(Vector v) { velocity = v.clone(); }
	@Override public Vector getVelocity() { return velocity.clone(); }
	@Override public Entity getVehicle() { return null; }
	@Override public List<Entity> getPassengers() { return new ArrayList<>(); }
	@Override public String toString() { return "#" + id + " " + type; }

	public static class Stand extends StandInEntity implements ArmorStand {
		Stand(StandInServer s, int id, EntityType t, Location l, UUID u) { super(s, id, t, l, u); }
	}

	public static class Cart extends StandInEntity implements Vehicle {
		Cart(StandInServer s, int id, EntityType t, Location l, UUID u) { super(s, id, t, l, u); }
	}

	public static class Picture extends StandInEntity implements Hanging {
		Picture(StandInServer s, int id, EntityType t, Location l, UUID u) { super(s, id, t, l, u); }
	}

	public static class Shot extends StandInEntity implements Projectile {
		public ProjectileSource shooter;

		Shot(StandInServer s, int id, EntityType t, Location l, UUID u) { super(s, id, t, l, u); }

		@Override public ProjectileSource getShooter() { return shooter; }
	}
}
