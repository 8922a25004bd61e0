/*
 * Plain holder of a float version number and an info string.
 */
package lunar.bf.data.general;

public class VersionData {
	
	public float version;
	public String info;
	
	public VersionData(float version, String info) {
		this.version = version;
		this.info = info;
	}

}
