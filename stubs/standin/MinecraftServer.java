// Stand-in for a Minecraft server and the TeamSpeak web bridge.
package standin;

import com.sun.net.httpserver.*;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;
import java.util.logging.*;
import java.util.stream.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scoreboard.*;
import org.yaml.snakeyaml.*;

public class MinecraftServer implements Server, PluginManager, ScoreboardManager, Scoreboard {
	private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
	private final Map<String, Team> teams = new HashMap<>();
	private final Map<Method, Listener> handlers = new HashMap<>();
	private final HttpServer bridge = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	private final Map<String, Object> description = load("plugin.yml");
	private final JavaPlugin plugin;

	public MinecraftServer() throws Exception {
		bridge.createContext("/", exchange -> {
			System.out.println("[ts] " + exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		bridge.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + bridge.getAddress().getPort());
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, Logger.getLogger((String) description.get("name")), new FileConfiguration(load("config.yml")));
		plugin.onEnable();
	}

	private <T> T load(String resource) {
		return new Yaml().load(getClass().getClassLoader().getResourceAsStream(resource));
	}

	public static void main(String[] args) throws Exception {
		MinecraftServer server = new MinecraftServer();
		Scanner input = new Scanner(System.in);
		while (input.hasNextLine())
			server.run(input.nextLine());
		server.stop();
	}

	public void stop() {
		plugin.onDisable();
		bridge.stop(0);
	}

	public void run(String line) throws Exception {
		String[] words = line.split(" ");
		if (words[0].equals("join")) {
			ServerPlayer player = getOfflinePlayer(words[1]);
			if (player.banned)
				System.out.println(player.getName() + " cannot join: banned");
			player.online = !player.banned;
		}
		else if (words[0].equals("team")) {
			Team team = teams.containsKey(words[1]) ? teams.get(words[1]) : registerNewTeam(words[1]);
			for (int i = 2; i < words.length; i++)
				team.addPlayer(getOfflinePlayer(words[i]));
		}
		else if (words[0].equals("kill")) {
			PlayerDeathEvent event = new PlayerDeathEvent(getOfflinePlayer(words[1]));
			for (Method handler : handlers.keySet())
				if (handler.getParameterTypes()[0].isInstance(event))
					handler.invoke(handlers.get(handler), event);
		}
		else if (words[0].startsWith("/"))
			command(new ServerPlayer("CONSOLE"), words, 0);
		else if (words.length > 1 && words[1].startsWith("/"))
			command(getOfflinePlayer(words[0]), words, 1);
	}

	/**
	 * The console is a ServerPlayer here, so it passes Player checks that Bukkit's console sender
	 * fails, and a false result prints the usage text as is, whereas Bukkit first replaces
	 * <command> with the label.
	 */
	private void command(ServerPlayer sender, String[] words, int at) {
		String label = words[at].substring(1);
		Map<String, Map<String, String>> commands = (Map) description.get("commands");
		if (!commands.containsKey(label))
			sender.sendMessage("Unknown command");
		else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length)))
			sender.sendMessage(commands.get(label).get("usage"));
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values().stream().filter(player -> player.online).collect(Collectors.toList());
	}

	public ServerPlayer getOfflinePlayer(String name) {
		return players.computeIfAbsent(name, ServerPlayer::new);
	}

	public PluginManager getPluginManager() { return this; }
	public ScoreboardManager getScoreboardManager() { return this; }
	public Scoreboard getMainScoreboard() { return this; }
	public Set<Team> getTeams() { return new HashSet<>(teams.values()); }
	public Team getTeam(String name) { return teams.get(name); }

	/**
	 * An existing name is overwritten here; Bukkit throws IllegalArgumentException for a team name
	 * already registered.
	 */
	public Team registerNewTeam(String name) {
		Set<OfflinePlayer> members = new HashSet<>();
		teams.put(name, new Team() {
			public Set<OfflinePlayer> getPlayers() { return members; }
			public void addPlayer(OfflinePlayer player) {
				members.add(player);
				System.out.println(player.getName() + " joined team " + name);
			}
			public void unregister() { teams.remove(name); }
		});
		return teams.get(name);
	}

	/**
	 * Only public methods are found and the plugin argument is ignored; Bukkit also registers the
	 * listener class's own non-public handlers.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}
}
