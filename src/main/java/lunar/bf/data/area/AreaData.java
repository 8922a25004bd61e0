/*
 * Holds one serializable area record: a Data header, a corners array, its own chunk and home
 * containers, and member player UUIDs. The constructor passes the fresh chunk container to
 * Load.assets.
 */
package lunar.bf.data.area;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.Data;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldHomeData;
import lunar.bf.reload.Load;

public class AreaData implements Serializable
{
	private static final long serialVersionUID = 3405728248178725712L;
	
	public Data<Long> data;
	public int corners[];
	public WorldChunkData chunk_data = new WorldChunkData();
	public WorldHomeData home_data = new WorldHomeData();
	public List<UUID> players_uuids = new ArrayList<UUID>();
	
	public AreaData(Data<Long> data, int corners[])
	{
		this.data = data;
		this.corners = corners;
		// Field initializers have already run here, so chunk_data is a new WorldChunkData and not
		// null.
		Load.assets(chunk_data);
	}
	
}
