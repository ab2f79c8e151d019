/*
 * Starts the plugin and holds the shared state the listener needs. On enable it stores itself in a
 * static field, writes the default config file if none exists, and registers the command listener.
 * Other classes reach the config through getPlugin, which returns null once the plugin is
 * disabled.
 */
package dev.meltatec.hidemyserver.bukkit.main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Mainbukkit extends JavaPlugin {
	
	public static Plugin plugin;
	
	public void onEnable() {
		// The listener reads every setting through this field, so it must hold the instance while
		// events can fire.
		plugin = this;
		this.getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();
		registerEvents(this, new PreCommandbukkit());
		getLogger().info("Enabled!");
	}
	
	public void onDisable() {
		plugin = null;
		getLogger().info("Disabled!");
	}

	public static void registerEvents(Plugin plugin, Listener... listeners){
		for (Listener lsnr : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(lsnr, plugin);
		}
	}
	
	public static Plugin getPlugin() {
		return plugin;
	}

	@SuppressWarnings("deprecation")
	public static void bc(String message) {
	for(Player all : Bukkit.getOnlinePlayers()) {
		all.sendMessage(message);
	}
	}
}
