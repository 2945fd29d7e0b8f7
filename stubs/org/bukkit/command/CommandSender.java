package org.bukkit.command;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's CommandSender: "name" or "name:perm1,perm2", where the permission
 * "op" makes an operator, who has every permission. What it is sent is printed as "[name] message".
 */
public class CommandSender
{

	private final String name;
	private final Set<String> permissions = new HashSet<>();

	public CommandSender(String spec) {
		String[] parts = spec.split(":", 2);
		name = parts[0];
		if (parts.length > 1) permissions.addAll(Arrays.asList(parts[1].split(",")));
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return permissions.contains("op");
	}

	public boolean hasPermission(String permission) {
		// Ops here hold every permission, unlike Bukkit's defaults.
		return isOp() || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

}
