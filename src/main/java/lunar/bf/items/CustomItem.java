package lunar.bf.items;

import java.util.ArrayList;
import java.util.List;

import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The static strings are built once when the class loads, from Main.bf.var.info_color. Main.bf
 * must therefore be set before first use, and later colour changes are not reflected in them.
 */
public final class CustomItem
{
	// Field(s) static
	public final static String separator = ChatColor.WHITE + "======================";
	public final static String small_separator = ChatColor.WHITE + "----------------------";
	public final static String static_panel = Main.bf.var.info_color + "Click on a item to open a new panel";
	public final static String togable_panel = Main.bf.var.info_color + "Click on a item to toggle an option";
	public final static String action_panel = Main.bf.var.info_color + "Click on a item to perform an action";
	
	// Method(s)
	/**
	 * Sets the given <code>name</code> and <code>lore</code> on the
	 * given <code>item</code> and hides its attributes and potion effects.
	 * @param item the start item used to change the name and lore
	 * @param name the name to be given to the item
	 * @param lore the lore to be set on the item
	 * @return (ItemStack)<br>*The same item stack used as base.
	 */
	public static ItemStack create(ItemStack item, String name, List<String> lore)
	{
		// Prepares variable(s)
		ItemMeta item_meta = item.getItemMeta();

		// Checks if no item_meta is found on the original
		if (item_meta == null)
			item_meta = new ItemStack(Material.BOOKSHELF).getItemMeta();
		
		// Adds this lore & name to the base
		item_meta.setDisplayName(name);
		// A stack with no meta, such as air, borrows a fresh meta from a bookshelf stack. Bukkit
		// hands out meta as a copy, so only setItemMeta below applies these changes to the item.
		item_meta.setLore(lore);

		// Adds the item flags
		item_meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		// Attribute and potion lines are hidden so the tooltip shows only the given name and lore.
		item_meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);

		// Sets the meta cloned above to the item once again
		item.setItemMeta(item_meta);
		
		// Returns the new version of the item
		return item;
	}

	/**
	 * Sets the name of the given <code>item_stack</code> and
	 * returns the a new item of same type.
	 * @param item the item that will be used to copy and set
	 * the material type and its name
	 * @param name the name that will be put on the item
	 * @return A new item of same type of <code>item</code> and with
	 * a new name.
	 */
	public static ItemStack setName(ItemStack item, String name)
	{
		// Clones the old item(type wise)
		ItemStack new_item = new ItemStack(item.getType(), item.getAmount());

		// Prepares variable(s)
		ItemMeta item_meta = item.getItemMeta();

		// Checks if no item_meta is found on the original
		if (item_meta == null)
			item_meta = new ItemStack(Material.BOOKSHELF).getItemMeta();
		
		// Sets the name on the base
		item_meta.setDisplayName(name);
		
		// Sets item meta to the clone
		new_item.setItemMeta(item_meta);
		
		// Returns the new item
		return new_item;
	}
	
	/**
	 * Adds a name to the given <code>item</code> with name <code>name</code>
	 * also if the item does not have a meta it will create it automatically
	 * @param item the item that'll have a named added
	 * @param name the name to be added to the given <code>item</code>
	 * @return ItemStack<br>*New item instance that has the given name on it.
	 */
	public static ItemStack addName(ItemStack item, String name)
	{
		// Clones the old item(type wise)
		ItemStack new_item = new ItemStack(item.getType(), item.getAmount());
		
		// Prepares variable(s)
		ItemMeta item_meta = item.getItemMeta();

		// Checks if no item_meta is found on the original
		if (item_meta == null)
			item_meta = new ItemStack(Material.BOOKSHELF).getItemMeta();
		
		// Appends the name to the current one
		item_meta.setDisplayName(item_meta.getDisplayName() + name);
		
		// Sets item meta to the clone
		new_item.setItemMeta(item_meta);
		
		// Returns the new item
		return new_item;
	}
	
	/**
	 * Simply adds the given <code>new_lore</code> to the given
	 * <code>item</code> parameter, also, if the original item
	 * does not have a item meta(which all should have), it'll
	 * create a new one.
	 * @param item the item that'll have the <code>new_lore</code>
	 * added to it
	 * @param new_lore the list to be added to the given item
	 * @return ItemStack<br>*New item instance which has a updated lore
	 */
	public static ItemStack addLore(ItemStack item, List<String> new_lore)
	{
		// Clones the old item(type wise)
		ItemStack new_item = new ItemStack(item.getType(), item.getAmount());
		
		// Prepares variable(s)
		ItemMeta item_meta = item.getItemMeta();
		// The lore is rebuilt in a fresh list with existing lines first, then new_lore. For
		// example, [a, b] plus [c] gives [a, b, c].
		List<String> lore = new ArrayList<String>();

		// Checks if no item_meta is found on the original
		if (item_meta == null)
			item_meta = new ItemStack(Material.BOOKSHELF).getItemMeta();
		
		// Adds a old lore to this new list only if there's one
		if (item_meta.getLore() != null)
			lore.addAll(item_meta.getLore());

		// Adds this lore to the old lore
		lore.addAll(new_lore);
		
		// Sets the lore to the base
		item_meta.setLore(lore);
		
		// Sets item meta to the clone
		new_item.setItemMeta(item_meta);

		// Returns the new item
		return new_item;
	}
	
	/**
	 * Sets a <code>type</code> to be given to the <code>item</code> without
	 * any complex algorithm for a fast return, in order to make this type of
	 * swap faster.
	 * @param item the item that'll be used as copy
	 * @param type the type to be given to the new <code>item</code>
	 * @return ItemStack<br>*New instance of item with a new type
	 */
	public static ItemStack setType(ItemStack item, Material type)
	{
		// Clones the old item(type wise)
		ItemStack new_item = new ItemStack(item.getType(), item.getAmount());
		
		// Prepares variable(s)
		ItemMeta im = item.getItemMeta();

		// Checks if no item_meta is found on the original
		if (im == null)
			im = new ItemStack(Material.BOOKSHELF).getItemMeta();
		
		// Sets the given new type to the clone
		new_item.setType(type);

		// Sets item meta to the clone
		new_item.setItemMeta(im);
		
		// Returns the new item
		return new_item;
	}

	/**
	 * Converts a <code>color</code> to a similar
	 * material.
	 * @param color the color that'll be used as "guide" to
	 * select the same type of color that it is. <i>In case that
	 * the color given isn't even a material color, it'll be given
	 * the default color of WHITE(kind of <b>Unknown</b>).</i>
	 * @param block_suffix a string that will be added on the end
	 * of the material(BLOCK, CONCRETE, etc)
	 * <br><i>Also requires '_' if needed.</i>
	 * @return <ul><li><b>Material</b><br>*The new material.</li>
	 * </ul>
	 */
	public static Material chatColorToGameMaterial(String color, String block_suffix)
	{
		// Checks if the caller is sending an NULL data
		if (color == null)
		{
			// Spams this information to the server
			Bukkit.getLogger().info("NULL color detected!");

			// Returns while using WHITE as default
			return Material.valueOf("WHITE" + block_suffix);
		}
		
		// Prepares variable(s)
		String[] color_codes = color.split("§");

		// Gets each color code and tries to find the best color available
		for (String code : color_codes)
		{
			// Skips empty parts of the split
			if (code.length() == 0)
				continue;

			// Prepares variable(s)
			ChatColor chat_color = ChatColor.getByChar(code);

			// Checks if this is not a valid code
			if (chat_color == null)
				continue;

			// Prepares variable(s)
			String color_name = chat_color.name();

			// Checks if the the name requires a special alteration
			switch (color_name)
			{
				// Aqua -> Light Blue
				case "AQUA":
					// Sets the new name
					color_name = "LIGHT_BLUE";
					
					// Stops this switch statement
					break;
					
				// Dark Aqua -> Cyan
				case "DARK_AQUA":
					// Sets the new name
					color_name = "CYAN";

					// Stops this switch statement
					break;
					
				// Dark Blue -> Blue
				case "DARK_BLUE":
					// Sets the new name
					color_name = "BLUE";
					
					// Stops this switch statement
					break;
					
				// Dark Gray -> Gray
				case "DARK_GRAY":
					// Sets the new name
					color_name = "GRAY";

					// Stops this switch statement
					break;
					
				// Dark Green -> Green
				case "DARK_GREEN":
					// Sets the new name
					color_name = "GREEN";

					// Stops this switch statement
					break;
					
				// Dark Purple -> Purple
				case "DARK_PURPLE":
					// Sets the new name
					color_name = "PURPLE";

					// Stops this switch statement
					break;
					
				// Dark Red -> Red
				case "DARK_RED":
					// Sets the new name
					color_name = "RED";

					// Stops this switch statement
					break;
					
				// Gold -> Yellow
				case "GOLD":
					// Sets the new name
					color_name = "YELLOW";

					// Stops this switch statement
					break;
					
				// Gray -> Light Gray
				case "GRAY":
					// Sets the new name
					color_name = "LIGHT_GRAY";

					// Stops this switch statement
					break;
					
				// Green -> Lime
				case "GREEN":
					// Sets the new name
					color_name = "LIME";

					// Stops this switch statement
					break;
					
				// Light Purple -> Pink
				case "LIGHT_PURPLE":
					// Sets the new name
					color_name = "PINK";

					// Stops this switch statement
					break;

				// Not needed
				default:
					// Names such as WHITE, BLACK, BLUE, RED and YELLOW already match a material
					// prefix. Formats like BOLD or RESET find no material and are skipped. Cases
					// do not fall through, so DARK_GRAY becomes GRAY and is not remapped again to
					// LIGHT_GRAY. Only the first character of each part after a § is read, and the
					// first part with a matching material wins. For example, "§l§cName" with
					// "_WOOL" skips l and returns RED_WOOL. "WHITE" plus block_suffix must name a
					// material, or the fallback valueOf throws.
					break;
			}
			
			// Checks if the chat color has a compatible material color
			if (Material.getMaterial(color_name + block_suffix) != null)
			{
				// Sets the color to the code itself
				color = color_name;
				
				// Returns the new color material
				return Material.valueOf(color_name + block_suffix);
			}
		}
		
		// Returns the default WHITE color
		return Material.valueOf("WHITE" + block_suffix);
	}
}
