package org.bukkit;

/**
 * Stand-in for the Bukkit API's Sound: the sounds the plugin plays.
 */
public enum Sound
{
	NOTE_PLING, NOTE_BASS
}
