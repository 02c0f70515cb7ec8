// Stand-in for the Bukkit API's InventoryHolder: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
