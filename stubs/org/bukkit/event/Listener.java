package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's Listener marker interface.
 */
public interface Listener
{
}
