/*
 * Freezes players listed in TDM.nomove by resetting each move's destination to their current
 * location.
 */
package me.fenlevex.tdm.main.listeners;

import me.fenlevex.tdm.main.TDM;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener implements Listener {
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		if(TDM.nomove.contains(p)){
			e.setTo(e.getPlayer().getLocation());
			return;
		}
	}
}
