/*
 * Handles deaths and respawns during a match and ends the round. A kill by another player while
 * Lobby is false takes one life from the victim's team, counted in the main plugin. When a team
 * reaches zero lives, the other team is announced as the winner, Lobby is set again, and
 * RestartTimer counts down, sends everyone to the lobby server and shuts the server down. Respawns
 * go to the lobby, blue or red spawn, chosen by the same Lobby flag and team lists, and team
 * players are re-equipped a few ticks later.
 */
package me.fenlevex.tdm.main.listeners;

import me.fenlevex.tdm.main.TDM;
import me.fenlevex.tdm.main.methods.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class DeathListener implements Listener{
	
	/**
	 * The field is static because the static RestartTimer needs the plugin to own its scheduled
	 * task.
	 */
	public static TDM main;
	public DeathListener(TDM main) {
		DeathListener.main = main;
	}
	
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
		if(e.getEntity() instanceof Player) {
	        Player p = e.getEntity();
	        p.getInventory().clear();
	        // Nothing is kept or dropped on death; the kit comes back through PlayerManager.equip
	        // after respawn.
	        p.getInventory().setArmorContents(null);
	        e.getDrops().clear();
	        // A death with no killing player keeps the default message and costs no life.
	        if(p.getKiller() instanceof Player) {
		        e.setDeathMessage("§8[§bTDM§8] " + p.getKiller().getDisplayName()  + " §7hat " + p.getDisplayName() + " §7getötet!");
		        if(!main.Lobby) {
			        // Any victim not in blue, including one with no team, takes a life from red.
			        if(TDM.blue.contains(p)) {
			        	main.bluelives--;
			        	// The player respawns at once without the death screen, which fires
			        	// onRespawn.
			        	p.spigot().respawn();
			        	// Lives start at 50, so the 50th blue death by a kill reaches 0 here and
			        	// red wins.
			        	if(main.bluelives == 0) {
		        			Bukkit.broadcastMessage(" ");
			        		Bukkit.broadcastMessage("§8[§bTDM§8] §7Team §cRot §7hat die Runde gewonnen.");
		        			Bukkit.broadcastMessage(" ");
		        			RestartTimer(10);
		        			// Setting Lobby stops further life counting and sends later respawns
		        			// to the lobby spawn.
		        			main.Lobby = true;
			        	}
			        }else {
			        	main.redlives--;
			        	p.spigot().respawn();
			        	if(main.redlives == 0) {
		        			Bukkit.broadcastMessage(" ");
			        		Bukkit.broadcastMessage("§8[§bTDM§8] §7Team §9Blau §7hat die Runde gewonnen.");
		        			Bukkit.broadcastMessage(" ");
		        			RestartTimer(10);
		        			main.Lobby = true;
			        	}
			        }
		        }
	        }

		}else {
			Player p = e.getEntity();
	        e.setDeathMessage("");
			p.getInventory().clear();
	        p.getInventory().setArmorContents(null);
	        e.getDrops().clear();
	        p.spigot().respawn();
		}

    }
    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
    	Player p = e.getPlayer();
    	// equip runs 5 ticks after the event, so it acts on the player once the respawn has
    	// finished.
    	PlayerManager pm = new PlayerManager(p);
    	// In lobby mode no kit is handed out.
    	if(main.Lobby) {
    		e.setRespawnLocation(main.getLocation("lobby"));
    	}else if(TDM.blue.contains(p)) {
    		e.setRespawnLocation(main.getLocation("blue"));
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					pm.equip();
				}
			}, 5L);
    	}else {
    		// Players not in blue, including those with no team, respawn at the red spawn.
    		e.setRespawnLocation(main.getLocation("red"));
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					pm.equip();
				}
			}, 5L);
    	}

    }
	/**
	 * The task id is kept so the task can cancel itself from inside run.
	 */
	private static int restartTaskId;
   	/**
   	 * Runs once per second (20 ticks) and decrements after checking. With count 10, the first
   	 * message comes a second after the call, players go to the lobby server at 2 and the server
   	 * shuts down at 0, about 11 seconds after the call.
   	 */
   	public static void RestartTimer(int count) {
		restartTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			// Each task keeps its own copy of the count; messages only match the values 10 and 5
			// down to 1.
			int countdown = count;
   			@Override
   			public void run() {
   		        if(countdown == 10){
   		        	Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §e10 §cSekunden.");
   		        }
   		        if(countdown == 5){
   		        	Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §e5 §cSekunden.");
   		        }
   		        if(countdown == 4){
   		        	Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §e4 §cSekunden.");
   		        }
   		        if(countdown == 3){
   		        	Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §e3 §cSekunden.");
   		        }
   		        if(countdown == 2){
   		        	Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §e2 §cSekunden.");
   		        	// Players are sent away two seconds early so the connect messages go out
   		        	// before the shutdown at 0.
   		        	String lobby = main.getConfig().getString("LobbyServerName");
   		        	for(Player all : Bukkit.getOnlinePlayers()) {
   		        		TDM.connect(all, lobby);
   		        	}
   		        }
   		        if(countdown == 1){
   		        	Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §eeiner §cSekunde.");
   		        }
   		        if(countdown == 0){
   		        	Bukkit.shutdown();
   	   				Bukkit.getScheduler().cancelTask(restartTaskId);
   		        }
   				countdown--;
   			}
   		}, 20L, 20L);
   	}

   	
    
}
