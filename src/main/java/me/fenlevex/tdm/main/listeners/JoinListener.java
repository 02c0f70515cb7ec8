/*
 * Handles player joins for a team deathmatch lobby and runs the countdown before each round. Each
 * joining player is added to main.online and sent the tablist. Once the locations file exists, the
 * player is reset and sent to the lobby, and the join that brings main.online to main.startplayers
 * starts a 15-step countdown. The countdown ticks once per second, splits players into TDM.blue
 * and TDM.red at 2, and at 0 clears main.Lobby, sends everyone to their team spawn and starts an
 * action bar showing both teams' lives. The team lists and the countdown task id are static and
 * shared with other listeners.
 */
package me.fenlevex.tdm.main.listeners;

import java.io.File;

import me.fenlevex.tdm.main.TDM;
import me.fenlevex.tdm.main.apis.TitlesAPI;
import me.fenlevex.tdm.main.methods.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener
{
	/**
	 * Set by the constructor and read by the static methods, so an instance must be constructed
	 * before startCountdown or the other static helpers run.
	 */
	public static TDM main;
	
	public JoinListener(TDM main)
	{
		JoinListener.main = main;
	}
  @EventHandler
  public void onJoin(PlayerJoinEvent e)
  {
    // The path is relative to the server's working directory, and the file's existence is tested
    // below before any location is used.
    File locationsFile = new File("plugins/TDM", "Locations.yml");
    FileConfiguration locations = YamlConfiguration.loadConfiguration(locationsFile);
    
    
    Player p = e.getPlayer();
    e.setJoinMessage("§8[§bTDM§8] §f" + p.getName() + " §7hat das Spiel betreten.");
    // The player is added before the count is read, so the joining player is included in the
    // online total shown below and in the start check.
    main.online.add(p);
    setupTablist(p);
    // Without the file or its blue entry, the player stays where they joined and is only told
    // which spawns to set, with no reset and no countdown.
    if (!locationsFile.exists())
    {
      p.sendMessage("§8[§bTDM§8] §cBitte blauen Spawn setzen §e/setloc blue");
      p.sendMessage("§8[§bTDM§8] §cBitte roten Spawn setzen §e/setloc red");
      p.sendMessage("§8[§bTDM§8] §cBitte Lobby Spawn setzen §e/setloc lobby");
      return;
    }
    // The blue world key serves as the marker that locations were saved.
    if (!locations.contains("blue.world"))
    {
      p.sendMessage("§8[§bTDM§8] §cBitte blauen Spawn setzen §e/setloc blue");
      p.sendMessage("§8[§bTDM§8] §cBitte roten Spawn setzen §e/setloc red");
      p.sendMessage("§8[§bTDM§8] §cBitte Lobby Spawn setzen §e/setloc lobby");
      return;
    }
    int players = main.online.size();
    p.teleport(main.getLocation("lobby"));
    p.sendMessage("§8[§bTDM§8] §7Du wurdest zur Lobby teleportiert.");
    p.sendMessage("§8[§bTDM§8] §7Spieler online §3" + players + "§7/§310");
    p.sendMessage("§8[§bTDM§8] §cWarte auf Spieler");
    // The level bar later shows the countdown, so it starts at zero here along with full health
    // and food.
    p.setLevel(0);
    p.setHealth(20.0D);
    p.setFoodLevel(20);
    p.getInventory().clear();
    p.getInventory().setArmorContents(null);
    PlayerManager pm = new PlayerManager(p);
    pm.Lobby();
    // Exactly startplayers, so later joins do not start further countdowns.
    if (main.online.size() == main.startplayers) {
      startCountdown(15);
    }
  }
  private void setupTablist(Player p)
  {
    if (main.getConfig().getBoolean("useTablist"))
    {
      // Both keys must exist when useTablist is true, because the returned strings are
      // dereferenced; '&' codes become '§' colour codes.
      String header = main.getConfig().getString("tablist.header").replace("&", "§");
      String footer = main.getConfig().getString("tablist.footer").replace("&", "§");
      TitlesAPI.sendTabTitle(p, header, footer);
    }
  }
  
  /**
   * Holds the repeating task id so the runnable can cancel itself; a new countdown cancels the one
   * still running, so only one is ever tracked.
   */
  private static int countdownTaskId;
  public static void startCountdown(int count)
  {
    // Stops any earlier countdown before scheduling, so calling this again restarts from count
    // instead of running two timers.
    Bukkit.getScheduler().cancelTask(countdownTaskId);
    // The first run comes after 20 ticks and then every 20 ticks. The counter is decremented
    // before use, so startCountdown(15) shows 14 first: the action bar runs from 14 down to 6, the
    // round broadcast comes at 5, and titles and chat run from 5 down to 0.
    countdownTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable()
    {
      int countdown = count;
      
      public void run()
      {
        this.countdown -= 1;
        // This checks the server's own player list, not main.online, and dropping below
        // startplayers on any tick ends the countdown.
        if (Bukkit.getOnlinePlayers().size() >= main.startplayers)
        {
          if (this.countdown >= 6)
          {
            for (Player all : Bukkit.getOnlinePlayers())
            {
              all.setLevel(this.countdown);
              all.playSound(all.getLocation(), Sound.SUCCESSFUL_HIT, 5.0F, 5.0F);
              TitlesAPI.sendActionBar(all, "§7Noch §f" + this.countdown + " §7Sekunden..");
            }
          }
          else
          {
            if (this.countdown == 5)
            {
              String map = main.getConfig().getString("mapname");
              String erbauer = main.getConfig().getString("erbauer");
              
              int players = main.online.size();
              Bukkit.broadcastMessage(" ");
              Bukkit.broadcastMessage("§8[§bTDM§8] §7Die Runde wird gestartet.");
              Bukkit.broadcastMessage("§8[§bTDM§8] §7Spieler online §3" + players + "§7/§310");
              Bukkit.broadcastMessage("§8[§bTDM§8] §7Map§8: §3" + map + " §7Erbauer§8:§3 " + erbauer);
              Bukkit.broadcastMessage("§8[§bTDM§8] §7Die Runde startet in §f" + this.countdown + " §7Sekunden..");
              Bukkit.broadcastMessage(" ");
            }
            // Teams are built two seconds before the start. If either team is empty, both are
            // cleared and every online player is assigned afresh so that one team is not left
            // alone. The final loop then places anyone still unassigned.
            if (this.countdown == 2)
            {
              if (TDM.blue.size() == 0)
              {
                TDM.red.clear();
                TDM.blue.clear();
                for (Player all : Bukkit.getOnlinePlayers()) {
                  JoinListener.solvePlayerTeams(all);
                }
              }
              if (TDM.red.size() == 0)
              {
                TDM.red.clear();
                TDM.blue.clear();
                for (Player all : Bukkit.getOnlinePlayers()) {
                  JoinListener.solvePlayerTeams(all);
                }
              }
              for (Player all : Bukkit.getOnlinePlayers()) {
                JoinListener.solvePlayerTeams(all);
              }
            }
            for (Player all : Bukkit.getOnlinePlayers())
            {
              all.setLevel(this.countdown);
              all.playSound(all.getLocation(), Sound.SUCCESSFUL_HIT, 5.0F, 5.0F);
              TitlesAPI.sendTitle(all, 1, 30, 1, "§f" + this.countdown + " Sek.", "§7...bis zum Start");
              all.sendMessage("§8[§bTDM§8] §7Die Runde startet in §f" + this.countdown + " §7Sekunden.");
            }
            // At zero the round begins: main.Lobby is cleared before the teleports, this task
            // cancels itself, and the lives action bar takes over.
            if (this.countdown == 0)
            {
            	main.Lobby = false;
              for (Player all : Bukkit.getOnlinePlayers()) {
                JoinListener.teleportToTeam(all);
              }
              Bukkit.getScheduler().cancelTask(JoinListener.countdownTaskId);
              JoinListener.scheduleActionBar();
            }
          }
        }
        else
        {
          // Cancels the countdown; a new one starts only when a later join brings main.online to
          // exactly main.startplayers.
          Bukkit.broadcastMessage("§8[§bTDM§8] §cNicht genügend Spieler online zum starten der Runde.");
          Bukkit.getScheduler().cancelTask(JoinListener.countdownTaskId);
        }
      }
    }, 20L, 20L);
  }
  
  /**
   * Does nothing for players already in a team. First goes to blue, second to red, then to red
   * while it is smaller than blue, else to blue; 6 players give blue 3, red 3.
   */
  public static void solvePlayerTeams(Player p)
  {
    if ((TDM.blue.contains(p)) || (TDM.red.contains(p))) {
      return;
    }
    if (TDM.blue.size() == 0)
    {
      TDM.blue.add(p);
      p.sendMessage("§8[§bTDM§8] §7Du wurdest in Team §9BLAU §7verschoben.");
    }
    else if (TDM.red.size() == 0)
    {
      TDM.red.add(p);
      p.sendMessage("§8[§bTDM§8] §7Du wurdest in Team §cROT §7verschoben.");
    }
    else if (TDM.red.size() < TDM.blue.size())
    {
      TDM.red.add(p);
      p.sendMessage("§8[§bTDM§8] §7Du wurdest in Team §cROT §7verschoben.");
    }
    else
    {
      TDM.blue.add(p);
      p.sendMessage("§8[§bTDM§8] §7Du wurdest in Team §9BLAU §7verschoben.");
    }
  }
  /**
   * Repeats once a second after a one-second delay, showing main.bluelives and main.redlives to
   * every player in main.online.
   */
  public static void scheduleActionBar()
  {
    main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable()
    {
      public void run()
      {
        for (Player all : main.online) {
          TitlesAPI.sendActionBar(all, "§9BLAU§8: §f" + main.bluelives + " §8| §cROT§8: §f" + main.redlives);
        }
      }
    }, 20L, 20L);
  }
  
  /**
   * Resets a player to the lobby state with the same steps that onJoin performs inline.
   */
  private void setupPlayer(Player p)
  {
	int players = main.online.size();
    p.teleport(main.getLocation("lobby"));
    p.sendMessage("§8[§bTDM§8] §7Du wurdest zur Lobby teleportiert.");
    p.sendMessage("§8[§bTDM§8] §7Spieler online §3" + players + "§7/§310");
    p.sendMessage("§8[§bTDM§8] §cWarte auf Spieler");
    p.setLevel(0);
    p.setHealth(20.0D);
    p.setFoodLevel(20);
    p.getInventory().clear();
    p.getInventory().setArmorContents(null);
  }
  
  @SuppressWarnings("deprecation")
public static void teleportToTeam(Player p)
  {
    // Any player not in blue, including one in no team, goes to the red spawn with a red name.
    if (TDM.blue.contains(p))
    {
      PlayerManager pm = new PlayerManager(p);
      p.teleport(main.getLocation("blue"));
      main.setPrefix(p);
      p.setDisplayName("§9" + p.getName());
      p.sendMessage("§8[§bTDM§8] §7Du wurdest zu deinem Spawn teleportiert.");
      pm.equip();
    }
    else
    {
      PlayerManager pm = new PlayerManager(p);
      p.teleport(main.getLocation("red"));
      main.setPrefix(p);
      p.setDisplayName("§c" + p.getName());
      p.sendMessage("§8[§bTDM§8] §7Du wurdest zu deinem Spawn teleportiert.");
      pm.equip();
    }
  }
}
