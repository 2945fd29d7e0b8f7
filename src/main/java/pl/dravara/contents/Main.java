/*
 * Files player reports through commands, stores them in the plugin's config file, and lists them
 * back to staff. On enable, defaults are merged into the config and saved; after that, every
 * command handler reads the chat prefix from "settings.prefix" again on each call. A /report
 * writes one entry under "reports" and saves it at once, then alerts online receivers. /reports
 * walks that same section, and /dravara shows help, reloads the config or rewrites the prefix. The
 * config object is the only shared state, and each write is followed by saveConfig so the file
 * matches memory.
 */
package pl.dravara.contents;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point and the single command executor for /report, /dravara and /reports;
 * every branch casts the sender to Player, so console senders are not supported.
 */
public class Main extends JavaPlugin implements Listener
{

	
	/**
	 * Runs when the server enables the plugin. The startup banner goes to the console, and the two
	 * broadcasts reach only players holding "dravara.enabling".
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onEnable() { 
		// copyDefaults(true) merges any keys missing from the file with the bundled defaults,
		// including the empty "reports" section; saveConfig then writes the merged result, so
		// later reads find them.
		getConfig().options().copyDefaults(true);
		saveConfig();
		Server server = getServer();
		String prefix = getConfig().getString("settings.prefix");
		Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', prefix + " Running pre-enable tasks..."), "dravara.enabling");
		ConsoleCommandSender console = server.getConsoleSender();
		console.sendMessage(" ");
		console.sendMessage(ChatColor.AQUA + "   Player Reports was successfully enabled!   ");
		console.sendMessage(ChatColor.AQUA + "                 Version 1.0                  ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		console.sendMessage(" ");
		Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', prefix + " Successfully finished all tasks!"), "dravara.enabling");
	}
	
	/**
	 * Announces shutdown to the console and to holders of "dravara.enabling". Nothing is saved
	 * here, because each change was already saved when it was made.
	 */
	public void onDisable() {
		String prefix = getConfig().getString("settings.prefix");
		Server server = getServer();
		ConsoleCommandSender console = server.getConsoleSender();
		console.sendMessage(ChatColor.AQUA + "Disabling DravaRa");
		Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', prefix + " Disabling..."), "dravara.enabling");
	}
	
	/**
	 * Each block checks the command name and the sender's permission together. A player who lacks
	 * permission for the named command falls through the later blocks and ends with false, which
	 * makes Bukkit print the command's usage text.
	 */
	@Override 
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The prefix is read once per call, so after "/dravara prefix set" the confirmation still
		// shows the prefix that was in effect before the change.
		final String prefix = getConfig().getString("settings.prefix");
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cOnly players can use this command."));
			return true;
		}
		Player p = (Player) sender;
		if ((p.hasPermission("dravara.report") || p.hasPermission("dravara.*")) && cmd.getName().equalsIgnoreCase("report")) {
			// Zero arguments and one argument (a name without a reason) both get the same usage
			// message.
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &7You must have two arguments! /report <player> <reason>"));
				return true;
			} else if(args.length == 1) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &7You must have two arguments! /report <player> <reason>"));
				return true;
			} else if(args.length >= 2) {

				String target = args[0];
				// Bukkit.getPlayer matches only online players and returns null otherwise. The
				// stored "reported" value is the text the reporter typed, not the matched player's
				// name.
				Player t = Bukkit.getPlayer(target);
				
				if(t == null) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cPlayer `&7" + target + "&c' is offline!"));
					return true;
				}

			// Joins args[1..] with a space between words.
			StringBuilder sb = new StringBuilder();
				for(int i = 1; i < args.length; i++) {
					sb.append(args[i]);
					if(i < args.length - 1) sb.append(" ");
				}
				
				// Reports are keyed by the reporter's name, so a second report from the same
				// player goes under "name-2", a third under "name-3", and the earlier ones stay.
				String key = "reports." + p.getName();
				// getConfig().get returns null only when the full path is free. For example, if
				// "reports.Steve" and "reports.Steve-2" already exist, the loop stops at
				// "reports.Steve-3".
				for(int n = 2; getConfig().get(key) != null; n++) key = "reports." + p.getName() + "-" + n;
				getConfig().set(key + ".reported", target);
				getConfig().set(key + ".reason", sb.toString());
				getConfig().set(key + ".reportedby", sender.getName());
				// Saving right after the three sets means the report survives a crash or a later
				// reloadConfig.
				saveConfig(); 
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &fPlayer `&7" + target + "&f' was reported!"));
				// Every online player who qualifies as a receiver gets the sound, title and message.
				for(Player receiver : Bukkit.getServer().getOnlinePlayers()) {
					// A receiver is an operator or anyone holding "dravara.*" or
					// "dravara.reports.receive"; the reporter gets the alert too if they qualify.
					if(receiver.isOp() || receiver.hasPermission("dravara.*") || receiver.hasPermission("dravara.reports.receive")) {
						Location location = receiver.getLocation();
						final String playername = receiver.getName();
						// The sound is played in the receiver's world at their position, at volume
						// 1 and pitch 0, so players standing nearby may hear it as well.
						Bukkit.getPlayer(playername).getWorld().playSound(location, Sound.NOTE_PLING, 1, 0);
						TitleAPI.sendFullTitle(receiver, 1, 3, 1, ChatColor.translateAlternateColorCodes('&', prefix), "A player has been reported! Check /reports!");
						receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &f" + sender.getName() + "&7 reported &f" + target + "&7 for &c" + sb.toString()));
					}
				}
				
				return true;
			}
		} 
		
		// Zero arguments is handled first, which makes reading args[0] in the branches below safe.
		if ((p.hasPermission("dravara.help") || p.hasPermission("dravara.*")) && cmd.getName().equalsIgnoreCase("dravara")) {
		    if (args.length == 0) {
		        Location location = p.getLocation();
		        final String playername = p.getName();
		        Bukkit.getPlayer(playername).getWorld().playSound(location, Sound.NOTE_PLING, 1, 0);
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f >>   " + prefix));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f * Author: ExampleDev"));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f * Version: 1.0"));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&fType `&7/dravara help&f' for a list of commands."));
		        return true;
		        
		    } else if (args[0].equalsIgnoreCase("help")) {
		        Location location = p.getLocation();
		        final String playername = p.getName();
		        Bukkit.getPlayer(playername).getWorld().playSound(location, Sound.NOTE_PLING, 1, 0);
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7---------< " + prefix + "&7 >---------"));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/report &f- Report a player for misconduct. "));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/reports &f- View all reports. "));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/dravara reload &f- Reload the config file. "));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/dravara prefix &f- Set the prefix. "));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
		        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7 Player Reports &5[Version 1.0]"));
		        return true;
		    } else if (args[0].equalsIgnoreCase("reload") && (sender.hasPermission("dravara.reload") || sender.hasPermission("dravara.*"))) {
		        // reloadConfig rereads the file from disk; since every change has already been
		        // saved, no in-memory edit is lost.
		        reloadConfig();
		    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Successfully reloaded reports."));
		    	TitleAPI.sendFullTitle(p, 1, 3, 1, ChatColor.translateAlternateColorCodes('&', prefix), "The config has been reloaded.");
		    	Location location = p.getLocation();
		        final String playername = p.getName();
		        Bukkit.getPlayer(playername).getWorld().playSound(location, Sound.NOTE_PLING, 6, 0);
		        return true;
		    } else if (args[0].equalsIgnoreCase("prefix"))  {
		    	// Without the prefix permission the method returns false, so Bukkit shows the
		    	// command usage instead of a message.
		    	if (sender.hasPermission("dravara.prefix") || sender.hasPermission("dravara.*")) {
		    		if (args.length == 1) {
		    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &7You must have two arguments! /dravara prefix <set|remove|reset>"));
		    			return true;
		    		}
		    		if (args[1].equalsIgnoreCase("set")) {
		    			String message = "";
		    			// Words from args[2] onward are each followed by a space. For example,
		    			// "/dravara prefix set &a[X]" stores "&a[X] ", and "/dravara prefix set"
		    			// alone stores an empty prefix.
		    			for(int i = 2; i != args.length; i++) {
		    				message = message + args[i] + " ";
		    			}
			    		getConfig().set("settings.prefix", message);
			    		saveConfig();
			    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Successfully changed prefix to: " + message));
			    		return true;
		    		} else if (args[1].equalsIgnoreCase("remove")) {
						String message = "";
						for (int i = 2; i != args.length; i++) {
							message = message + args[i] + " ";
						}
						// Removing sets the prefix to a bare colour code, so later prefixed
						// messages start in yellow with no visible tag.
						getConfig().set("settings.prefix", "&e");
						saveConfig();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Successfully removed the prefix."));
						return true;
		    		}  else if (args[1].equalsIgnoreCase("reset")) {
						String message = "";
						for (int i = 2; i != args.length; i++) {
							message = message + args[i] + " ";
						}
						// Reset writes "&e[DravaRa]" directly instead of reading it back from the
						// bundled defaults.
						getConfig().set("settings.prefix", "&e[DravaRa]");
						saveConfig();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Successfully set the prefix to it's defaults: &e[DravaRa]"));
						return true;
		    		} else if(!args[1].equalsIgnoreCase("set")) {
				    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cPage not found. Type /dravara for help."));
				    	return true;
		    		} else if (!args[1].equalsIgnoreCase("remove")) {
			    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cPage not found. Type /dravara for help."));
			    		return true;
		    		} else if (!args[1].equalsIgnoreCase("reset")) {
			    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cPage not found. Type /dravara for help."));
		    			return true;
		    		} else {
		    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cPage not found. Type /dravara for help."));
		    			return true;
		    		}
		    	} else {
		    		return false;
		    	}
		    }  else {
		    	// Reached for an unknown first argument, or for "reload" from a player without
		    	// reload permission; it plays a bass note instead of the pling.
		    	Location location = p.getLocation();
		        final String playername = p.getName();
		        Bukkit.getPlayer(playername).getWorld().playSound(location, Sound.NOTE_BASS, 1, 0);
		    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &cPage not found. Type /dravara for help."));
		    	return true;
		    }
		} else if ((p.hasPermission("dravara.reports") || p.hasPermission("dravara.*")) && cmd.getName().equalsIgnoreCase("reports")) { 
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " &7Reports List:"));
			// The bundled defaults hold an empty "reports" section, so it exists before the first
			// report is filed.
			ConfigurationSection reportsNode = getConfig().getConfigurationSection("reports");
	      
	      // getKeys(false) returns only the top-level report keys, such as "Steve" and "Steve-2",
	      // not their nested fields.
	      for (String reportKey : reportsNode.getKeys(false)) {
	    	  String playersname = (String)reportsNode.get(reportKey + ".reportedby");
	    	  String target = (String)reportsNode.get(reportKey + ".reported");
	    	  String playersreason = (String)reportsNode.get(reportKey + ".reason");
	    	  ConfigurationSection reportTable = reportsNode.getConfigurationSection(reportKey);
	    	  // getValues(false) on one report's section maps its direct fields to the values
	    	  // written when the report was filed; the casts rely on those values being strings.
	    	  playersname = (String) reportTable.getValues(false).get("reportedby");
	    	  target = (String) reportTable.getValues(false).get("reported");
	    	  playersreason = (String) reportTable.getValues(false).get("reason");

	    	  // Reports are listed in the section's key order, one three-line block per report,
	    	  // and none are removed by listing them.
	    	  sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "Player Reported: " + target));
	    	  sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "   Reported By: " + playersname));
	    	  sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "   Reported For: " + playersreason));
		    }
		      
			return true;
		}
		// Returning false here makes Bukkit print the command's usage text.
		return false; 
	}

}
