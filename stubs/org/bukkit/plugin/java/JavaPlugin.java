// Stand-in for the Bukkit server API, not the real one: only what this plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server before onEnable: the name from plugin.yml and the plug-in's folder. */
	public void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** The folder's config.yml, with the config.yml inside the plug-in as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(new File(dataFolder, "config.yml"), getResource("config.yml"));
		}
		return config;
	}

	/** Writes the config.yml inside the plug-in into its folder, unless a file is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getResource("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public Logger getLogger() {
		// Bukkit gives a PluginLogger that prefixes the name; this is a plain named Logger.
		return Logger.getLogger(name);
	}

	private InputStream getResource(String path) {
		return getClass().getClassLoader().getResourceAsStream(path);
	}
}
