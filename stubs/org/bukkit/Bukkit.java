// Stand-in for the Bukkit API.
package org.bukkit;
import org.bukkit.scoreboard.ScoreboardManager;
public final class Bukkit {
	private static Server server;
	/**
	 * Overwrites silently; Bukkit throws if already set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
}
