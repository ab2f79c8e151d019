// Stand-in for the Bukkit server API, not the real one: only what this plug-in calls.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	FileConfiguration getConfig();
}
