/*
 * Serializable record of an alliance between two factions, with the pair held in faction_ids, plus
 * a status, a period and a list of access names. isContained and get find the same pair in the
 * shared Main.bf.alliances list in either order. isActive returns the partner faction when the
 * given faction is in the pair, the status is not "pending" and the access name is listed.
 */
package lunar.bf.data.faction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

public class AllianceData implements Serializable
{
	private static final long serialVersionUID = 3327259893854801706L;
	
	public long time;
	public Double _period = 0.0;
	public String status = "requesting";
	public long faction_ids[] = new long[2];
	public List<String> access = new ArrayList<String>();
	
	public AllianceData(long faction_ids[]) { this.faction_ids = faction_ids; }
	
	public AllianceData(double period, long faction_ids[], List<String> access)
	{
		this._period = period;
		this.faction_ids = faction_ids;
		this.access = access;
	}
	
	/**
	 * Copies the array and list references, so this copy and the source share faction_ids and
	 * access, and a change through either shows in both.
	 */
	public AllianceData(AllianceData alliance)
	{
		time = alliance.time;
		_period = alliance._period;
		status = alliance.status;
		faction_ids = alliance.faction_ids;
		access = alliance.access;
	}
	
	public int isContained()
	{
		for(int i = 0; i < Main.bf.alliances.size(); i++)
		{
			AllianceData alliance = Main.bf.alliances.get(i);
			// The pair matches in either order, so {3,7} finds a stored {7,3}; the index of the
			// first match is returned.
			if((Long.compare(alliance.faction_ids[0], faction_ids[0]) == 0 || Long.compare(alliance.faction_ids[0], faction_ids[1]) == 0) &&
		       (Long.compare(alliance.faction_ids[1], faction_ids[0]) == 0 || Long.compare(alliance.faction_ids[1], faction_ids[1]) == 0))
				return i;
		}
		return -1;
	}
	
	public AllianceData get()
	{
		int alliance_index = isContained();
		if(alliance_index == -1) return null;
		return Main.bf.alliances.get(alliance_index);
	}
	
	public FactionData isActive(FactionData faction_info, String access)
	{
		if(Long.compare(faction_ids[0], faction_info.data.getID()) != 0 && Long.compare(faction_ids[1], faction_info.data.getID()) != 0)
			return null;
		
		// Only "pending" blocks access here; the default "requesting" status passes this check.
		if(!status.equals("pending") && this.access.contains(access))
		{
			int c = 0;
			// c picks the other slot: if the given faction is faction_ids[0] the partner is
			// faction_ids[1], otherwise faction_ids[0].
			if(Long.compare(faction_ids[0], faction_info.data.getID()) == 0) c = 1;
			return MSmith.get(Main.bf.factions, faction_ids[c], 0);
		}
		
		return null;
	}
	
}
