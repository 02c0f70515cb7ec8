// Stand-in for the Bukkit API's Player: a player on the stand-in server, who prints what they get.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
    private final String name;
    private String displayName;
    private int level;
    private double health = 20;
    private int foodLevel = 20;
    private Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView view;
    private Scoreboard scoreboard;
    private boolean op;
    private boolean dead;
    private Player killer;

    public Player(String name, Location location) {
        this.name = name;
        this.displayName = name;
        this.location = location;
    }

    private void print(String line) {
        Bukkit.getServer().out.println("[" + name + "] " + line);
    }

    private static void call(Event event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void sendMessage(String message) {
        print(message);
    }

    /**
     * The fade and stay times are ignored in this stub; only the text is printed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        print("title: " + title + " / " + subtitle);
    }

    public void sendActionBar(String text) {
        print("action bar: " + text);
    }

    public void setPlayerListHeaderFooter(String header, String footer) {
        print("tab list: " + header + " / " + footer);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Any permission counts as granted exactly when the player is op, whereas Bukkit checks the
     * permission itself and its default.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Fires no PlayerTeleportEvent and always succeeds, whereas Bukkit fires that event and a
     * listener can cancel the teleport.
     */
    public boolean teleport(Location location) {
        this.location = location;
        print("teleported to " + location);
        return true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * No range check in this stub; Bukkit throws for health below zero or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /**
     * Plays nothing in this stub; Bukkit sends the sound to the player's client.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** An AIR item where the held slot is empty. */
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR, 0, (short) 0) : item;
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(this, inventory);
        print("opened inventory " + inventory.getName());
        return view;
    }

    /**
     * Fires no InventoryCloseEvent, unlike Bukkit.
     */
    public void closeInventory() {
        view = null;
    }

    /** With no inventory opened, the view shows the player's own. */
    public InventoryView getOpenInventory() {
        return view == null ? new InventoryView(this, inventory) : view;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Player getKiller() {
        return killer;
    }

    /** The stand-in BungeeCord proxy takes a "Connect" message and tells where the player goes. */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered by " + source.getName());
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            if (channel.equals("BungeeCord") && in.readUTF().equals("Connect")) {
                Bukkit.getServer().out.println(name + " -> server " + in.readUTF());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void respawn() {
            if (!dead) {
                return;
            }
            dead = false;
            health = 20;
            PlayerRespawnEvent event = new PlayerRespawnEvent(Player.this, Bukkit.getWorld("world").getSpawnLocation());
            call(event);
            teleport(event.getRespawnLocation());
        }
    }

    /** Holds the hotbar slot and right-clicks the air. */
    public void use(int slot) {
        inventory.setHeldItemSlot(slot);
        call(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR));
    }

    public void click(int slot) {
        call(new InventoryClickEvent(getOpenInventory(), slot));
    }

    /** Walks one block the way the player faces, unless the event holds them back. */
    public void move() {
        double yaw = Math.toRadians(location.getYaw());
        PlayerMoveEvent event = new PlayerMoveEvent(this, new Location(location.getWorld(), location.getX() - Math.sin(yaw),
                location.getY(), location.getZ() + Math.cos(yaw), location.getYaw(), location.getPitch()));
        call(event);
        if (!event.isCancelled()) {
            location = event.getTo();
        }
    }

    public void drop() {
        PlayerDropItemEvent event = new PlayerDropItemEvent(this);
        call(event);
        if (!event.isCancelled()) {
            inventory.setItem(inventory.getHeldItemSlot(), null);
        }
    }

    /** Deadly damage; the killer may be null. */
    public void damage(Player killer) {
        EntityDamageEvent damage = new EntityDamageEvent(this);
        call(damage);
        if (damage.isCancelled()) {
            return;
        }
        dead = true;
        health = 0;
        this.killer = killer;
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack[] items : new ItemStack[][] {inventory.getContents(), inventory.getArmorContents()}) {
            for (ItemStack item : items) {
                if (item != null) {
                    drops.add(item);
                }
            }
        }
        PlayerDeathEvent death = new PlayerDeathEvent(this, drops, name + " died");
        call(death);
        Bukkit.getServer().broadcast(death.getDeathMessage());
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(displayName + ": level " + level + ", health " + health + ", food "
                + foodLevel + ", at " + location);
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                text.append("\n  slot ").append(slot).append(": ").append(contents[slot]);
            }
        }
        for (ItemStack item : inventory.getArmorContents()) {
            if (item != null) {
                text.append("\n  armour: ").append(item);
            }
        }
        return text.toString();
    }
}
