/*
 * Serializable record pairing a group name with a ccs value, defaulting to 1.0, and a list of
 * keys. isContained finds its position in the shared Main.bf.adv_base list by name.
 */
package lunar.bf.data.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lunar.bf.listeners.Main;

public class AdvData implements Serializable {
	
	private static final long serialVersionUID = 1139126218354521998L;
	public String group_name;
	public float ccs = 1.0f;
	public List<String> keys = new ArrayList<>();
	
	public AdvData(String group_name) {
		this.group_name = group_name;
	}
	
	public AdvData(String group_name, float ccs) {
		this.group_name = group_name;
		this.ccs = ccs;
	}
	
	public AdvData(String group_name, float ccs, List<String> keys) {
		this.group_name = group_name;
		this.ccs = ccs;
		this.keys = keys;
	}
	
	/**
	 * Scans in order and returns the index of the first entry whose group_name equals this one, or
	 * -1 when none does.
	 */
	public int isContained() {
		for (int i = 0; i < Main.bf.adv_base.size(); i++) {
			if (Main.bf.adv_base.get(i).group_name.equals(group_name))
				return i;
		}
		
		return -1;
	}
}
