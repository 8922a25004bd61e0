// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.banner.Pattern;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.SpongeAbsorbEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingBreakEvent.RemoveCause;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the stand-in server with the plug-in named in plugin.yml and runs action lines (see README.md).
 * Tests: {@code Console c = new Console(); String out = c.exec("join Steve op");}.
 */
public class Console {
	private static final Map<String, String> USAGE = new LinkedHashMap<>();
	static {
		for (String u : new String[] { "join <p> [op]", "quit <p>", "<p>: /<command> | <p>: <chat text> | console: /<command>",
				"tab <p|console> /<partial command>", "perm <p> <node> [off]", "move <p> <x> <y> <z> [world]", "tp <p> <x> <y> <z> [world]",
				"hold <p> <MATERIAL> [patterned]", "place <p> <x> <y> <z> [MATERIAL]", "break <p> <x> <y> <z>", "left <p> <x> <y> <z>",
				"right <p> <x> <y> <z>", "step <p> <x> <y> <z>", "bucket <p> empty|fill <x> <y> <z>", "click <p> <raw slot> [key <n>]",
				"spawn <TYPE> <x> <y> <z> [world]", "attack <p> <player|#id> [arrow]", "interact <p> <#id>", "armorstand <p> <#id>",
				"vehicle <p> <#id>", "hang <p> <x> <y> <z> [TYPE]", "unhang <#id> <p|explosion|physics>", "die <p>",
				"advance <p> <namespaced key>", "explode <TYPE|#id> <x> <y> <z> [radius] [world]", "burn <x> <y> <z> [world]",
				"spread <x> <y> <z> <from x> <from y> <from z> [world]", "flow <x> <y> <z> <to x> <to y> <to z> [world]",
				"piston <x> <y> <z> <FACE> [retract] [world]", "sponge <x> <y> <z> [world]", "grief <TYPE|#id> <x> <y> <z> [MATERIAL] [world]",
				"portal <x> <y> <z> [p] [world]", "block <x> <y> <z> <MATERIAL> [world]", "look <x> <y> <z> [world]", "wait <ticks>", "stop" })
			USAGE.put(u.substring(0, u.indexOf(' ') < 0 ? u.length() : u.indexOf(' ')), u);
	}

	private final StringBuilder out = new StringBuilder();
	private final StandInServer server;
	private final JavaPlugin plugin;
	private final String startup;
	private boolean stopped;

	/** Creates the server, loads the plug-in in a fresh class loader and enables it. */
	public Console() {
		HandlerList.unregisterAll();
		server = new StandInServer(line -> out.append(line).append('\n'));
		Bukkit.setServer(server);
		Map<?, ?> yml;
		try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			if (in == null) throw new IllegalStateException("plugin.yml is not on the class path");
			yml = new Yaml().load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		String name = String.valueOf(yml.get("name")), main = String.valueOf(yml.get("main"));
		try {
			plugin = (JavaPlugin) new PluginLoader(Console.class.getClassLoader()).loadClass(main).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + main, e);
		}
		plugin.init(server, new PluginDescriptionFile(name, String.valueOf(yml.get("version")), main), server.logger("[" + name + "] "));
		try {
			plugin.onEnable();
		} catch (Throwable t) {
			server.error("Error occurred while enabling " + name, t);
		}
		startup = take();
	}

	/** Loads lunar.* classes itself from the parent's class path (fresh statics per start), everything else from the parent. */
	static final class PluginLoader extends ClassLoader {
		PluginLoader(ClassLoader parent) { super(parent); }

		@Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!name.startsWith("lunar.")) return super.loadClass(name, resolve);
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null) {
					try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
						if (in == null) throw new ClassNotFoundException(name);
						byte[] b = in.readAllBytes();
						c = defineClass(name, b, 0, b.length);
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
				if (resolve) resolveClass(c);
				return c;
			}
		}
	}

	public Object plugin() { return plugin; }
	public StandInServer server() { return server; }
	/** What the start printed (the plug-in's enable logs). */
	public String startup() { return startup; }
	public boolean stopped() { return stopped; }

	public static void main(String[] args) throws IOException {
		Console c = new Console();
		System.out.print(c.startup());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !c.stopped && (line = in.readLine()) != null; ) {
			System.out.print(c.exec(line));
			System.out.flush();
		}
	}

	private void print(String line) { server.print(line); }

	private String take() {
		String s = out.toString();
		out.setLength(0);
		return s;
	}

	/** Runs one action line, then one tick; returns what was printed. Blank lines and # comments do nothing. */
	public String exec(String line) {
		line = line.stripLeading().replaceAll("[\r\n]+$", "");
		if (line.isBlank() || line.startsWith("#")) return take();
		if (stopped) print("[error] the server is stopped");
		else {
			try {
				run(line);
			} catch (Usage u) {
				print("[error] " + u.getMessage());
			} catch (RuntimeException e) {
				print("[error] " + e);
			}
			if (!stopped) {
				server.tick();
				server.flushParticles();
			}
			// A line ends in a later millisecond than its work did, as anything a person types does, so the plug-in's clock-made ids differ.
			long end = System.currentTimeMillis();
			while (System.currentTimeMillis() == end) Thread.onSpinWait();
		}
		return take();
	}

	/** An error shown as one line. */
	static final class Usage extends RuntimeException {
		Usage(String message) { super(message); }
	}

	private void run(String line) {
		Matcher m = java.util.regex.Pattern.compile("^(\\w+):\\s*(.*?)\\s*$").matcher(line);
		if (m.matches()) {
			say(m.group(1), m.group(2));
			return;
		}
		m = java.util.regex.Pattern.compile("^tab\\s+(\\w+)\\s+/(.*)$").matcher(line);
		if (m.matches()) {
			CommandSender s = m.group(1).equalsIgnoreCase("console") ? server.console : player(m.group(1));
			List<String> r = server.commandMap().tabComplete(s, m.group(2));
			server.tell(m.group(1).equalsIgnoreCase("console") ? "console" : s.getName(), "(tab) " + (r == null ? "" : String.join(", ", r)));
			return;
		}
		Args a = new Args(line.strip().split("\\s+"));
		String u = USAGE.get(a.a[0]);
		if (u == null || a.a[0].equals("<p>:")) throw new Usage("unknown action: " + a.a[0] + " (actions: " + String.join(", ", USAGE.keySet()).replace("<p>:, ", "") + ")");
		try {
			act(a.next(), a);
			if (a.has()) throw new IllegalArgumentException("unexpected " + a.a[a.i]);
		} catch (Usage x) {
			throw x;
		} catch (RuntimeException x) {
			throw new Usage("usage: " + u + " (" + x.getMessage() + ")");
		}
	}

	private void say(String who, String text) {
		if (text.isEmpty()) throw new Usage("usage: " + USAGE.get("<p>:"));
		if (who.equalsIgnoreCase("console")) {
			if (!text.startsWith("/")) throw new Usage("usage: console: /<command>");
			server.dispatch(server.console, text.substring(1));
			return;
		}
		StandInPlayer p = player(who);
		if (text.startsWith("/")) {
			p.performCommand(text.substring(1));
			return;
		}
		// The chat event is marked asynchronous but runs here on the calling thread, while a
		// server fires it off the main thread.
		AsyncPlayerChatEvent e = fire(new AsyncPlayerChatEvent(true, p, text, new LinkedHashSet<>(server.online())));
		if (e.isCancelled()) return;
		String shown = String.format(e.getFormat(), p.getDisplayName(), e.getMessage());
		for (Player r : e.getRecipients()) r.sendMessage(shown);
	}

	private StandInPlayer player(String name) {
		StandInPlayer p = server.online(name);
		if (p == null) throw new Usage(name + " is not online");
		return p;
	}

	private <T extends Event> T fire(T e) {
		server.getPluginManager().callEvent(e);
		if (cancelled(e)) print("[cancelled] " + e.getEventName());
		return e;
	}

	private static boolean cancelled(Event e) { return e instanceof Cancellable && ((Cancellable) e).isCancelled(); }

	/** The words of a line and a cursor over them. */
	private final class Args {
		final String[] a;
		int i;

		Args(String[] a) { this.a = a; }

		boolean has() { return i < a.length; }
		String next() { if (!has()) throw new IllegalArgumentException("missing argument"); return a[i++]; }
		int integer() { return (int) Math.floor(Double.parseDouble(next())); }
		double num() { return Double.parseDouble(next()); }
		StandInPlayer player() { return Console.this.player(next()); }
		boolean flag(String word) { return has() && a[i].equalsIgnoreCase(word) && ++i > 0; }
		Material material() { return Material.valueOf(next().toUpperCase()); }
		EntityType type() { return EntityType.valueOf(next().toUpperCase()); }
		World world(World def) { return has() && server.world(a[i]) != null ? server.world(a[i++]) : def; }
		World world() { return world(server.world("world")); }
		Block block(World w) { return w.getBlockAt(integer(), integer(), integer()); }

		/** A block given as x y z [world] (default world: world). */
		Block block() {
			int x = integer(), y = integer(), z = integer();
			return world().getBlockAt(x, y, z);
		}

		StandInEntity entity() { return byId(next()); }

		/** An entity #id, or a new one of the TYPE at the block (not kept in the world). */
		StandInEntity source(String s, Block at) {
			return s.startsWith("#") ? byId(s) : server.transientEntity(EntityType.valueOf(s.toUpperCase()), at.getLocation().add(0.5, 0, 0.5));
		}
	}

	private StandInEntity byId(String s) {
		StandInEntity e = s.startsWith("#") ? server.entity(Integer.parseInt(s.substring(1))) : null;
		if (e == null) throw new Usage("no entity " + s);
		return e;
	}

	private void act(String action, Args a) {
		switch (action) {
			case "join": {
				String name = a.next();
				if (!name.matches("\\w+") || name.equalsIgnoreCase("console")) throw new IllegalArgumentException("bad name " + name);
				if (server.online(name) != null) throw new Usage(name + " is already online");
				fire(new PlayerJoinEvent(server.join(name, a.flag("op"))));
				break;
			}
			case "quit": {
				StandInPlayer p = a.player();
				fire(new PlayerQuitEvent(p));
				server.quit(p);
				break;
			}
			case "perm": {
				StandInPlayer p = a.player();
				String node = a.next();
				if (a.flag("off")) p.permissions.remove(node);
				else p.permissions.add(node);
				break;
			}
			case "move": case "tp": {
				StandInPlayer p = a.player();
				Location from = p.getLocation(), to = new Location(null, a.num(), a.num(), a.num(), from.getYaw(), from.getPitch());
				to.setWorld(a.world(p.getWorld()));
				if (action.equals("tp")) {
					if (!p.teleport(to)) print("[cancelled] PlayerTeleportEvent");
				} else {
					Location before = p.loc; // a teleport during the event drops the move, as on a server
					PlayerMoveEvent e = fire(new PlayerMoveEvent(p, from, to));
					if (!e.isCancelled() && p.loc == before) p.setLocation(e.getTo());
				}
				break;
			}
			case "hold": {
				StandInPlayer p = a.player();
				ItemStack s = new ItemStack(a.material());
				if (a.flag("patterned")) {
					if (!(s.getItemMeta() instanceof BannerMeta)) throw new IllegalArgumentException("only a banner has patterns");
					BannerMeta m = (BannerMeta) s.getItemMeta();
					m.addPattern(new Pattern("BLACK", "STRIPE_TOP"));
					m.addPattern(new Pattern("RED", "CROSS"));
					s.setItemMeta(m);
				}
				p.getInventory().setItemInMainHand(s);
				break;
			}
			case "place": {
				StandInPlayer p = a.player();
				Block b = a.block(p.getWorld());
				ItemStack item = a.has() ? new ItemStack(a.material()) : p.getInventory().getItemInMainHand();
				if (item.getType() == Material.AIR) throw new IllegalArgumentException("nothing in hand");
				BlockState old = b.getState();
				b.setType(item.getType());
				if (fire(new BlockPlaceEvent(b, old, item, p)).isCancelled()) old.update(true);
				break;
			}
			case "break": {
				StandInPlayer p = a.player();
				Block b = a.block(p.getWorld());
				if (!fire(new BlockBreakEvent(b, p)).isCancelled()) b.setType(Material.AIR);
				break;
			}
			case "left": case "right": case "step": {
				StandInPlayer p = a.player();
				Action act = action.equals("left") ? Action.LEFT_CLICK_BLOCK : action.equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.PHYSICAL;
				fire(new PlayerInteractEvent(p, act, p.getInventory().getItemInMainHand(), a.block(p.getWorld()), BlockFace.UP));
				break;
			}
			case "bucket": {
				StandInPlayer p = a.player();
				String mode = a.next();
				Block b = a.block(p.getWorld());
				if (mode.equals("empty")) {
					boolean lava = p.getInventory().getItemInMainHand().getType() == Material.LAVA_BUCKET;
					if (!fire(new PlayerBucketEmptyEvent(p, b, b.getRelative(BlockFace.DOWN))).isCancelled()) b.setType(lava ? Material.LAVA : Material.WATER);
				} else if (mode.equals("fill")) {
					if (!fire(new PlayerBucketFillEvent(p, b, b)).isCancelled()) b.setType(Material.AIR);
				} else throw new IllegalArgumentException("empty or fill, not " + mode);
				break;
			}
			case "click": {
				StandInPlayer p = a.player();
				int slot = a.integer(), key = a.flag("key") ? a.integer() : -1;
				fire(new InventoryClickEvent(p.getOpenInventory(), slot, key));
				break;
			}
			case "spawn": {
				EntityType t = a.type();
				if (t == EntityType.PLAYER) throw new IllegalArgumentException("players join");
				Location l = new Location(null, a.num(), a.num(), a.num());
				l.setWorld(a.world());
				print("#" + server.spawn(t, l).id);
				break;
			}
			case "attack": {
				StandInPlayer p = a.player();
				Entity target = a.has() && a.a[a.i].startsWith("#") ? a.entity() : a.player();
				boolean arrow = a.flag("arrow");
				Entity damager = p;
				if (arrow) {
					StandInEntity.Shot s = (StandInEntity.Shot) server.transientEntity(EntityType.ARROW, p.getEyeLocation());
					s.shooter = p;
					damager = s;
				}
				fire(new EntityDamageByEntityEvent(damager, target, arrow ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, 1));
				break;
			}
			case "interact": fire(new PlayerInteractEntityEvent(a.player(), a.entity())); break;
			case "armorstand": {
				StandInPlayer p = a.player();
				StandInEntity e = a.entity();
				if (!(e instanceof ArmorStand)) throw new IllegalArgumentException(e + " is not an armour stand");
				fire(new PlayerArmorStandManipulateEvent(p, (ArmorStand) e));
				break;
			}
			case "vehicle": {
				StandInPlayer p = a.player();
				StandInEntity e = a.entity();
				if (!(e instanceof Vehicle)) throw new IllegalArgumentException(e + " is not a vehicle");
				if (!fire(new org.bukkit.event.vehicle.VehicleDestroyEvent((Vehicle) e, p)).isCancelled()) server.remove(e);
				break;
			}
			case "hang": {
				StandInPlayer p = a.player();
				Block b = a.block(p.getWorld());
				EntityType t = a.has() ? a.type() : EntityType.PAINTING;
				StandInEntity e = server.spawn(t, b.getLocation().add(0.5, 0.5, 0.5));
				if (!(e instanceof Hanging)) {
					server.remove(e);
					throw new IllegalArgumentException(t + " does not hang");
				}
				if (fire(new HangingPlaceEvent((Hanging) e, p, b, BlockFace.UP)).isCancelled()) server.remove(e);
				else print("#" + e.id);
				break;
			}
			case "unhang": {
				StandInEntity e = a.entity();
				if (!(e instanceof Hanging)) throw new IllegalArgumentException(e + " does not hang");
				String by = a.next();
				HangingBreakEvent ev = by.equals("explosion") ? new HangingBreakEvent((Hanging) e, RemoveCause.EXPLOSION)
					: by.equals("physics") ? new HangingBreakEvent((Hanging) e, RemoveCause.PHYSICS)
					: new HangingBreakByEntityEvent((Hanging) e, player(by), RemoveCause.ENTITY);
				if (!fire(ev).isCancelled()) server.remove(e);
				break;
			}
			case "die": {
				StandInPlayer p = a.player();
				// Only the event fires; this action does not kill the player or change health
				// itself, whereas a server fires it when a player actually dies.
				fire(new PlayerDeathEvent(p, p.getName() + " died"));
				break;
			}
			case "advance": {
				StandInPlayer p = a.player();
				String k = a.next();
				NamespacedKey key = k.contains(":") ? new NamespacedKey(k.substring(0, k.indexOf(':')), k.substring(k.indexOf(':') + 1)) : NamespacedKey.minecraft(k);
				fire(new PlayerAdvancementDoneEvent(p, () -> key));
				break;
			}
			case "explode": explode(a); break;
			case "burn": {
				Block b = a.block();
				if (!fire(new BlockBurnEvent(b, b.getRelative(BlockFace.UP))).isCancelled()) b.setType(Material.AIR);
				break;
			}
			case "spread": case "flow": {
				int x = a.integer(), y = a.integer(), z = a.integer(), x2 = a.integer(), y2 = a.integer(), z2 = a.integer();
				World w = a.world();
				Block b = w.getBlockAt(x, y, z), b2 = w.getBlockAt(x2, y2, z2);
				if (action.equals("spread") && !fire(new BlockSpreadEvent(b, b2)).isCancelled()) b.setType(b2.getType());
				if (action.equals("flow") && !fire(new BlockFromToEvent(b, b2)).isCancelled()) b2.setType(b.getType());
				break;
			}
			case "piston": piston(a); break;
			case "sponge": {
				Block b = a.block();
				List<BlockState> water = new ArrayList<>();
				// Takes every water block within six taxicab steps, whether or not it touches
				// other water and with no count limit, whereas a game sponge spreads only through
				// connected water and stops at 65 blocks.
				for (int dx = -6; dx <= 6; dx++)
					for (int dy = -6; dy <= 6; dy++)
						for (int dz = -6; dz <= 6; dz++) {
							Block w = b.getWorld().getBlockAt(b.getX() + dx, b.getY() + dy, b.getZ() + dz);
							if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) <= 6 && w.getType() == Material.WATER) water.add(new StandInWorld.StateImpl(w, Material.AIR));
						}
				SpongeAbsorbEvent e = fire(new SpongeAbsorbEvent(b, water));
				if (!e.isCancelled()) for (BlockState s : e.getBlocks()) s.update(true);
				break;
			}
			case "grief": {
				String src = a.next();
				int x = a.integer(), y = a.integer(), z = a.integer();
				Material to = a.has() && server.world(a.a[a.i]) == null ? a.material() : Material.AIR;
				Block b = (src.startsWith("#") ? byId(src).getWorld() : a.world()).getBlockAt(x, y, z);
				if (!fire(new EntityChangeBlockEvent(a.source(src, b), b, to)).isCancelled()) b.setType(to);
				break;
			}
			case "portal": {
				int x = a.integer(), y = a.integer(), z = a.integer();
				StandInPlayer p = a.has() && server.world(a.a[a.i]) == null ? a.player() : null;
				World w = a.world(p == null ? server.world("world") : p.getWorld());
				List<BlockState> blocks = new ArrayList<>();
				for (int dx = 0; dx < 4; dx++)
					for (int dy = 0; dy < 5; dy++)
						blocks.add(new StandInWorld.StateImpl(w.getBlockAt(x + dx, y + dy, z), dx % 3 == 0 || dy % 4 == 0 ? Material.OBSIDIAN : Material.NETHER_PORTAL));
				PortalCreateEvent e = fire(new PortalCreateEvent(blocks, w, p));
				if (!e.isCancelled()) for (BlockState s : blocks) s.update(true);
				break;
			}
			case "block": {
				int x = a.integer(), y = a.integer(), z = a.integer();
				Material m = a.material();
				a.world().getBlockAt(x, y, z).setType(m);
				break;
			}
			case "look": {
				Block b = a.block();
				print("[block] " + b.getWorld().getName() + " " + b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getType());
				break;
			}
			case "tab": throw new IllegalArgumentException("missing /<partial command>");
			case "wait": {
				int n = a.integer();
				for (int i = 0; i < n; i++) server.tick();
				break;
			}
			case "stop": {
				try {
					plugin.onDisable();
				} catch (Throwable t) {
					server.error("Error occurred while disabling the plug-in", t);
				}
				server.getScheduler().cancelAll();
				HandlerList.unregisterAll();
				stopped = true;
				break;
			}
			default: throw new Usage("unknown action: " + action);
		}
	}

	/** Blocks (not air or bedrock) within the radius go unless a handler keeps them; entities within twice the radius are hit. */
	private void explode(Args a) {
		String src = a.next();
		double x = a.num(), y = a.num(), z = a.num();
		int r = a.has() && a.a[a.i].matches("\\d+") ? a.integer() : 3;
		World w = src.startsWith("#") ? byId(src).getWorld() : a.world();
		Location c = new Location(w, x, y, z);
		StandInEntity source = a.source(src, c.getBlock());
		List<Block> blocks = new ArrayList<>();
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++) {
					Block b = w.getBlockAt(c.getBlockX() + dx, c.getBlockY() + dy, c.getBlockZ() + dz);
					// Every non-air block in the sphere goes except bedrock, with no blast
					// resistance, so obsidian is removed here though a game explosion leaves it.
					if (dx * dx + dy * dy + dz * dz <= r * r && !b.isEmpty() && b.getType() != Material.BEDROCK) blocks.add(b);
				}
		int all = blocks.size();
		EntityExplodeEvent e = fire(new EntityExplodeEvent(source, c, blocks, 1));
		if (e.isCancelled()) return;
		for (Block b : e.blockList()) b.setType(Material.AIR);
		print("[explode] " + e.blockList().size() + " of " + all + " blocks destroyed");
		server.remove(source);
		List<Entity> hit = new ArrayList<>(server.entities());
		hit.addAll(server.online());
		for (Entity t : hit) {
			if (t == source || t.getWorld() != w || t.getLocation().distance(c) > 2 * r) continue;
			if (t instanceof Hanging) {
				if (!fire(new HangingBreakByEntityEvent((Hanging) t, source, RemoveCause.EXPLOSION)).isCancelled()) server.remove((StandInEntity) t);
			} else fire(new EntityDamageByEntityEvent(source, t, DamageCause.ENTITY_EXPLOSION, 4));
		}
	}

	/** Extend: the row of blocks in front moves one further (up to 12); retract: the block two in front comes back one. */
	private void piston(Args a) {
		int x = a.integer(), y = a.integer(), z = a.integer();
		BlockFace face = BlockFace.valueOf(a.next().toUpperCase());
		boolean retract = a.flag("retract");
		Block piston = a.world().getBlockAt(x, y, z);
		List<Block> moved = new ArrayList<>();
		BlockFace dir = retract ? face.getOppositeFace() : face;
		if (retract) {
			Block b = piston.getRelative(face).getRelative(face);
			if (!b.isEmpty()) moved.add(b);
		} else
			for (Block b = piston.getRelative(face); !b.isEmpty() && moved.size() < 12; b = b.getRelative(face)) moved.add(b);
		Event e = fire(retract ? new BlockPistonRetractEvent(piston, moved, dir) : new BlockPistonExtendEvent(piston, moved, dir));
		if (cancelled(e)) return;
		List<Material> types = new ArrayList<>();
		for (Block b : moved) {
			types.add(b.getType());
			b.setType(Material.AIR);
		}
		for (int i = 0; i < moved.size(); i++) moved.get(i).getRelative(dir).setType(types.get(i));
	}
}
