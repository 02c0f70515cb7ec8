// Stand-in for the Bukkit API's Team: a scoreboard team with a name prefix and members.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Team {
    private String prefix = "";
    private final Set<Player> players = new HashSet<>();

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public boolean hasPlayer(Player player) {
        return players.contains(player);
    }
}
