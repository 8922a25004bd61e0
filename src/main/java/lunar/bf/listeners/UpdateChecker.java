package lunar.bf.listeners;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

// Reads the latest version of the plug-in's resource page.
public class UpdateChecker {
	
	// Where the version is read from; the resource id is appended (setting: -Dbf.update_url=...).
	public static String url = System.getProperty("bf.update_url", "https://api.spigotmc.org/legacy/update.php?resource=");
	
	private JavaPlugin plugin;
	private int resource_id;
	
	public UpdateChecker(JavaPlugin plugin, int resource_id){
		this.plugin = plugin;
		this.resource_id = resource_id;
	}
	
	// Reads the version off the main thread and hands it back on the main thread.
	public void getVersion(final Consumer<String> consumer){
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			
			@Override
			public void run() {
				try (InputStream input = new URL(url + resource_id).openStream(); Scanner scanner = new Scanner(input)){
					if (scanner.hasNext()){
						String version = scanner.next();
						Bukkit.getScheduler().runTask(plugin, () -> consumer.accept(version));
					}
				} catch (IOException e){
					plugin.getLogger().info("Unable to check for updates: " + e.getMessage());
				}
			}
		});
	}
}
