package lunar.bf.listeners;

import java.io.File;

import lunar.bf.cmds.Cmds;
import lunar.bf.data.BF;
import lunar.bf.events.Events;
import lunar.bf.reload.Load;
import lunar.bf.smiths.YSmith;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
	
	public static Main inst;
	
	public static BF bf = new BF();
	public boolean reset = false; // Wipe the data folder on disable instead of saving it.
	public float new_version = -1f; // Newer version found by the update check.
	
	/**
	 * Read while the instance is constructed, from the static bf, which already exists by then.
	 */
	public String data_folder = Main.bf.var.main_folder;
	
	public void onEnable(){
		
		inst = this;
		
		// Data is loaded before events and commands are registered, so handlers never run against
		// unloaded data.
		bf.load(data_folder);
		
		// Check the server and plug-in versions
		Load.checkMinecraftVersion();
		Load.checkVersion();
		
		// Register events
		getServer().getPluginManager().registerEvents(new Events(), this);
		
		// Register commands
		Cmds.register();
		
		getLogger().info("Plugin enabled!");
	}
	public void onDisable(){
		
		// When reset is set, the folder is cleaned and nothing is written.
		if (reset){
			if ( YSmith.cleanFolder(new File(data_folder) ) ){
				
			}
			getLogger().info("Data reset!");
			
		} else{
			bf.write(data_folder);
		}
		getLogger().info("Plugin disabled!");
	}
}
