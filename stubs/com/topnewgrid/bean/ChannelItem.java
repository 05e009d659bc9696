// Stand-in for the topnewgrid library's com.topnewgrid.bean.ChannelItem (one label of the
// drag/other grids); only the members this project calls.
package com.topnewgrid.bean;

/**
 * One label: the shown name and its flag value. Lists find it by identity.
 */
public class ChannelItem {

	private long value;
	private String name;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
