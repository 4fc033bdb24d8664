// Stand-in for a Bukkit server, which no reachable registry serves: it loads one plugin,
// fires joins and quits, runs typed commands and prints what players and the console receive.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final File folder;
	private final PrintStream out;
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};
	private JavaPlugin plugin;
	private Set<String> commands = Set.of();

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			if (!line.isBlank()) {
				server.run(line);
			}
		}
		server.stop();
	}

	/** Loads the plugin in a jar or classes folder and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		if (description.get("commands") instanceof Map) {
			// Only command names are kept; unlike Bukkit, aliases and per-command permissions in
			// plugin.yml are ignored.
			commands = ((Map<String, Object>) description.get("commands")).keySet();
		}
		Bukkit.setServer(this);
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), loader);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one console line: join NAME [op] [NODE...], quit NAME, NAME /COMMAND [ARGS...] or /COMMAND [ARGS...]. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		String name = words.length > 1 ? words[1] : "";
		if (words[0].equals("join") && !name.isEmpty()) {
			boolean op = words.length > 2 && words[2].equals("op");
			Player player = new OnlinePlayer(name, op, Set.copyOf(Arrays.asList(words).subList(op ? 3 : 2, words.length)), out);
			players.put(name, player);
			PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
			fire(event);
			announce(event.getJoinMessage());
		} else if (words[0].equals("quit") && players.containsKey(name)) {
			PlayerQuitEvent event = new PlayerQuitEvent(players.remove(name), name + " left the game");
			fire(event);
			announce(event.getQuitMessage());
		} else if (words[0].startsWith("/")) {
			command(console, words, 0);
		} else if (players.containsKey(words[0]) && name.startsWith("/")) {
			command(players.get(words[0]), words, 1);
		} else {
			console.sendMessage("Unknown command.");
		}
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		if (!commands.contains(label)) {
			sender.sendMessage("Unknown command.");
			return;
		}
		// The boolean from onCommand is dropped; Bukkit sends the command's usage text back when
		// it returns false.
		plugin.onCommand(sender, new Command(label) { }, label, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private void announce(String message) {
		if (message != null) {
			broadcastMessage(message);
		}
	}

	private void fire(Object event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					console.sendMessage("Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
				}
			}
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public int broadcastMessage(String message) {
		console.sendMessage(message);
		players.values().forEach(player -> player.sendMessage(message));
		return players.size() + 1;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
		// The ignoreCancelled flag is never read here, whereas Bukkit honours it for cancellable
		// events.
		handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
	}

	private record Handler(Listener listener, Method method) {
	}

	private record OnlinePlayer(String name, boolean op, Set<String> nodes, PrintStream out) implements Player {
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String node) {
			// Ops pass every node and others pass only the nodes listed; unlike Bukkit, permission
			// defaults declared in plugin.yml are not applied.
			return op || nodes.contains(node);
		}

		public boolean isOp() {
			return op;
		}
	}
}
