package me.fenlevex.tdm.main.listeners;

import me.fenlevex.tdm.main.TDM;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

/**
 * During the lobby phase nobody takes damage or drops items, so the team chooser and the hub item
 * stay until the round starts.
 */
public class PreventListener implements Listener {
	public static TDM main;
	public PreventListener(TDM main) {
		PreventListener.main = main;
	}
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if(main.Lobby && e.getEntity() instanceof Player) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if(main.Lobby) {
			e.setCancelled(true);
		}
	}
}
