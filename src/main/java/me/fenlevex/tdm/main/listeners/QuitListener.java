/*
 * Cleans up after a player leaves and ends the round when a team runs out of players. The quitter
 * is dropped from main.online and from both team lists. While main.Lobby is set, only a quit
 * message with the remaining count is shown. During a round, an empty team hands the win to the
 * other side and starts a ten-second restart that moves everyone to the lobby server and then
 * shuts the server down.
 */
package me.fenlevex.tdm.main.listeners;

import me.fenlevex.tdm.main.TDM;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {
	public static TDM main;
	public QuitListener(TDM main) {
		QuitListener.main = main;
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		main.online.remove(p);
		if(TDM.blue.contains(p)){
			TDM.blue.remove(p);
		}
		if(TDM.red.contains(p)){
			TDM.red.remove(p);
		}
		if(main.Lobby == true){
			// The count is taken after removal, so a quit that leaves 4 players shows 4/10.
			e.setQuitMessage("§8[§bTDM§8] §f" + e.getPlayer().getName() + " §7hat das Spiel verlassen. §8(§e" + main.online.size() + "/10§8)");
		}else{
			e.setQuitMessage("§8[§bTDM§8] " + e.getPlayer().getDisplayName() + " §7hat das Spiel verlassen.");
			// Red is tested first, so if both teams are empty, blue is named the winner.
			if(TDM.red.size() == 0){
				Bukkit.broadcastMessage("§8[§bTDM§8] §cEs sind nicht genügend Spieler zum Fortfahren vorhanden.");
				Bukkit.broadcastMessage("§8[§bTDM§8] §7Team §9BLAU §7hat die Runde gewonnen!");
				RestartTimer(10);
				// Setting Lobby here means further quits during the restart only show the lobby
				// message and cannot start a second timer.
				main.Lobby = true;
			} 
			else if(TDM.blue.size() == 0){
				Bukkit.broadcastMessage("§8[§bTDM§8] §cEs sind nicht genügend Spieler zum Fortfahren vorhanden.");
				Bukkit.broadcastMessage("§8[§bTDM§8] §7Team §cROT §7hat die Runde gewonnen!");
				RestartTimer(10);
				main.Lobby = true;
			}
			
		}
	}
	private static int restartTaskId;
	/**
	 * Decrements after checking, so a count of 10 shows its first message at 10, sends players to
	 * the lobby server at 2 and shuts down at 0.
	 */
	public static void RestartTimer(int count){
		restartTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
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
					// LobbyServerName from the config names the target server passed to
					// TDM.connect for each online player.
					String lobby = main.getConfig().getString("LobbyServerName");
					for(Player all : Bukkit.getOnlinePlayers()){
						TDM.connect(all, lobby);
					}
				}
				if(countdown == 1){
					Bukkit.broadcastMessage("§8[§bTDM§8] §cDer Server restartet in §eeiner §cSekunde.");
				}
				if(countdown==0){
					Bukkit.shutdown();
					Bukkit.getScheduler().cancelTask(restartTaskId);
				}
				// The decrement runs after the checks, so each value from count down to 0 gets its
				// own tick.
				countdown--;
				
			}
			
		}, 20L, 20L);
	}
}
