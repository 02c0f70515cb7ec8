package me.fenlevex.tdm.main.apis;

import org.bukkit.entity.Player;

/**
 * Sends a title, an action bar or the tab list header and footer to one player.
 */
public class TitlesAPI {

	public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}

	public static void sendActionBar(Player player, String text) {
		player.sendActionBar(text);
	}

	public static void sendTabTitle(Player player, String header, String footer) {
		player.setPlayerListHeaderFooter(header, footer);
	}
}
