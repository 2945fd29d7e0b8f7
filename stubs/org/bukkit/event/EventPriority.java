package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's EventPriority.
 */
public enum EventPriority
{
	/**
	 * Bukkit has five more.
	 */
	HIGHEST
}
