// Stand-in for the Bukkit API.
package org.bukkit.entity;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
public interface Player extends CommandSender, OfflinePlayer {
	PlayerInventory getInventory();
	Location getLocation();
	void playSound(Location location, Sound sound, float volume, float pitch);
	GameMode getGameMode();
	void setGameMode(GameMode mode);
	void kickPlayer(String message);
}
