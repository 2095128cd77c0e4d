/*
 * Runs a team game in which one online member of each scoreboard team is secretly made a "taupe"
 * who can chat with the other taupes through /t and expose themselves with /reveal. A second
 * feature, chosen with /death, changes what happens when a player dies: a sound only, a switch to
 * spectator, or a kick and ban. Every command and the death handler share the plugin's fields: the
 * taupe names, the dead players, the death mode, and the ip and password that /ts stores. The
 * start, reveal and death paths append that ip and password to HTTP GET requests sent to an
 * external endpoint, so /ts should be run before them.
 */
package fr.briterix.spytaupe;

import java.net.URL;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class SpyTaupe extends JavaPlugin implements Listener {
	 
	/**
	 * Names of the chosen taupes; being in this set is the only check /t and /reveal make. It is
	 * cleared on enable and on "stop", but not by "start".
	 */
	Set<String> taupes = new HashSet<String>();

	/**
	 * Names of players who died in mode 2 or 3, kept so that the next /death can unban them.
	 */
	Set<String> players_dead = new HashSet<String>();

	boolean taupe_is_launched = false;
	/**
	 * 0 = normal, 1 = sound, 2 = spectate, 3 = ban, set from the /death argument and read by
	 * onPlayerDie.
	 */
	int death_mode = 0;

	/**
	 * Both stay empty until /ts sets them, and they are then sent as query parameters in each
	 * request.
	 */
	String ip = "";
	String password = "";
	
	 public void onEnable(){
		taupes = new HashSet<String>();

	    PluginManager pm = this.getServer().getPluginManager();//Grab the plugin manager
	    pm.registerEvents(this, this);//register the event
	 }
	 public void onDisable(){
   
	 }
	 
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getMainScoreboard();
		Set<Team> teams = board.getTeams();
		// toArray fills this 50-slot array and leaves the unused slots null, which is why later
		// loops skip null entries; with more than 50 players, a new array is returned instead.
		Player[] online_players = new Player[50]; 
		online_players = getServer().getOnlinePlayers().toArray(online_players);

    	 if (cmd.getName().equalsIgnoreCase("taupe")) {
 			if(args.length > 0)
 			{

				if(args[0].equals("start"))
				{
					taupe_is_launched = true;
					//Pour chaque NomEquipe
					for (Team team:teams)
					{
						Set<OfflinePlayer> team_players_set = team.getPlayers();
						if(team_players_set.size() == 0)
							continue;
						OfflinePlayer[] team_players = new OfflinePlayer[50]; 
						team_players = team_players_set.toArray(team_players);

						Random rand = new Random();
						// Draws an index in [0, size), so a team of 4 gives 0 to 3; team_players
						// was filled from the same set, so the index always points to a player.
						int randomNumber = rand.nextInt(team_players_set.size());
						
						int nbr_offline =  0;
						// Redraws up to 30 times while the drawn player is offline. If all of them
						// miss, the team gets no online taupe and only a log line is written.
						while(!team_players[randomNumber].isOnline() && nbr_offline < 30)
						{
							randomNumber = rand.nextInt(team_players_set.size());
							nbr_offline++;
						}
						
						if(team_players[randomNumber].isOnline())
						{
			   				Player player = team_players[randomNumber].getPlayer();
			   				player.sendMessage("Tu es la " + ChatColor.RED + "taupe" + ChatColor.WHITE  +", tu dois donc trahir ton équipe, pour celà tu as une nouvelle équipe");
			   				player.sendMessage("Pour parler à ta nouvelle équipe utilise le /t [Message]");
			   				player.sendMessage("Et si tu veux que tout le monde soit au courrant que tu es la taupe et parler en vocal aux autres taupe utilise le /reveal");
			   				player.sendMessage("Le /reveal te donneras un pomme d'or");
						   	player.sendMessage("Bon jeu.");
			   				taupes.add(player.getName());
						}
						else
						{
			   				this.getLogger().info(team_players[randomNumber].getName() + " n'est pas connecté et est designé comme taupe");
						}
					}
					try {

					 	// openStream sends the GET request; the response is never read, and any
					 	// failure is only logged, so start still succeeds.
					 	URL url= new URL("http://minecraft.example/ts?mdp="+password+"&ip=" + ip  + "&new_channel=taupe");
					    url.openStream();  
					} catch (Exception ex) {
				    	ex.printStackTrace();
						this.getLogger().info(ex.getMessage());

				    }
				    
					
					return true;
				}
				else if(args[0].equals("stop"))
				{
					taupe_is_launched = false;
					taupes = new HashSet<String>();
					// Unregistering the "taupe" team removes the revealed taupes from the
					// scoreboard, so a new round starts with no team.
					if(board.getTeam("taupe") != null)
						board.getTeam("taupe").unregister();
					return true;
				}
 			}
    	 }
    	 else if (cmd.getName().equalsIgnoreCase("t")) {
    		 boolean valid = false;
    		 for (String taupe:taupes)
    		 {
    			if(sender.getName().equals(taupe))
    				valid = true;
    		 }
    		 if(valid)
    		 {
    			 // The text starts with a space and every word is followed by one: args
    			 // ["on","attaque"] give " on attaque ".
    			 StringBuilder strBuilder = new StringBuilder();
	             strBuilder.append(" ");
    			 for (int i = 0; i < args.length; i++) {
		             strBuilder.append(args[i]).append(" ");
		         }
    			 // For each taupe name, the loop looks for a matching online player and messages
    			 // them, then stops searching once the name is found.
    			 for (String taupe:taupes)
	    		 {
    				 if(taupe != null)
    				 for(Player online_player : online_players)
			 		 {
    					 if(online_player == null)
    						 continue;
	    				 if(taupe.equals(online_player.getName()))
	    				 {
		    				 if(online_player.isOnline())
		    				 {
			    				 online_player.sendMessage(ChatColor.RED + "(taupe)" + ChatColor.WHITE + "<" + sender.getName() + ">" + strBuilder.toString());
		    				 }
		    				 break;
	    				 }
			 		 }
	    		 }
    			 
    			 return true;
    		 }
    		 return false;
    	 }
    	 else if (label.equalsIgnoreCase("reveal")) 
    	 {
    		 //SI l'user fait partie des taupes actives
    		 boolean valid = false;
    		 for (String taupe:taupes)
    		 {
    			if(sender.getName().equals(taupe))
   				valid = true;
    		 }
    		 if(valid)
    		 {
    			// The cast requires a player sender; taupe names come from players who were online
    			// at the start.
    			Player player = (Player)sender;
    			 Team team_taupe;
    			if( board.getTeam("taupe") == null)
    				team_taupe = board.registerNewTeam("taupe");
    			else
    				team_taupe = board.getTeam("taupe");
    			boolean intaupe = false;
    			// Scans the team so that a second /reveal only prints a notice and does not give
    			// another apple or send another broadcast.
    			Set<OfflinePlayer> players_taupe = team_taupe.getPlayers();
   				for(OfflinePlayer player_taupe : players_taupe)
   				{
   					if(player_taupe.getName().equals(player.getName()))
   					{
   						intaupe = true;
   						player.sendMessage("Commande déjà effectuée.");
   						break;
   					}
   				}
   				if(!intaupe)
   				{
   					team_taupe.addPlayer(player);
   					PlayerInventory inventory = player.getInventory();
   					inventory.addItem(new ItemStack(Material.GOLDEN_APPLE));
   					
   					for(Player online_player : online_players)
   			 		{
   						if(online_player == null)
   							continue;
   						online_player.sendMessage(player.getName() +" est une " + ChatColor.RED + "taupe" + ChatColor.WHITE + " !");
   						
   						 // Each online player hears the growl at their own location, with volume
   						 // 10 and pitch 1.
   						 online_player.playSound(online_player.getLocation(), Sound.ENDERDRAGON_GROWL, 10, 1);
   					}
   					
   					try {
    						URL url= new URL("http://minecraft.example/ts?mdp="+password+"&ip=" + ip  + "&pseudo=" + player.getName() +"&channel=taupe");
    					    url.openStream();  
    					} catch (Exception e) {
    				    	e.printStackTrace();
     						this.getLogger().info(e.getMessage());

    				    	// Returning false here makes Bukkit show the command's usage text,
    				    	// even though the team, the apple and the broadcast have already been
    				    	// handled.
    				    	return false;
    				    }
    				    
    				}
   				
   				return true;
    		 }
    		 return false;
    	 }

    	 
    	 else if (cmd.getName().equalsIgnoreCase("ts")) 
    	 {
    		 // Needs at least an ip and a password; extra arguments are ignored.
    		 if(args.length < 2)
    			 return false;
    		 ip = args[0];
    		 password = args[1];
    		 return true;
    	 }
    	 else if (cmd.getName().equalsIgnoreCase("death")) 
    	 {
    		 //Unban people
    		 
    		 for(String player_dead : players_dead)
    		 {
				 // Lifts the bans of players recorded in the previous mode before the list is
				 // cleared.
				 Bukkit.getOfflinePlayer(player_dead).setBanned(false);
    		 }
    		 
    		 for(Player online_player : online_players)
	 		{
    			if(online_player != null)
    			{
		    		// Returns every spectator to survival, not only the ones set by mode 2.
		    		if(online_player.getGameMode() == GameMode.SPECTATOR)
					{
						online_player.setGameMode(GameMode.SURVIVAL);
					}
    			}
	 		}
    		 
			// Without an argument or with an unknown one, the mode falls back to 0 and deaths have
			// no special effect.
			death_mode = 0;
    		 players_dead = new HashSet<String>();
    		 
    		 if(args.length > 0)
    		 {
    			 if(args[0].equals("normal"))
    				 death_mode = 0;
    			 else if(args[0].equals("sound"))
    				 death_mode = 1;
    			 else if(args[0].equals("spectate"))
    				 death_mode = 2;
    			 else if(args[0].equals("ban")) {
    				 death_mode = 3;
    			 }

				 // Only modes 1 to 3 ask the endpoint to create the "death" channel.
				 if(death_mode != 0)
				 {
					 try {
						 URL url= new URL("http://minecraft.example/ts?mdp="+password+"&ip=" +  ip  + "&new_channel=death");
						 url.openStream();

					 } catch (Exception ex) {
						 ex.printStackTrace();
						 this.getLogger().info(ex.getMessage());
					 }
				 }
    		 }
    		 return true;
    	 }
         return false;   
	 }
	 
	 /*
	  On player death
	  */
    @EventHandler
    public void onPlayerDie(PlayerDeathEvent e) {
		// In mode 0 the handler does nothing; every other mode plays the wither sound to each
		// online player.
		if (death_mode != 0) {
			Player p = e.getEntity().getPlayer();
			Player[] online_players = new Player[50];
			online_players = getServer().getOnlinePlayers().toArray(online_players);
			for (Player online_player : online_players) {
				if (online_player != null)
					online_player.playSound(online_player.getLocation(), Sound.WITHER_SPAWN, 10, 1);
			}

			if (death_mode == 2)
			{
				p.setGameMode(GameMode.SPECTATOR);

				//Register in temporary list
				players_dead.add(p.getName());
			}
			else if(death_mode == 3)
			{
				//Register in temporary list
				players_dead.add(p.getName());
				//Kick himself
				p.kickPlayer(this.getConfig().getString("tu es mouru"));
				//Register as banned in the server manager

				p.setBanned(true);
			}
			// Sent in all modes from 1 to 3 and carrying the dead player's name; a failure is
			// logged and does not affect the death handling above.
			try {
				URL url = new URL("http://minecraft.example/ts?mdp=" + password + "&ip=" + ip + "&pseudo=" + p.getName() + "&channel=death");
				url.openStream();
			} catch (Exception ex) {
				ex.printStackTrace();
				this.getLogger().info(ex.getMessage());
			}
		}
    }
}
