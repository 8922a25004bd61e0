/*
 * Snapshot of one GUI panel's title, subtitle, size and list state. connectToPlayerInfo copies the
 * list-related fields back into a PlayerData.
 */
package lunar.bf.data.faction;

import org.bukkit.Material;

public class PanelInfoData
{
	/**
	 * Field initializers still apply, so the center is BOOKSHELF, var and search text are empty,
	 * the list id is -1 and the page is 0.
	 */
	public PanelInfoData(String title, String sub, int size)
	{
		this.title = title;
		this.sub = sub;
		this.size = size;
	}
	
	public PanelInfoData(String title, String sub, int size, Material center, String var, String search_list_parameter, int panel_lists_id, int page)
	{
		this.title = title;
		this.sub = sub;
		this.size = size;
		this.center = center;
		this.var = var;
		this.search_list_parameter = search_list_parameter;
		this.panel_lists_id = panel_lists_id;
		this.page = page;
	}
	
	public Material center = Material.BOOKSHELF;
	public String title, sub, var = "", search_list_parameter = "";
	public int panel_lists_id = -1, size = 54, page = 0;
	
	public void connectToPlayerInfo(PlayerData player_info)
	{
		player_info.var = var;
		player_info.search_list_parameter = search_list_parameter;
		player_info.panel_lists_id = panel_lists_id;
	}
}
