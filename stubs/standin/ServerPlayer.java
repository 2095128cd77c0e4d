// Stand-in for a Minecraft player, or the console as CONSOLE: prints each effect on it.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;

public class ServerPlayer implements Player, PlayerInventory {
	private final String name;
	private GameMode mode = GameMode.SURVIVAL;
	boolean online;
	boolean banned;

	public ServerPlayer(String name) { this.name = name; }
	public String getName() { return name; }
	public boolean isOnline() { return online; }
	public Player getPlayer() { return online ? this : null; }
	public PlayerInventory getInventory() { return this; }
	/**
	 * Empty location; Bukkit's carries world and coordinates.
	 */
	public Location getLocation() { return new Location(); }
	public GameMode getGameMode() { return mode; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	public void playSound(Location location, Sound sound, float volume, float pitch) { sendMessage("sound " + sound); }

	public void setGameMode(GameMode mode) { this.mode = mode; System.out.println(name + " game mode " + mode); }
	public void kickPlayer(String message) { online = false; System.out.println(name + " kicked: " + message); }

	public void setBanned(boolean banned) {
		if (this.banned != banned)
			System.out.println(name + (banned ? " banned" : " unbanned"));
		this.banned = banned;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		for (ItemStack item : items)
			System.out.println(name + " got " + item.getType());
		// Always empty, as if every item fit; Bukkit returns the stacks left over when the
		// inventory is full.
		return new HashMap<>();
	}
}
