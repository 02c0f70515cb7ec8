/*
 * Hands out item layouts for the one player given at construction: a two-item lobby hotbar, and a
 * fighting kit whose leather armor pieces get one of two sets of color numbers. equip picks the
 * set by checking whether the player is in TDM.blue. Lobby only overwrites slots 4 and 8, while
 * equip clears the inventory before placing its kit.
 */
package me.fenlevex.tdm.main.methods;

import me.fenlevex.tdm.main.TDM;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerManager {

	/**
	 * Target of every inventory change in this class; it is set once, by the constructor.
	 */
	private Player player;

	public PlayerManager(Player player) {
		this.player = player;
	}


	/**
	 * Nothing is cleared first, so every slot other than 4 and 8 keeps its current contents.
	 */
	public void Lobby() {
		ItemStack team = ItemManager.Stack("§8» §7Teamauswahl", Material.NETHER_STAR, "§cWähle ein Team", 1, (short) 0);
		ItemStack hub = ItemManager.Stack("§8» §cHub", Material.SLIME_BALL, "", 1, (short) 0);


		player.getInventory().setItem(4, team);
		player.getInventory().setItem(8, hub);

	}

	/**
	 * Both branches build the same kit: sword in slot 0, rod in 1, bow in 2 and 16 arrows in 8.
	 * They differ only in the numbers passed to colorArmor, 57, 51, 240 here and 240, 51, 51
	 * below.
	 */
	public void equip() {

		if (TDM.blue.contains(player)) {

			ItemStack head = ItemManager.colorArmor("", Material.LEATHER_HELMET, "", 1, (short) 0, 57, 51, 240);
			ItemStack chest = ItemManager.colorArmor("", Material.LEATHER_CHESTPLATE, "", 1, (short) 0, 57, 51, 240);
			ItemStack leggs = ItemManager.colorArmor("", Material.LEATHER_LEGGINGS, "", 1, (short) 0, 57, 51, 240);
			ItemStack boots = ItemManager.colorArmor("", Material.LEATHER_BOOTS, "", 1, (short) 0, 57, 51, 240);

			ItemStack sword = ItemManager.EnchantStack("", Material.STONE_SWORD, "", 1, (short) 0,
					Enchantment.DURABILITY);
			ItemStack rod = ItemManager.Stack("", Material.FISHING_ROD, "", 1, (short) 0);
			ItemStack bow = ItemManager.Stack("", Material.BOW, "", 1, (short) 0);
			ItemStack arrow = ItemManager.Stack("", Material.ARROW, "", 16, (short) 0);

			// Clearing first ensures no lobby items or earlier kit remain. The next line empties
			// the armor slots before the new pieces are set.
			player.getInventory().clear();

			player.getInventory().setArmorContents(null);

			player.getInventory().setItem(0, sword);
			player.getInventory().setItem(1, rod);
			player.getInventory().setItem(2, bow);
			player.getInventory().setItem(8, arrow);

			player.getInventory().setHelmet(head);
			player.getInventory().setChestplate(chest);
			player.getInventory().setLeggings(leggs);
			player.getInventory().setBoots(boots);

		} else {

			ItemStack head = ItemManager.colorArmor("", Material.LEATHER_HELMET, "", 1, (short) 0, 240, 51, 51);
			ItemStack chest = ItemManager.colorArmor("", Material.LEATHER_CHESTPLATE, "", 1, (short) 0, 240, 51, 51);
			ItemStack leggs = ItemManager.colorArmor("", Material.LEATHER_LEGGINGS, "", 1, (short) 0, 240, 51, 51);
			ItemStack boots = ItemManager.colorArmor("", Material.LEATHER_BOOTS, "", 1, (short) 0, 240, 51, 51);

			ItemStack sword = ItemManager.EnchantStack("", Material.STONE_SWORD, "", 1, (short) 0,
					Enchantment.DURABILITY);
			ItemStack rod = ItemManager.Stack("", Material.FISHING_ROD, "", 1, (short) 0);
			ItemStack bow = ItemManager.Stack("", Material.BOW, "", 1, (short) 0);
			ItemStack arrow = ItemManager.Stack("", Material.ARROW, "", 16, (short) 0);

			player.getInventory().clear();

			player.getInventory().setArmorContents(null);

			player.getInventory().setItem(0, sword);
			player.getInventory().setItem(1, rod);
			player.getInventory().setItem(2, bow);
			player.getInventory().setItem(8, arrow);

			player.getInventory().setHelmet(head);
			player.getInventory().setChestplate(chest);
			player.getInventory().setLeggings(leggs);
			player.getInventory().setBoots(boots);

		}
	}

}
