package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: a command sender standing at a location, shown titles.
 */
public class Player extends CommandSender
{

	private final Location location;

	public Player(String spec, Location location) {
		super(spec);
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		// Printed here; Bukkit shows it.
		System.out.println("[" + getName() + "] title " + title + " / " + subtitle + " (" + fadeIn + "," + stay + "," + fadeOut + ")");
	}

}
