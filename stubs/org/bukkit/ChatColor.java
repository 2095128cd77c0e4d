// Stand-in for the Bukkit API.
package org.bukkit;
public enum ChatColor {
	RED('c'), WHITE('f');
	private final char code;
	ChatColor(char code) { this.code = code; }
	public String toString() { return "§" + code; }
}
