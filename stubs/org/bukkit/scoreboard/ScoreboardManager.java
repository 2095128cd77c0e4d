// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;
public interface ScoreboardManager {
	Scoreboard getMainScoreboard();
}
