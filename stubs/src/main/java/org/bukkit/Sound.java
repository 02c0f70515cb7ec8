// Stand-in for the Bukkit API's Sound: the sounds that TDM plays.
package org.bukkit;

public enum Sound {
    SUCCESSFUL_HIT
}
