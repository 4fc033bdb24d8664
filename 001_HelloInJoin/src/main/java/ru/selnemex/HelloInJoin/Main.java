/*
 * Greets joining and leaving players with chat messages chosen by permission and taken from the
 * config, and lets authorised senders reload those settings. The server calls onEnable, which
 * registers this object as its own listener and writes the default config. After that, each join
 * or quit event reads the current in-memory configuration again. That configuration is the only
 * state the handlers and the reload command share. A reload replaces it, so the next event uses
 * the new texts and permission nodes without a restart.
 */
package ru.selnemex.HelloInJoin;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
		//Register events and save the default config
		public void onEnable() {
			// Passing this instance as both listener and owning plugin is what connects OnJoin and
			// OnQuit to the server; without it neither handler runs.
			Bukkit.getServer().getPluginManager().registerEvents(this, this);
			// On a first run this puts the bundled config.yml on disk, so the keys the handlers
			// look up are present.
			saveDefaultConfig();
			// Sent to every online player, not just the console.
			Bukkit.broadcastMessage("§7§m---------------------------------");
			Bukkit.broadcastMessage("§cHelloInJoin by ExampleDev has been Enabled!");
			Bukkit.broadcastMessage("§cPlease rate this plugin!");
			Bukkit.broadcastMessage("§7§m---------------------------------");
			}
		//Save config and announce shutdown
 		public void onDisable() {
 			// Writes the bundled config.yml only when none exists, so file edits made while running
 			// are kept.
 			saveDefaultConfig();
 			// The same banner as on enable, with the status word changed.
 			Bukkit.broadcastMessage("§7§m---------------------------------");
			Bukkit.broadcastMessage("§cHelloInJoin by ExampleDev has been Disabled!");
			Bukkit.broadcastMessage("§cPlease rate this plugin!");
			Bukkit.broadcastMessage("§7§m---------------------------------");
			}
 		//Messages for the player when joining the server; later matches override earlier ones
 		@EventHandler(priority=EventPriority.LOWEST, ignoreCancelled=false)
 		public void OnJoin(PlayerJoinEvent event) {
 			// LOWEST priority makes this handler run before other listeners, so any of them can
 			// still replace the message it sets. Example: a non-operator holding only the MSG2 and
 			// MSG5 nodes first gets MSG2, then MSG5 overwrites it, and MSG5's text is shown.
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG1"))){
 				// Every ampersand becomes the section sign used for colour codes, including ones
 				// meant literally, so "&aHi & bye" turns into "§aHi § bye". The message key must
 				// exist, because calling replace on a null string throws.
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG1").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG2"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG2").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG3"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG3").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG4"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG4").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG5"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG5").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG6"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG6").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG7"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG7").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG8"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG8").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG9"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG9").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG10"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG10").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG11"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG11").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG12"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG12").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG13"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG13").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG14"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG14").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Join.MSG15"))){
 				event.setJoinMessage(getConfig().getString("Messages.Join.MSG15").replace('&', '§'));
 			}
 			// Checked last, so an operator always gets the Operator text, whatever permission
 			// messages matched before.
 			if (event.getPlayer().isOp()){
 				event.setJoinMessage(getConfig().getString("Messages.Join.Operator").replace('&', '§'));
 			}
 		
 		}
 		//Message for the player when leaving the server; later matches override earlier ones
 		@EventHandler
 		public void OnQuit(PlayerQuitEvent event) {
 			// Runs at default priority and follows the same rule as joining: the highest-numbered
 			// matching leave message wins, so holding nodes MSG3 and MSG10 gives MSG10.
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG1"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG1").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG2"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG2").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG3"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG3").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG4"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG4").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG5"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG5").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG6"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG6").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG7"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG7").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG8"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG8").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG9"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG9").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG10"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG10").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG11"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG11").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG12"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG12").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG13"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG13").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG14"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG14").replace('&', '§'));
 			}
 			if (event.getPlayer().hasPermission(getConfig().getString("Permissions.Leave.MSG15"))){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.MSG15").replace('&', '§'));
 			}
 			// Operators again override every permission-based leave message.
 			if (event.getPlayer().isOp()){
 				event.setQuitMessage(getConfig().getString("Messages.Leave.Operator").replace('&', '§'));
 			}
 		}
				//True when the sender is not a player
				public boolean checkSender(CommandSender sender) {
					// Consoles and command blocks are not players, so both make this return true.
					if (sender instanceof Player) {
						return false;
					}
					return true;
				}

				public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
					// Only hijreload is handled, and its name is compared without regard to case.
					if(cmd.getName().equalsIgnoreCase("hijreload")) {
						// The permission node is read from the config before the reload, so the
						// old value decides who may reload.
						if(sender.hasPermission(getConfig().getString("ReloadPermission")) || sender.isOp())
						{
							// Rereads config.yml from disk and replaces the values that every
							// later join, quit and command lookup uses.
							reloadConfig();
							// Announces the reload to every online player, not only to the sender.
							Bukkit.broadcastMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
							Bukkit.broadcastMessage(ChatColor.YELLOW + "This server used HelloInJoin!");
							Bukkit.broadcastMessage(ChatColor.YELLOW + "Plugin creator: ExampleDev");
							Bukkit.broadcastMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
							return true;
						}
						else if(!sender.hasPermission(getConfig().getString("ReloadPermission")) || !sender.isOp())
						{
							// Colour codes in ErrorPermission are converted the same way as in the
							// join texts.
							sender.sendMessage(getConfig().getString("ErrorPermission").replace('&', '§'));
							return true;
						}
					}
					// Returning true in every case means Bukkit never prints the command's usage
					// text, even for commands other than hijreload.
					return true;
				}
}
