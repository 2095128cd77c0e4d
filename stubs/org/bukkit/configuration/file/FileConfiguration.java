// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;
import java.util.Map;
public class FileConfiguration {
	private final Map<String, Object> values;
	public FileConfiguration(Map<String, Object> values) { this.values = values; }
	/**
	 * Casts, so non-strings throw, unlike Bukkit's getString.
	 */
	public String getString(String path) { return (String) values.get(path); }
}
