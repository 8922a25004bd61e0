// Part of the stand-in for the Minecraft server (which this project can't have here).
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** The server: worlds, players, entities, command map, plug-in manager, scheduler; prints what players see. */
public class StandInServer implements Server {
	/** Read by the plug-in through reflection (getDeclaredField("commandMap")). */
	private final Commands commandMap = new Commands(this);
	private final Plugins plugins = new Plugins();
	private final Scheduler scheduler = new Scheduler(this);
	private final Consumer<String> out;
	private final Logger logger;
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<StandInPlayer> online = new ArrayList<>();
	private final Map<Integer, StandInEntity> entities = new LinkedHashMap<>();
	private final Map<String, Integer> particles = new LinkedHashMap<>();
	private int nextEntity = 1, nextTransient = -1;
	public final CommandSender console = new CommandSender() {
		@Override public void sendMessage(String message) { tell("console", message); }
		// The console passes every check here. Bukkit's console is treated as an op, so it lacks
		// nodes whose default is false.
		@Override public boolean hasPermission(String node) { return true; }
		@Override public String getName() { return "CONSOLE"; }
	};

	/** out receives each printed line. */
	public StandInServer(Consumer<String> out) {
		this.out = out;
		logger = logger("");
		for (World.Environment e : World.Environment.values()) {
			String name = e == World.Environment.NORMAL ? "world" : "world_" + e.name().toLowerCase();
			worlds.put(name, new StandInWorld(this, name, e));
		}
	}

	// ---- output

	public static String strip(String s) { return s.replaceAll(ChatColor.COLOR_CHAR + ".", ""); }

	public void print(String line) { out.accept(strip(line)); }

	/** Prints each line of text tagged with who sees it. */
	public void tell(String who, String text) {
		for (String line : String.valueOf(text).split("\n")) print("[" + who + "] " + line);
	}

	public void particle(String who, String kind, int count) { particles.merge("[" + who + "] (particles) " + kind, count, Integer::sum); }

	/** Prints the particles summed since the last call. */
	public void flushParticles() {
		particles.forEach((k, n) -> print(k + " x" + n));
		particles.clear();
	}

	public static String num(double v) {
		double r = Math.round(v * 100) / 100.0;
		return r == (long) r ? String.valueOf((long) r) : String.valueOf(r);
	}

	public static String at(Location l) { return l.getWorld().getName() + " " + num(l.getX()) + " " + num(l.getY()) + " " + num(l.getZ()); }

	/** A logger printing "[log] prefix message" (level named unless INFO), exceptions with their first frames. */
	public Logger logger(String prefix) {
		Logger l = new Logger(null, null) {
			@Override public void log(LogRecord r) {
				String lvl = r.getLevel() == Level.INFO ? "" : r.getLevel() + " ";
				for (String line : String.valueOf(new SimpleFormatter().formatMessage(r)).split("\n")) print("[log] " + lvl + prefix + line);
				if (r.getThrown() == null) return;
				print("[log]   " + r.getThrown());
				StackTraceElement[] st = r.getThrown().getStackTrace();
				for (int i = 0; i < st.length && i < 8; i++) {
					print("[log]     at " + st[i]);
					if (st[i].getClassName().startsWith("lunar.")) break;
				}
				r.getThrown().printStackTrace();
			}
		};
		l.setLevel(Level.ALL);
		return l;
	}

	public void error(String what, Throwable t) { logger.log(Level.SEVERE, what, t); }

	// ---- players, worlds, entities

	/** Brings the player online (the same object for the same name, at spawn the first time). */
	public StandInPlayer join(String name, boolean op) {
		StandInPlayer p = players.computeIfAbsent(name.toLowerCase(), k -> new StandInPlayer(this, name, new Location(world("world"), 0.5, 64, 0.5)));
		p.op = op;
		p.online = true;
		online.add(p);
		return p;
	}

	public void quit(StandInPlayer p) {
		p.online = false;
		p.closeView();
		online.remove(p);
	}

	public List<StandInPlayer> online() { return new ArrayList<>(online); }

	/** An online player by exact name (any case), or null. */
	public StandInPlayer online(String name) {
		for (StandInPlayer p : online)
			if (p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public StandInWorld world(String name) { return worlds.get(name); }

	public StandInEntity spawn(EntityType type, Location loc) {
		StandInEntity e = StandInEntity.create(this, nextEntity++, type, loc);
		entities.put(e.id, e);
		return e;
	}

	/** An entity that is not kept in the world (an arrow, an exploding creeper). */
	public StandInEntity transientEntity(EntityType type, Location loc) { return StandInEntity.create(this, nextTransient--, type, loc); }

	public StandInEntity entity(int id) { return entities.get(id); }
	public void remove(StandInEntity e) { entities.remove(e.id); }
	public Collection<StandInEntity> entities() { return new ArrayList<>(entities.values()); }

	public Commands commandMap() { return commandMap; }
	public void tick() { scheduler.tick(); }

	/** Runs a command line (no slash) as a server does: unknown commands are answered. */
	public boolean dispatch(CommandSender sender, String line) {
		if (commandMap.dispatch(sender, line)) return true;
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	// ---- Server

	@Override public Scheduler getScheduler() { return scheduler; }
	@Override public Plugins getPluginManager() { return plugins; }
	@Override public Logger getLogger() { return logger; }
	@Override public String getVersion() { return "stand-in (MC: 1.16.4)"; }
	@Override public Collection<? extends Player> getOnlinePlayers() { return online(); }
	@Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

	@Override public Player getPlayer(UUID id) {
		for (StandInPlayer p : online)
			if (p.getUniqueId().equals(id)) return p;
		return null;
	}

	@Override public Player getPlayer(String name) {
		StandInPlayer best = online(name);
		if (best != null) return best;
		for (StandInPlayer p : online)
			if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && (best == null || p.getName().length() < best.getName().length())) best = p;
		return best;
	}

	@Override public OfflinePlayer getOfflinePlayer(UUID id) {
		for (StandInPlayer p : players.values())
			if (p.getUniqueId().equals(id)) return p;
		return new OfflinePlayer() {
			@Override public UUID getUniqueId() { return id; }
			@Override public String getName() { return null; }
			@Override public boolean isOnline() { return false; }
			@Override public Player getPlayer() { return null; }
		};
	}

	@Override public World getWorld(UUID id) {
		for (StandInWorld w : worlds.values())
			if (w.getUID().equals(id)) return w;
		return null;
	}

	/**
	 * The holder is not kept, unlike Bukkit, whose inventory returns it from getHolder.
	 */
	@Override public Inventory createInventory(InventoryHolder holder, int size, String title) {
		if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (" + size + ")");
		return new StandInInventory(size, title);
	}
}
