package lunar.bf;

import java.io.File;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

import lunar.bf.events.listen.CcEvent;
import standin.Console;

// Starts the stand-in server with the plug-in and runs console lines on it, as a user would.
public final class Script {
	
	// A new server on a wiped data folder.
	public static Console start(){
		// Relative to the working directory, so each test starts with no saved plug-in data.
		wipe(new File("plugins"));
		return new Console();
	}
	
	// Runs each line and returns all that was printed.
	public static String run(Console console, String... lines){
		StringBuilder out = new StringBuilder();
		for (String line : lines){
			out.append(console.exec(line));
		}
		return out.toString();
	}
	
	// What the last panel with this ID showed.
	public static String last(String out, String id){
		// lastIndexOf picks the latest showing of the panel. The result runs to the end of the
		// output, later lines included.
		int i = out.lastIndexOf("|ID: " + id);
		if (i == -1) throw new AssertionError("No panel " + id + " in:\n" + out);
		return out.substring(i);
	}
	
	// Registers a listener of the plug-in's CC events, as another plug-in would (made with the plug-in's own classes).
	public static void listen(Console console, float multiplier, boolean use_ccs){
		try {
			// Loaded through the plug-in's class loader so the CcEvent in the handler is the
			// plug-in's own class. A copy from the test loader would be a different type and never
			// be called.
			Object listener = Class.forName(CcListener.class.getName(), true, console.plugin().getClass().getClassLoader())
					.getConstructor(float.class, boolean.class).newInstance(multiplier, use_ccs);
			console.server().getPluginManager().registerEvents((Listener) listener, (Plugin) console.plugin());
		} catch (ReflectiveOperationException e){
			throw new IllegalStateException(e);
		}
	}
	
	public static class CcListener implements Listener {
		final float multiplier;
		final boolean use_ccs;
		
		public CcListener(float multiplier, boolean use_ccs){
			this.multiplier = multiplier;
			this.use_ccs = use_ccs;
		}
		
		@EventHandler
		public void on(CcEvent e){
			e.setCCMultiplier(multiplier);
			e.setUseCCs(use_ccs);
		}
	}
	
	static void wipe(File file){
		File[] files = file.listFiles();
		// listFiles is null for a plain file, which ends the recursion. Folders are emptied before
		// they are deleted.
		if (files != null) for (File f : files) wipe(f);
		file.delete();
	}
}
