// Stand-in for the Bukkit server API, not the real one: only what this plug-in calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

public class Player {
	private final String name;
	private final Set<String> permissions = new HashSet<>();

	public Player(String name) {
		this.name = name;
	}

	/** Grants a permission node, as a permissions plug-in would. */
	public void grant(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		// Only granted nodes count here, while Bukkit also honours op status and node defaults.
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
