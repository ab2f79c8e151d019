// Stand-in for the Bukkit server API, not the real one: only what this plug-in calls.
package org.bukkit.event;

public interface Listener {
}
