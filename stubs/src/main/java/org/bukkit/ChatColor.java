// Stand-in for the Bukkit server API, which no reachable registry serves.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
