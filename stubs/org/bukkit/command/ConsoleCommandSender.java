package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's ConsoleCommandSender: the server console, an operator.
 */
public class ConsoleCommandSender extends CommandSender
{

	public ConsoleCommandSender() {
		super("CONSOLE:op");
	}

}
