// Stand-in for the Bukkit API's Bukkit: static access to the running stand-in Server.
package org.bukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Messenger getMessenger() {
        return server.messenger;
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.scoreboardManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static List<Player> getOnlinePlayers() {
        return server.players;
    }

    public static List<World> getWorlds() {
        return Collections.singletonList(server.world);
    }

    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static void broadcastMessage(String message) {
        server.broadcast(message);
    }

    /**
     * The holder argument is ignored in this stub, whereas Bukkit makes it the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static void shutdown() {
        server.shutdown();
    }
}
