/*
 * Bukkit plugin that replaces player join messages with configured text, hides quit messages and
 * answers its command with a short credits banner. onEnable registers the class as its own event
 * listener and writes the default config, which OnJoin then reads as ten PERMISSIONS.MSGn and
 * MESSAGES.MSGn key pairs.
 */
package ru.selnemex.HelloInJoin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both plugin and listener, which is why onEnable passes this twice to registerEvents.
 */
public class Main extends JavaPlugin implements Listener {
	
	
	
	public void onEnable() {
		// Without this registration neither onExit nor OnJoin would ever be called.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Creates config.yml from the bundled copy when absent, so the keys OnJoin reads exist on
		// a first run.
		this.saveDefaultConfig();
		// The § codes set colour and strikethrough, and broadcastMessage sends to every online
		// player.
		Bukkit.broadcastMessage("§7§m---------------------------------");
		Bukkit.broadcastMessage("§cHelloInJoin by ExampleDev has been Enabled!");
		Bukkit.broadcastMessage("§cPlease rate this plugin!");
		Bukkit.broadcastMessage("§7§m---------------------------------");
		}

	
	public void onDisable() {
		// Writes the bundled config.yml only if none exists, so manual edits made while running are kept.
		this.saveDefaultConfig();
		Bukkit.broadcastMessage("§7§m---------------------------------");
		Bukkit.broadcastMessage("§cHelloInJoin by ExampleDev has been Disabled!");
		Bukkit.broadcastMessage("§cPlease rate this plugin!");
		Bukkit.broadcastMessage("§7§m---------------------------------");
		}
	
	/**
	 * Returns true for any non-player sender, such as the console, meaning the sender should be
	 * refused.
	 */
	public boolean checkSender(CommandSender sender) {
		
		if (sender instanceof Player) {
			return false;
		} else{
			return true;
		}
	}


	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("helloinjoin")) {
			
		}
		if (checkSender(sender) == true) {
			sender.sendMessage("Only players can use this command!");
			return true;
		} else {
			// The cast holds because checkSender returned false, which it does only for Player
			// instances.
			Player p = (Player) sender;
			p.sendMessage(ChatColor.GRAY + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
			p.sendMessage(ChatColor.GREEN + "Plugin creator: ExampleDev");
			p.sendMessage(ChatColor.GREEN + "Please rate this plugin on SpigotMC!");
			p.sendMessage(ChatColor.GRAY + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
		}
		// Returning true tells Bukkit the command was handled, so it prints no usage text.
		return true;
		}
	
	@EventHandler
	public void onExit(PlayerQuitEvent event) {
		// A null quit message makes the server broadcast nothing when a player leaves.
		event.setQuitMessage(null);
	}
	
	// Each matching permission overrides the previous one, so the last match wins
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
	public void OnJoin(PlayerJoinEvent event){
		// Operators pass all ten checks, so an op always ends with MSG10; replacing '&' with '§'
		// turns config colour codes such as "&aHi" into the green "§aHi".
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG1"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG1").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG2"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG2").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG3"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG3").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG4"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG4").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG5"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG5").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG6"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG6").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG7"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG7").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG8"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG8").replace('&', '§'));
		}
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG9"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG9").replace('&', '§'));
		}
		// A player matching none of the ten permissions keeps the server's default join message,
		// since it is never overwritten.
		if(event.getPlayer().isOp() || event.getPlayer().hasPermission(this.getConfig().getString("PERMISSIONS.MSG10"))) {
			event.setJoinMessage(this.getConfig().getString("MESSAGES.MSG10").replace('&', '§'));
		}
	}
}
