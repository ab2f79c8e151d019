/*
 * Checks each command a player types before the server runs it, and cancels the command when the
 * player lacks the matching permission. A long built-in list of prefixes covers plain, minecraft:,
 * bukkit: and spigot: commands. For those, the permission node is blocked.command. plus the typed
 * label, and the deny message can be replaced per label under config.customdeny. Any other command
 * is checked against the prefixes in config.blocked instead. All settings come from
 * Mainbukkit.getPlugin, and & in messages becomes the § formatting character.
 */
package dev.meltatec.hidemyserver.bukkit.main;

import java.util.Locale;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Keeps no state of its own and is registered once in Mainbukkit.onEnable. Each call reads its
 * settings fresh from the plugin config.
 */
public class PreCommandbukkit implements Listener  {
	/**
	 * HIGHEST runs this handler after the lower priorities, so its decision comes last before
	 * MONITOR listeners. The handler only ever sets cancelled to true and never checks the current
	 * state, so it can add a cancel but never undo one made earlier.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void preC(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		// The full chat line including the leading slash and any arguments, for example "/gamemode
		// creative".
		// It is lower-cased, as the server does with command labels.
		String cmd = event.getMessage().toLowerCase(Locale.ENGLISH);
		// Matching is by prefix and ignores case, so any command beginning with one of these
		// strings is caught, including longer command names that share the prefix. Adding a name
		// here also covers every command that starts with it.
		if(cmd.startsWith("/achievement") || cmd.startsWith("/ban") || cmd.startsWith("/ban-ip") || cmd.startsWith("/banlist") ||
				cmd.startsWith("/clear") || cmd.startsWith("/defaultgamemode") ||
				cmd.startsWith("/deop") || cmd.startsWith("/difficulty") || cmd.startsWith("/effect") ||
				cmd.startsWith("/enchant") || cmd.startsWith("/gamemode") || cmd.startsWith("/gamerule") ||
				cmd.startsWith("/give") || cmd.startsWith("/help") || cmd.startsWith("/kick") || cmd.startsWith("/kill") ||
				cmd.startsWith("/list") || cmd.startsWith("/me") || cmd.startsWith("/minecraft:achievement")||
				cmd.startsWith("/minecraft:ban") || cmd.startsWith("/minecraft:ban-ip") ||
				cmd.startsWith("/minecraft:banlist") || cmd.startsWith("/minecraft:clear") ||
				cmd.startsWith("/minecraft:defaultgamemode") || cmd.startsWith("/minecraft:deop") ||
				cmd.startsWith("/minecraft:difficulty") || cmd.startsWith("/minecraft:effect") ||
				cmd.startsWith("/minecraft:effect") || cmd.startsWith("/minecraft:enchant") ||
				cmd.startsWith("/minecraft:gamemode") || cmd.startsWith("/minecraft:gamerule") ||
				cmd.startsWith("/minecraft:give") || cmd.startsWith("/minecraft:help") ||
				cmd.startsWith("/minecraft:kick") || cmd.startsWith("/minecraft:kill") ||
				cmd.startsWith("/minecraft:list") || cmd.startsWith("/minecraft:me") ||
				cmd.startsWith("/minecraft:op") || cmd.startsWith("/minecraft:pardon") ||
				cmd.startsWith("/minecraft:pardon-ip") || cmd.startsWith("/minecraft:playsound") ||
				cmd.startsWith("/minecraft:say") || cmd.startsWith("/minecraft:scoreboard") ||
				cmd.startsWith("/minecraft:seed") || cmd.startsWith("/minecraft:setidletimeout") ||
				cmd.startsWith("/minecraft:setworldspawn") || cmd.startsWith("/minecraft:spawnpoint") ||
				cmd.startsWith("/minecraft:spreadplayers") || cmd.startsWith("/minecraft:tell") ||
				cmd.startsWith("/minecraft:testfor") || cmd.startsWith("/minecraft:time") ||
				cmd.startsWith("/minecraft:toggledownfall") || cmd.startsWith("/minecraft:tp") ||
				cmd.startsWith("/minecraft:weather") || cmd.startsWith("/minecraft:whitelist") ||
				cmd.startsWith("/minecraft:xp") || cmd.startsWith("/netstat") ||
				cmd.startsWith("/op") || cmd.startsWith("/pardon") || cmd.startsWith("/pardon-ip") ||
				cmd.startsWith("/playsound") ||
				cmd.startsWith("/plugins") || cmd.startsWith("/pl") || cmd.startsWith("/reload") || cmd.startsWith("/rl") ||
				cmd.startsWith("/save-all") || cmd.startsWith("/save-off") || cmd.startsWith("/save-on") ||
				cmd.startsWith("/say") || cmd.startsWith("/scoreboard") || cmd.startsWith("/seed") ||
				cmd.startsWith("/setblock") || cmd.startsWith("/setidletimeout") || cmd.startsWith("/setworldspawn") ||
				cmd.startsWith("/spawnpoint") || cmd.startsWith("/spreadplayers") || cmd.startsWith("/stop") ||
				cmd.startsWith("/summon") || cmd.startsWith("/tell") || cmd.startsWith("/tellraw") ||
				cmd.startsWith("/testfor") || cmd.startsWith("/testforblock") || cmd.startsWith("/time") ||
				cmd.startsWith("/timings") || cmd.startsWith("/toggledownfall") || cmd.startsWith("/tp") ||
				cmd.startsWith("/version") || cmd.startsWith("/weather") || cmd.startsWith("/whitelist") ||
				cmd.startsWith("/xp") || cmd.startsWith("/?") || cmd.startsWith("/bukkit:tell") || cmd.startsWith("/bukkit:kill") ||
				cmd.startsWith("/bukkit:me") || cmd.startsWith("/bukkit:help") || cmd.startsWith("/bukkit:?") ||
				cmd.startsWith("/bukkit:kick") || cmd.startsWith("/bukkit:ban") || cmd.startsWith("/bukkit:banlist") ||
				cmd.startsWith("/bukkit:pardon") || cmd.startsWith("/bukkit:ban-ip") ||
				cmd.startsWith("/bukkit:pardon-ip") || cmd.startsWith("/bukkit:op") || cmd.startsWith("/bukkit:deop") ||
				cmd.startsWith("/bukkit:tp") || cmd.startsWith("/bukkit:give") || cmd.startsWith("/bukkit:stop") ||
				cmd.startsWith("/bukkit:save-all") || cmd.startsWith("/bukkit:save-off") || cmd.startsWith("/bukkit:save-on") ||
				cmd.startsWith("/bukkit:list") || cmd.startsWith("/bukkit:say") || cmd.startsWith("/bukkit:whitelist") ||
				cmd.startsWith("/bukkit:time") || cmd.startsWith("/bukkit:gamemode") || cmd.startsWith("/bukkit:xp") ||
				cmd.startsWith("/bukkit:toggledownfall") || cmd.startsWith("/bukkit:defaultgamemode") ||
				cmd.startsWith("/bukkit:seed") || cmd.startsWith("/bukkit:enchant") || cmd.startsWith("/bukkit:weather") ||
				cmd.startsWith("/bukkit:difficulty") || cmd.startsWith("/bukkit:spawnpoint") || cmd.startsWith("/bukkit:gamerule") ||
				cmd.startsWith("/bukkit:effect") || cmd.startsWith("/bukkit:setidletimeout") ||
				cmd.startsWith("/bukkit:setworldspawn") || cmd.startsWith("/bukkit:achievement") ||
				cmd.startsWith("/bukkit:timings") || cmd.startsWith("/bukkit:version") || cmd.startsWith("/bukkit:plugins") ||
				cmd.startsWith("/bukkit:pl") || cmd.startsWith("/bukkit:reload") || cmd.startsWith("/bukkit:rl") ||
				cmd.startsWith("/bukkit:?") ||
				cmd.startsWith("/restart") || cmd.startsWith("/spigot:restart") || cmd.startsWith("/spigot:timings") ||
				cmd.startsWith("/blockdata") || cmd.startsWith("/minecraft:blockdata") || cmd.startsWith("/bukkit:blockdata") ||
				cmd.startsWith("/clone") || cmd.startsWith("/minecraft:clone") || cmd.startsWith("/bukkit:clone") ||
				cmd.startsWith("/debug") || cmd.startsWith("/minecraft:debug") || cmd.startsWith("/bukkit:debug") ||
				cmd.startsWith("/spigot:debug") ||
				cmd.startsWith("/entitydata") || cmd.startsWith("/minecraft:entitydata") || cmd.startsWith("/bukkit:entitydata") ||
				cmd.startsWith("/fill") || cmd.startsWith("/minecraft:fill") || cmd.startsWith("/bukkit:fill") ||
				cmd.startsWith("/execute") || cmd.startsWith("/minecraft:execute") || cmd.startsWith("/bukkit:execute") ||
				cmd.startsWith("/particle") || cmd.startsWith("/minecraft:particle") || cmd.startsWith("/bukkit:particle") ||
				cmd.startsWith("/publish") || cmd.startsWith("/minecraft:publish") || cmd.startsWith("/bukkit:publish") ||
				cmd.startsWith("/spigot:publish") ||
				cmd.startsWith("/replaceitem") || cmd.startsWith("/minecraft:replaceitem") || cmd.startsWith("/bukkit:replaceitem") ||
				cmd.startsWith("/stats") || cmd.startsWith("/minecraft:stats") || cmd.startsWith("/bukkit:stats") ||
				cmd.startsWith("/spigot:stats") ||
				cmd.startsWith("/testforblocks") || cmd.startsWith("/minecraft:testforblocks") || cmd.startsWith("/bukkit:testforblocks") ||
				cmd.startsWith("/trigger") || cmd.startsWith("/minecraft:trigger") || cmd.startsWith("/bukkit:trigger") ||
				cmd.startsWith("/worldborder") || cmd.startsWith("/minecraft:worldborder") || cmd.startsWith("/bukkit:worldborder") ||
				cmd.startsWith("/title") || cmd.startsWith("/minecraft:title") || cmd.startsWith("/bukkit:title")){
			// Limit 2 splits only at the first space, so parts[0] is the command label with its
			// slash and namespace. For example, "/minecraft:give Steve 64" gives
			// "/minecraft:give".
			String[] parts = cmd.split(" ", 2);
			// The node is built from the typed label, not the list entry that matched. For
			// example, "/gamemodes x" matches the "/gamemode" prefix but needs
			// blocked.command./gamemodes. Namespaced forms get their own nodes, so granting
			// blocked.command./pl does not allow "/bukkit:pl". Players who hold the node pass
			// through with no message.
			if(!player.hasPermission("blocked.command."+ parts[0])){
				// Cancelling stops the server from running the command, and the deny message is
				// then sent only to this player.
				event.setCancelled(true);
				// The key is the lower-cased label with its slash and any namespace, for example
				// config.customdeny./minecraft:give. When no such key is set, the generic
				// config.deny message is used instead.
				if(Mainbukkit.getPlugin().getConfig().getString("config.customdeny." + parts[0]) != null) {
					// Replacing & with § turns config-friendly colour codes into Minecraft
					// formatting, so "&cNo" is shown as red "No".
					player.sendMessage(Mainbukkit.getPlugin().getConfig().getString("config.customdeny." + parts[0]).replace('&', '§'));
				} else {
					// This branch is used for every built-in label that has no custom message.
					player.sendMessage(Mainbukkit.getPlugin().getConfig().getString("config.deny").replace('&', '§'));
				}
			}}
		else {
			// Only commands outside the built-in list reach this branch. Each entry in
			// config.blocked is matched against the whole message by prefix, so entries should
			// include the leading slash.
			// Case is ignored, as in the built-in list.
			for(int i = 0; i < Mainbukkit.getPlugin().getConfig().getStringList("config.blocked").size(); i++){
				// The entry is lower-cased only for the prefix test, while the permission node on
				// the next line uses the entry as written. For example, the entry "/Warp" matches
				// "/warp home" and needs blocked.command./Warp.
				if(cmd.startsWith(Mainbukkit.getPlugin().getConfig().getStringList("config.blocked").get(i).toLowerCase(Locale.ENGLISH))
						&& !player.hasPermission("blocked.command." + Mainbukkit.getPlugin().getConfig().getStringList("config.blocked").get(i))){
					// The loop does not stop at the first match. With entries "/warp" and
					// "/warps", typing "/warps" sends the deny message twice when the player holds
					// neither node.
					event.setCancelled(true);
					// Commands from config.blocked always get the generic message, because there
					// is no customdeny lookup here.
					player.sendMessage(Mainbukkit.getPlugin().getConfig().getString("config.deny").replace('&', '§'));
				}
			}
		}
	}
}
