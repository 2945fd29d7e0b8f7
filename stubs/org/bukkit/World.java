package org.bukkit;

/**
 * Stand-in for the Bukkit API's World: a named world whose sounds are printed.
 */
public class World
{

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Bukkit plays it; this prints.
		System.out.println("[" + name + "] sound " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
	}

}
