/*
 * Holds a fixed ID and a name stored twice, as given (display) and lowercased (name); setName
 * updates both and returns the previous display.
 */
package lunar.bf.data;

import java.io.Serializable;

public class Data<T> implements Serializable {
	private static final long serialVersionUID = 4188516829125986817L;
	
	final T ID;
	String name;
	
	public String display;
	
	public Data (T ID, String name) {
		this.ID = ID;
		setName(name);
	}
	
	public T getID() {
		return ID;
	}
	
	public String setName (String name) {
		String old_name = this.display;
		this.display = name;
		this.name = name.toLowerCase();
		return old_name;
	}
	
	public String getName() {
		return name;
	}
}
