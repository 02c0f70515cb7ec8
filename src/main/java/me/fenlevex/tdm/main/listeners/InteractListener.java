/*
 * Lets players pick a team and leave the server. Right-clicking with a nether star opens a
 * nine-slot "Team" menu with a blue and a red chestplate that show each team's current size out of
 * 5. Clicking a chestplate adds the player to TDM.blue or TDM.red while that team has fewer than 5
 * members. Right-clicking with a slime ball sends the player to the lobby server named in the
 * config.
 */
package me.fenlevex.tdm.main.listeners;

import me.fenlevex.tdm.main.TDM;
import me.fenlevex.tdm.main.methods.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InteractListener implements Listener{
	
	public static TDM main;
	public InteractListener(TDM main) {
		InteractListener.main = main;
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {	
		Player p = e.getPlayer();
		//Teams
		if(p.getItemInHand().getType() == Material.NETHER_STAR && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			// Once a player is in either list, the menu no longer opens, so the team cannot be
			// changed here.
			if(hasTeam(p)){
				p.sendMessage("§8[§bTDM§8] §cDu hast bereits ein Team gewählt.");
				return;
			}
			Inventory inv = Bukkit.createInventory(null, 9, "Team");
			// The lore shows the team's current size against the cap of 5 that onClick enforces.
			ItemStack blue = ItemManager.colorArmor("§9BLAU", Material.LEATHER_CHESTPLATE, "§e" + TDM.blue.size() + "§7 / §e5", 1, (short) 0, 57, 51, 240);
			ItemStack red = ItemManager.colorArmor("§cROT", Material.LEATHER_CHESTPLATE, "§e" + TDM.red.size() + "§7 / §e5", 1, (short) 0, 240, 51, 51);
			// Blue sits in slot 1 and red in slot 7 of the nine slots.
			inv.setItem(1, blue);
			inv.setItem(7, red);
			p.openInventory(inv);
		}
		if(p.getItemInHand().getType() == Material.SLIME_BALL && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			String lobby = main.getConfig().getString("LobbyServerName");
			TDM.connect(p, lobby);
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		//Teams
		if(e.getClickedInventory() == null) {
			e.getWhoClicked().closeInventory();
			return;
		}
		if(p.getOpenInventory().getTopInventory() == null) {
			return;
		}
		if(e.getClickedInventory() == null) {
			return;
		}
		if(e.getCurrentItem() == null) {
			return;
		}
		if(e.getCurrentItem().getItemMeta() == null) {
			return;
		}
		// The menu is recognised only by its title "Team"; cancelling the click keeps the
		// chestplates from being taken.
		if(e.getClickedInventory().getName().equals("Team")) {
			e.setCancelled(true);
			// The buttons are matched by display name, ignoring case, against the same strings set
			// in onInteract.
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§9BLAU")) {
				// Members are added only while the team has fewer than 5, so exactly 5 means full.
				if(TDM.blue.size() == 5) {
					e.getView().close();
					p.sendMessage("§8[§bTDM§8] §cDieses Team ist bereits voll.");
				}else {
					e.getView().close();
					TDM.blue.add(p);
					p.sendMessage("§8[§bTDM§8] §7Du hast Team §9BLAU §7betreten.");
				}
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cROT")) {
				if(TDM.red.size() == 5) {
					e.getView().close();
					p.sendMessage("§8[§bTDM§8] §cDieses Team ist bereits voll.");
				}else {
					e.getView().close();
					TDM.red.add(p);
					p.sendMessage("§8[§bTDM§8] §7Du hast Team §cROT §7betreten.");
				}
			}
		}
	}
	
	/**
	 * Returns true when the player is in either team list.
	 */
	public boolean hasTeam(Player p) {
		if(TDM.blue.contains(p)) {
			return true;
		}
		if(TDM.red.contains(p)) {
			return true;
		}
		
		
		return false;
	}
}
