// Stand-in for a Bukkit server, not the real one and no Minecraft server: it loads the plug-in named by
// plugin.yml and lets players, given as "<player> <text>" lines, type command lines through its listeners.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final JavaPlugin plugin;

	/** Loads and enables the plug-in, with its folder under directory/plugins. */
	public Server(File directory) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(directory, "plugins/" + name));
		Bukkit.server = this;
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * "<player> +<node>" grants a permission node; "<player> /<command>" is a command line that the
	 * listeners see first. A player joins the first time a line names it.
	 */
	public void type(String line) throws ReflectiveOperationException {
		String[] parts = line.split(" ", 2);
		Player player = players.computeIfAbsent(parts[0], Player::new);
		String text = parts.length > 1 ? parts[1] : "";
		if (text.startsWith("+")) {
			player.grant(text.substring(1));
		} else if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				System.out.println(parts[0] + " issued server command: " + text);
			}
		}
	}

	public void stop() {
		// Only onDisable runs here; listeners stay registered and Bukkit still returns this
		// server. Bukkit unregisters a disabled plug-in's listeners.
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.type(line);
		}
		server.stop();
	}
}
