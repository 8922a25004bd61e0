/*
 * Serializable home record with an owner UUID, a public flag and a tag, plus a location and a
 * color that are left out of serialization.
 */
package lunar.bf.data.faction;

import java.io.Serializable;
import java.util.UUID;

import lunar.bf.data.Data;

import org.bukkit.Color;
import org.bukkit.Location;

public class HomeData implements Serializable
{
	private static final long serialVersionUID = 8928243064909176102L;
	
	public Data<Long> data;
	public UUID uuid;
	public boolean isPublic = false;
    /**
     * Because these are transient, deserialization skips the initializer, so color comes back null
     * instead of FUCHSIA and loc comes back null.
     */
    public transient Color color = Color.FUCHSIA;
    public transient Location loc;
	public String tag;
    
    public HomeData(Data<Long> data, Location loc ,UUID uuid, String tag)
    {
    	this.data = data;
    	this.loc = loc;
    	this.uuid = uuid;
    	this.tag = tag;
    }
    
    public HomeData(Data<Long> data, Location loc ,UUID uuid)
    {
    	this(data, loc, uuid, "");
    }
    
}
