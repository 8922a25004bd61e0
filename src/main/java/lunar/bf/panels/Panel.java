/*
 * Panel is the base for the chest-inventory menus a player clicks through. The constructor builds
 * the title, an info paper and the inventory, then `create()` places the shared bottom-row buttons
 * and calls the subclass's `load()`. `handle()` processes a click off the main thread: a spam
 * throttle, access checks by `sub`, the built-in page, back, info and update buttons, and finally
 * the subclass's `_handle()` under a 10-second load timeout. `open()` saves the panel being left
 * for the back button, runs `update()`, then shows the inventory on the main thread. The two
 * methods share per-player state in PlayerData: `last_panel`, `previous_panels`,
 * `cancel_back_update`, `isPanelLoading`, `panel_warn` and `ids[7]`.
 */
package lunar.bf.panels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PanelInfoData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.events.EventsHolder;
import lunar.bf.functions.Mathf;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class Panel {
	
	public Inventory inv;
	
	/**
	 * `title` ends in "ID: "+ID, and `Panels.get` parses its last two characters as a number, so
	 * an ID must end in two digits. `sub` selects the access check in `handle` and `open`: "f"
	 * needs a faction and "c" needs the bf.console permission.
	 */
	public String title, sub, previous;
	/**
	 * Zero-based page index, used by `expandable` with 21 items per page.
	 */
	public int page = 0;
	public double amount = 1;
	public Material center = null;
	
	public ItemStack info;
	

	
	/**
	 * `create()`, and so the abstract `load()`, runs from here before any subclass constructor
	 * body, so subclass fields assigned in their own constructors are not yet set when `load()`
	 * runs.
	 */
	protected Panel(String ID, List<String> info, String title, String sub, int size ){
		
		// Panel title, ending with its ID.
		this.title = "BF| "+title+ChatColor.MAGIC+" |"+"ID: "+ID;
		// Used for some checks.
		this.sub = sub;
		// Info for this panel.
		List<String> desc = new ArrayList<String>(Arrays.asList(CustomItem.separator));
		// The info lore is the separator line followed by the given lines.
		desc.addAll(info);
		// Just a paper.
		this.info = CustomItem.create(new ItemStack(Material.PAPER, 1 ), Main.bf.var.info_color+"Panel information", desc);
		
		// Create the inventory.
		inv = Bukkit.createInventory(null, size, this.title);
		
		// The rest of inventory set up (for all panels)
		create();
	}
	
	// Older form: also keeps the title of the panel it was opened from.
	protected Panel(String ID, List<String> info, String title, String sub, String previous, int size ){
		// The other fields are set by the main constructor first, so `previous` is assigned after
		// `load()` has already run.
		this(ID, info, title, sub, size);
		this.previous = previous;
	}
	
	// Set up the inventory.
	protected abstract void load();
	
	// The rest of inventory set up (for all panels)
	protected void create(){
		// The back button goes at size-4, update at size-5 and info at size-6, which in a 54-slot
		// inventory are slots 50, 49 and 48; `handle` tests these same offsets, so moving a button
		// here needs the matching change there.
		inv.setItem( inv.getSize() - 4 , CustomItem.create(new ItemStack( Material.BARRIER, 1), ChatColor.RED + "Go back", null ) );
		inv.setItem( inv.getSize() - 5 , CustomItem.create(new ItemStack( Material.ARMOR_STAND, 1), Main.bf.var.info_color + "Update info", null ) );
		inv.setItem( inv.getSize() - 6 , this.info );
		
		// Add the rest of items for this panel.
		load();
	}

	// Here is the main thing (for all panels).
	protected abstract boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e);
	/**
	 * The click is handled on an async thread, so anything that must touch the world or
	 * inventories is passed back through the scheduler.
	 */
	public void handle(final Material type, final Player player, final PlayerData player_info, final int world_index, final InventoryClickEvent e){
		
		// Check if the panel is loading...
		if (player_info.isPanelLoading){
			// `isPanelLoading` is set before `_handle` runs and cleared when it finishes or when
			// the 10-second timeout fires, so clicks made meanwhile are refused.
			EventsHolder.sendWarnMsg(player, player_info, "Panel is loading...");
			return;
		}
		
		Bukkit.getScheduler().runTaskAsynchronously(Main.inst, new Runnable() {
			
			@Override
			public void run() {
				
				// Check for spam.
				if (player_info.panel_warn){
					EventsHolder.sendWarnMsg(player, player_info, "You have to wait a bit before doing this again!");
					return;
				} else{
					// The throttle flag is cleared by a main-thread task after 5 ticks, a quarter
					// second at the normal 20 ticks per second.
					player_info.panel_warn = true;
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
						
						@Override
						public void run() {
							player_info.panel_warn = false;	
						}
					}, 5 );
				}
				
				FactionData faction_info = null;
				// The check uses the `sub` of the panel currently shown (`last_panel`). Only "f"
				// fills `faction_info`; other subs pass null to `_handle`.
				switch (player_info.last_panel.sub){	
	    		
					case "f" :	{
								
								if (player_info.faction_id != null){
	    							faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
	    						} else{
	    							EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nff);
	    							new MainPanel().open(player, player_info, world_index);
	    							return;
	    						}
								
							}
						break;
							
					case "c" :	{
								
								if (!player.hasPermission("bf.console")) {
	    	    	    			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
	    	    	    			new MainPanel().open(player, player_info, world_index);
	    							return;
			    	    		}
								
							}
						break;
					default: break;
				}
				
				// Change the page of the panel. (Custom option)
				if (type == Material.GREEN_STAINED_GLASS_PANE && e.getRawSlot() == ( e.getInventory().getSize() - 1 )){
			    	
					player_info.last_panel.page += 1;
		    		player_info.cancel_back_update = true;
		    		player_info.last_panel.open(player, player_info, world_index);
		    		
		    		return;
			    	
				} else if (type == Material.RED_STAINED_GLASS_PANE && e.getRawSlot() == ( e.getInventory().getSize() - 9 )){
					
		    		player_info.last_panel.page -= 1;
		    		player_info.cancel_back_update = true;
		    		player_info.last_panel.open(player, player_info, world_index);
		    		
		    		return;
			    	
			    	
			    	
			    // Go back.
			    } else if (e.getRawSlot() == ( e.getInventory().getSize() - 4 ) && type == Material.BARRIER){
			    	
			    	if ( !player_info.previous_panels.isEmpty() ){
			    		
			    		player_info.cancel_back_update = true;
			    		PanelInfoData last_panel_info = player_info.previous_panels.get( player_info.previous_panels.size() - 1 );
			    		
			    		Panel last_panel = Panels.get( last_panel_info.title );
			    		
			    		// Apply variables from the saved panel.
			    		last_panel.title = last_panel_info.title;
			    		last_panel.sub = last_panel_info.sub;
			    		last_panel.inv = Bukkit.createInventory(null, last_panel_info.size, last_panel_info.title);
			    		last_panel.page = last_panel_info.page;
			    		last_panel.center = last_panel_info.center;
			    		last_panel.create();
			    		
			    		// Apply non-panel variables from the saved panel.
			    		last_panel_info.connectToPlayerInfo(player_info);
			    		
			    		// Show panel.
			    		last_panel.open(player, player_info, world_index);
			    		
			    		// Remove the panel.
			    		if ( !player_info.previous_panels.isEmpty() ) player_info.previous_panels.remove( player_info.previous_panels.size() - 1 );
			    		
			    	} else{
			    		// Closing an inventory is a Bukkit call that must run on the main thread,
			    		// hence `runTask` from this async task.
			    		Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
							
							@Override
							public void run() {
								player.closeInventory();
							}
						});
			    	}
			    	return;
			    	
			    } else if ( e.getRawSlot() == ( e.getInventory().getSize() - 6 ) && type == Material.PAPER){ // Info
			    	
		    		new MainPanel().open(player, player_info, world_index);
		    		return;
			    	
			    	
			    } else if ( e.getRawSlot() == ( e.getInventory().getSize() - 5 ) && type == Material.ARMOR_STAND){ // Update
			    	
		    		player_info.cancel_back_update = true;
		    		player_info.last_panel.open(player, player_info, world_index);
			    	return;
			    	
			    }
				
				// Mark as loading; warn the player if it doesn't finish in time.
				player_info.isPanelLoading = true;
			    player_info.ids[7] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
					
					@Override
					public void run() {
						player.sendMessage(Main.bf.var.warn_color+ "Panel failed to load!");
						player_info.isPanelLoading = false;
						player_info.ids[7] = null;
					}
			    }, 10 * 20 );
			    
			    // Here it is handled.
			    if (_handle(type, player, player_info, faction_info, world_index, e) == false){
			    	
			    	EventsHolder.sendWarnMsg(player, player_info, "You can't use this panel!");
			    	
			    	player_info.previous_panels.clear();
			    	player_info.isPanelLoading = false;
			    	MSmith.stopPlayerTask(player_info, 7);
			    	
			    	new MainPanel().open(player, player_info, world_index);
			    	return;
			    }
			    
			    // Loading finished.
			    player_info.isPanelLoading = false;
			    MSmith.stopPlayerTask(player_info, 7);
			    
			}
		});
	}
	

	/**
	 * Fills the inventory for this player; returning false refuses the open and sends the player
	 * to the main menu.
	 */
	protected abstract boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index);
	
	
	// Use this in every panel to open.
	public void open(Player player, PlayerData player_info, int world_index){
		
		final Panel panel = this;
		
		Bukkit.getScheduler().runTaskAsynchronously(Main.inst, new Runnable() {
			
			@Override
			public void run() {
				
				// The snapshot of the panel being left is taken before `last_panel` is replaced.
				// It includes the player's list and search state, so the back button can restore
				// them.
				final PanelInfoData previous_panel = new PanelInfoData(player_info.last_panel.title, player_info.last_panel.sub, player_info.last_panel.inv.getSize(), player_info.last_panel.center, player_info.var, player_info.search_list_parameter, player_info.panel_lists_id, player_info.last_panel.page );
				
				player_info.last_panel = panel;
				
				// Reaching the main menu starts a fresh history unless `remember_last` is set.
				if (panel.title.contains("Main Menu") && !player_info.remember_last){
					player_info.previous_panels.clear();
				}
				
				// Unlike `handle`, the faction here comes from `other_faction`, and an "f" panel
				// opens if either `faction_id` or `other_faction` is set.
				FactionData faction_info = player_info.other_faction;
	    		if (player_info.last_panel.sub.equals("f")){
	        		
	    			if (player_info.faction_id == null && player_info.other_faction == null){
	        			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nff);
	    				new MainPanel().open(player, player_info, world_index);
	    				return;
	        		}
	    		} else if (player_info.last_panel.sub.equals("c")){
	        		if (!player.hasPermission("bf.console")){
	        			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
	        			new MainPanel().open(player, player_info, world_index);
						return;
	        		}
	    		}
	    		
	    		if ( !update(player, player_info, faction_info, world_index) ){
	    			
	    			EventsHolder.sendWarnMsg(player, player_info, "You can't open this panel!");
			    	
			    	player_info.previous_panels.clear();
			    	new MainPanel().open(player, player_info, world_index);
			    	return;
	    		}

	    		// `openInventory` must run on the main thread. The snapshot is pushed only when
	    		// the panel is not the main menu, the push was not cancelled, and the title
	    		// differs, so reopening the same panel adds no duplicate; the cancel flag is then
	    		// reset for the next open.
	    		Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
					
					@Override
					public void run() {
						
						player.openInventory(inv);
						
						// Save panels (for back button).
            			if ( !panel.title.contains("Main Menu") && !player_info.cancel_back_update && !player_info.last_panel.title.equals(previous_panel.title)){
            				player_info.previous_panels.add( previous_panel );
            			}
            			player_info.cancel_back_update = false;
					}
				});
			}
		});
	    
	}
	
	
	/**
	 * Pages hold 21 items (3 rows of 7) plus 3 rows of controls. Example: size 50, page 1 gives
	 * max = clamp(50,21,42) = 42, 21 items, mult 3 and 54 slots; page 2 gives max 50, 8 items,
	 * mult ceil(8/7) = 2 and 45 slots.
	 */
	protected int[] expandable(PlayerData player_info, int size){
		
		int max = Mathf.clamp(size, player_info.last_panel.page * 21, (player_info.last_panel.page + 1) * 21);
		int mult = (int) Math.ceil(Mathf.clamp(size - player_info.last_panel.page * 21, 0, 21 ) / 7.0);
		int slots = 9*mult + 9*3;
		
		// Replacing `inv` and rerunning `create()` puts the shared buttons and the `load()` items
		// back at offsets of the new size.
		inv = Bukkit.createInventory(null, slots, title);
		create();
		
		String pages_0 = ChatColor.WHITE + " (" + Main.bf.var.info_color + (player_info.last_panel.page + 1) + ChatColor.WHITE + "->" + Main.bf.var.info_color;
		String pages_1 = ChatColor.WHITE + ")" + " / " + Main.bf.var.info_color + (int) Math.ceil( size / 21.0 );
		
		// Back page
		if (player_info.last_panel.page != 0) inv.setItem( inv.getSize() - 9 , CustomItem.create(new ItemStack( Material.RED_STAINED_GLASS_PANE, 1), ChatColor.RED + "Previous page" + pages_0 + player_info.last_panel.page + pages_1, null ) );
		// Next page
		if (max == (player_info.last_panel.page + 1) * 21) inv.setItem( inv.getSize() - 1 ,CustomItem.create(new ItemStack( Material.GREEN_STAINED_GLASS_PANE, 1), ChatColor.GREEN + "Next page" + pages_0 + (player_info.last_panel.page + 2) + pages_1, null ) );
		
		// Returns the exclusive end index of this page's items and the inventory size.
		return new int[]{ max, slots };
	}
}
