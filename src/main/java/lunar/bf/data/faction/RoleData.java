/*
 * Serializable faction role with a color, lists of allowed command and access names, and the UUIDs
 * of players holding it. FactionData reads membership from these lists, and removePlayer edits
 * them in place.
 */
package lunar.bf.data.faction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.Data;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

public class RoleData implements Serializable
{
	private static final long serialVersionUID = 8730625592486726587L;
	
	public Data<Long> data;
	public String color;
	public List<String> cmds_allowed = new ArrayList<String>(),
			access_allowed = new ArrayList<String>();
	public List<UUID> players = new ArrayList<UUID>();
	
	public RoleData(Data<Long> data, String color, List<String> cmds_allowed, List<String> access_allowed, List<UUID> players)
	{
		this.data = data;
		this.color = color;
		this.cmds_allowed = cmds_allowed;
		this.access_allowed = access_allowed;
		this.players = players;
	}
	
	/**
	 * Without a players argument, the role keeps the field's new empty list.
	 */
	public RoleData(Data<Long> data, String color, List<String> cmds_allowed, List<String> access_allowed)
	{
		this.data = data;
		this.color = color;
		this.cmds_allowed = cmds_allowed;
		this.access_allowed = access_allowed;
	}
	
	public boolean removePlayer(UUID plw_uuid)
	{
		// Removes only the first matching UUID and reports whether one was found, so a duplicate
		// entry would remain.
		for(int i = 0; i < players.size(); i++)
		if(players.get(i).equals(plw_uuid))
		{
			players.remove(i);
			return true;
		}
		return false;
	}
	
	public String[] getPlayersNames()
	{
		// The array has one slot per player. A UUID with no PlayerData leaves its slot null, so
		// callers can receive null names.
		String players_names[] = new String[players.size()];
		for(int i = 0; i < players.size(); i++)
		{
			PlayerData plw_info = MSmith.get(Main.bf.players, players.get(i), 0);
			if(plw_info != null) players_names[i] = plw_info.data.display;
		}
		return players_names;
	}
	
}
