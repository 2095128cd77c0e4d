// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;
import java.util.Set;
import org.bukkit.OfflinePlayer;
public interface Team {
	Set<OfflinePlayer> getPlayers();
	void addPlayer(OfflinePlayer player);
	void unregister();
}
