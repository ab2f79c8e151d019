// Stand-in for the Bukkit server API, not the real one: only what this plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	/**
	 * Each new Server overwrites this, whereas real Bukkit refuses a second server.
	 */
	static Server server;

	public static Server getServer() {
		return server;
	}

	/** The players who have joined the running server. */
	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
}
