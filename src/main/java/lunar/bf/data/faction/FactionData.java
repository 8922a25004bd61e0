/*
 * Serializable faction record with a header, color, tag, description, roles, homes, directly owned
 * chunks and a max array. Membership is kept only inside the roles, so getPlayers, getPlayer and
 * getPlayerRole all scan the roles in list order. getChunks gathers every member's per-world
 * chunks from Main.bf.players, then adds the faction's own chunks.
 */
package lunar.bf.data.faction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.Data;
import lunar.bf.data.world.ChunkData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class FactionData implements Serializable
{
	private static final long serialVersionUID = 7430266761298535114L;
	
	public Data<Long> data;
	public String color = ChatColor.WHITE + "";
	public String tag = "";
	public String desc = "";
	public boolean is_public  = false;
	public long mail_cooldown = 0;
	public List<RoleData> roles = new ArrayList<RoleData>();
	public List<HomeData> homes = new ArrayList<HomeData>();
	public List<ChunkData> chunks = new ArrayList<ChunkData>();
	/**
	 * The two-argument constructor fills this with four -1 entries.
	 */
	public int max[];
	public transient ItemStack banner = null;
	
	public FactionData(Data<Long> data, List<RoleData> roles, int max[])
	{
		this.data = data;
		this.roles = roles;
		this.max = max;
	}
	
	public FactionData(Data<Long> data, List<RoleData> roles)
	{
		this(data, roles, new int[] {-1, -1, -1, -1});
	}
	
	public List<ChunkData> getChunks()
	{
		List<ChunkData> chunks = new ArrayList<ChunkData>();
		
		for(UUID uuid : getPlayers())
		{
			// Each member UUID must resolve to an entry in Main.bf.players, and its world_info
			// needs at least as many entries as Main.bf.worlds.
			PlayerData player_info = Main.bf.players.get(MSmith.getIndex(Main.bf.players, uuid, 0));
			for(int w = 0; w < Main.bf.worlds.size(); w++)
			   chunks.addAll(player_info.world_info.get(w).chunks);
		}
		
		// The faction's own chunks go after the members' chunks, and duplicates are kept.
		chunks.addAll(this.chunks);
		return chunks;
	}
	
	public List<UUID> getPlayers()
	{
		List<UUID> players = new ArrayList<UUID>();
		for(RoleData role : roles)
			players.addAll(role.players);
		return players;
	}
	
	public UUID getPlayer(UUID uuid)
	{
		for(RoleData role : roles)
			for(UUID plw_uuid : role.players)
				if(plw_uuid.equals(uuid))
					return plw_uuid;
		return null;
	}
	
	public RoleData getPlayerRole(UUID uuid)
	{
		for(RoleData role : roles)
			for(UUID plw_uuid : role.players)
				if(plw_uuid.equals(uuid))
					return role;
		return null;
	}
	
	public RoleData getPlayerRole(String role_name)
	{
		return MSmith.get(roles, role_name, 1);
	}
	
	/**
	 * Color red, tag "ABC" and display "Wolves" give a white "[", red ABC, a white "] " and red
	 * Wolves.
	 */
	public String getFullName() { return ChatColor.WHITE + "[" + color + tag + ChatColor.WHITE + "] " + color + data.display; }
	
}
