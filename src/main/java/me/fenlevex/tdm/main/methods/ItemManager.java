package me.fenlevex.tdm.main.methods;

import java.util.Arrays;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Builds the named items for the lobby, the team chooser and the kits. The lore is the item's one
 * line of lore.
 */
public class ItemManager {

	public static ItemStack Stack(String name, Material material, String lore, int amount, short data) {
		ItemStack item = new ItemStack(material, amount, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack EnchantStack(String name, Material material, String lore, int amount, short data,
			Enchantment enchantment) {
		ItemStack item = Stack(name, material, lore, amount, data);
		ItemMeta meta = item.getItemMeta();
		meta.addEnchant(enchantment, 1, true);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Only for leather armour, whose meta takes a colour.
	 */
	public static ItemStack colorArmor(String name, Material material, String lore, int amount, short data, int red,
			int green, int blue) {
		ItemStack item = Stack(name, material, lore, amount, data);
		LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
		meta.setColor(Color.fromRGB(red, green, blue));
		item.setItemMeta(meta);
		return item;
	}
}
