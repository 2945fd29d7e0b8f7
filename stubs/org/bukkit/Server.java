/*
 * Bukkit's Server is an interface implemented by the server. This class instead has a main that
 * loads and enables the plugin, hands each line of stdin to onCommand, and disables the plugin
 * when input ends.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server: it loads the plugin that plugin.yml names, with the players
 * given as arguments ("name" or "name:perm1,perm2", where "op" makes an operator) online, then
 * runs each line of standard input, "<player> <command> [args]", as that player's command, or the
 * console's where the line starts with "CONSOLE".
 */
public class Server
{

	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		for (String spec : args) {
			Player player = new Player(spec, new Location(server.world, 0, 64, 0));
			server.players.put(player.getName(), player);
		}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			CommandSender sender = words[0].equals("CONSOLE") ? server.console : server.getPlayer(words[0]);
			if (sender == null) {
				System.out.println("No player online named " + words[0]);
			} else if (words.length < 2 || !commands.containsKey(words[1])) {
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
			} else {
				try {
					if (!plugin.onCommand(sender, new Command(words[1]), words[1], Arrays.copyOfRange(words, 2, words.length))) {
						sender.sendMessage("/" + words[1]);
					}
				} catch (Exception e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
			}
		}
		plugin.onDisable();
	}

}
