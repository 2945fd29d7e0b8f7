package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's Bukkit class: holds the stand-in server that runs the plugin.
 */
public final class Bukkit
{

	private static Server server;

	public static Server getServer() {
		return server;
	}

	static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Player getPlayer(String name) {
		// Exact match; Bukkit matches prefixes.
		return server.getPlayer(name);
	}

	public static void broadcast(String message, String permission) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.hasPermission(permission)) player.sendMessage(message);
		}
	}

}
