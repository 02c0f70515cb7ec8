// Stand-in for the Bukkit API's Material: the item types that TDM uses.
package org.bukkit;

public enum Material {
    AIR, NETHER_STAR, SLIME_BALL, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    STONE_SWORD, FISHING_ROD, BOW, ARROW
}
