package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's EventHandler annotation.
 */
public @interface EventHandler
{
	/**
	 * No default here; Bukkit's is NORMAL.
	 */
	EventPriority priority();
}
