// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
public abstract class JavaPlugin implements Plugin {
	private Server server;
	private Logger logger;
	private FileConfiguration config;
	/**
	 * Stub-only; Bukkit's loader sets server and logger, and loads config.yml itself.
	 */
	public final void init(Server server, Logger logger, FileConfiguration config) { this.server = server; this.logger = logger; this.config = config; }
	public Server getServer() { return server; }
	public Logger getLogger() { return logger; }
	public FileConfiguration getConfig() { return config; }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
