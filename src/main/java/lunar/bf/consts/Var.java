/*
 * Holds the chat colours, the prebuilt headings and messages, and the folder paths, in a
 * Serializable object. The three colour fields are the inputs: messages() joins them into every
 * heading and message at call time. After a colour changes, Load() must run before the stored
 * strings show it. The folder paths are built from main_folder when the object is created.
 */
package lunar.bf.consts;

import java.io.Serializable;

import lunar.bf.listeners.Main;

import org.bukkit.ChatColor;

// Colours, texts and folders shared by the whole plug-in (saved with BF).
public class Var implements Serializable {
	
	private static final long serialVersionUID = 7417203519946218114L;
	
	// Colours
	public String info_color = ChatColor.AQUA.toString(), warn_color = ChatColor.RED.toString(), title = ChatColor.GOLD.toString();
	
	// Headings
	public String title_arguments, title_map, title_direction, title_icon, title_access;
	
	// Messages
	public String nff, nep, hrr, nf, aa1, aa2, in, hnm, pnm, fnm, nm, tma, lie, ic;
	
	// Folders
	public String main_folder = "plugins/BuildableFactions/", homes_folder = main_folder + "Homes/", banners_folder = main_folder + "Banners/", chunks_folder = main_folder + "Chunks/";
	
	/**
	 * Field initialisers run before this body, so the default colours are already set when
	 * messages() reads them.
	 */
	public Var(){
		messages(this);
	}
	
	// Rebuilds the messages from the current colours.
	public static void Load(){
		// Works on the existing Main.bf.var object rather than a new one, so Main.bf must already
		// be set.
		messages(Main.bf.var);
	}
	
	static void messages(Var var){
		
		// Each heading ends in ChatColor.RESET, so text appended after it does not keep the title
		// colour.
		var.title_arguments = var.title + "Arguments:\n" + ChatColor.RESET;
		var.title_map = var.title + "Map:" + ChatColor.RESET;
		var.title_direction = var.title + "Direction:\n" + ChatColor.RESET;
		var.title_icon = var.title + "Icons:\n" + ChatColor.RESET;
		var.title_access = var.title + "Accesses:\n" + ChatColor.RESET;
		
		var.nff = var.warn_color + "You aren't in a faction!";
		var.nep = var.warn_color + "You don't have permission!";
		// hrr and nf begin with a space and have no subject, so a role or name goes in front of
		// them; aa1 and aa2 go on either side of a command label.
		var.hrr = var.warn_color + " role doesn't have permission to do this!";
		var.nf = var.warn_color + " not found!";
		var.aa1 = var.warn_color + "Invalid argument! Type " + ChatColor.RESET + "/";
		var.aa2 = var.warn_color + " to see all the arguments!";
		var.in = var.warn_color + "Invalid number!";
		var.hnm = var.warn_color + "Home name missing!";
		var.pnm = var.warn_color + "Player name missing!";
		var.fnm = var.warn_color + "Faction name missing!";
		var.nm = var.warn_color + "Number missing!";
		var.tma = var.warn_color + "Too many arguments!";
		var.lie = var.warn_color + "List is empty!";
		var.ic = var.warn_color + "You can't use this command here!";
	}
}
