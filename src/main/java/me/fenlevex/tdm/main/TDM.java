/*
 * Runs a team deathmatch plugin. On enable it registers six listeners, starts in lobby mode,
 * builds a scoreboard with a blue and a red team, opens the outgoing BungeeCord channel and writes
 * the default config. State the listeners share lives in public fields here: the static red, blue
 * and nomove player lists, the lives counters and the Lobby flag. /setloc stores the sender's
 * position under a name in Locations.yml, and getLocation reads it back for respawns. connect
 * moves a player to another server through BungeeCord, using the instance the constructor stores.
 */
package me.fenlevex.tdm.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.fenlevex.tdm.main.listeners.DeathListener;
import me.fenlevex.tdm.main.listeners.InteractListener;
import me.fenlevex.tdm.main.listeners.JoinListener;
import me.fenlevex.tdm.main.listeners.MoveListener;
import me.fenlevex.tdm.main.listeners.PreventListener;
import me.fenlevex.tdm.main.listeners.QuitListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class TDM extends JavaPlugin{

	@SuppressWarnings("static-access")
	public void onEnable() {
		
		loadListeners();
		// While Lobby is true, deaths cost no lives and respawns go to the lobby spawn.
		Lobby = true;
		registerTeams();
		// connect sends its plugin messages on this channel, so the channel must be registered
		// before any player is moved.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		loadConfig();
		// copyDefaults only merges the defaults in memory, and saveConfig then writes them to the
		// plugin's config file.
		saveConfig();
		
		
		System.out.println("TDM ist aktiviert.");
	}
	public void onDisable() {
		
		System.out.println("TDM ist deaktiviert.");
	}
	
	public void loadConfig() {
		FileConfiguration cfg = getConfig();
		cfg.options().copyDefaults(true);
	}
	
	public void loadListeners() {
		PluginManager pm = getServer().getPluginManager();
		
		//Register Listeners
		pm.registerEvents(new JoinListener(this), this);
		pm.registerEvents(new PreventListener(this), this);
		pm.registerEvents(new InteractListener(this), this);
		pm.registerEvents(new MoveListener(), this);
		pm.registerEvents(new DeathListener(this), this);
		pm.registerEvents(new QuitListener(this), this);
		
	}
	
	//Information for Listeners and Commands
	
	public ArrayList<Player> online = new ArrayList<>();
	/**
	 * These lists are static so the listeners can reach them as TDM.red and TDM.blue without the
	 * instance; a player counts as red only while in this list.
	 */
	public static ArrayList<Player> red = new ArrayList<>();
	public static ArrayList<Player> blue = new ArrayList<>();
	public static ArrayList<Player> nomove = new ArrayList<>();
	
	public HashMap<Player, Integer> counts = new HashMap<>();
	
	public int startplayers = 2;
	
	public boolean Lobby;
	
	//Teams 
	
	public int bluelives = 50;
	/**
	 * Each player-caused death of a team member takes one life; at 0 DeathListener ends the round.
	 */
	public int redlives = 50;
	
	//Commands
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only players have a location that can be stored.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		// Without the permission the check falls through to the final return false, the same as
		// any other command.
		if(cmd.getName().equalsIgnoreCase("setloc") && p.hasPermission("tdm.setup")) {
			if(args.length == 1) {
				// "Lobby" matches in any case and is stored as "lobby", the key
				// getLocation("lobby") reads; "red" and "blue" must be typed in lowercase.
				if(args[0].equalsIgnoreCase("Lobby")) {
					setSpawn("lobby", p);
				}else if(args[0].equals("red")) {
					setSpawn("red", p);
				}else if(args[0].equals("blue")) {
					setSpawn("blue", p);
				}else {
					p.sendMessage("§8[§bTDM] §cKorrekte Verwendung /setloc <Lobby,blue,red>");
				}
			}else {
				p.sendMessage("§8[§bTDM] §cKorrekte Verwendung /setloc <Lobby,blue,red>");
			}
			return true;
		}
		
		// Returning false makes Bukkit send the usage text for this command.
		return false;
	}
	
	//Locations
	
	File locationsFile = new File("plugins/TDM", "Locations.yml");
    /**
     * The file is read once, when the plugin object is built, from a path relative to the server's
     * working directory.
     */
    FileConfiguration locations = YamlConfiguration.loadConfiguration(locationsFile);
	
    public void setSpawn(String locname, Player p) {
        // Each spot is kept as name.world, name.x, name.y, name.z, name.yaw and name.pitch, the
        // same keys getLocation reads.
        locations.set(locname + ".world", p.getLocation().getWorld().getName());
        locations.set(locname + ".x", p.getLocation().getX());
        locations.set(locname + ".y", p.getLocation().getY());
        locations.set(locname + ".z", p.getLocation().getZ());
        locations.set(locname + ".yaw", p.getLocation().getYaw());
        locations.set(locname + ".pitch", p.getLocation().getPitch());
		saveFile();
        p.sendMessage("§8[§bTDM§8] §7Du hast die Position §3" + locname + " §7gesetzt.");       
    }
    /**
     * Keys that were never set read as 0, so an unset spawn gives coordinates 0, 0, 0 in the first
     * world.
     */
    public Location getLocation(String locname) {
        String world = locations.getString(locname + ".world", Bukkit.getWorlds().get(0).getName());
        double x = locations.getDouble(locname + ".x");
        double y = locations.getDouble(locname + ".y");
        double z = locations.getDouble(locname + ".z");
        // Yaw and pitch are read as doubles and narrowed back to the floats that Location takes.
        float yaw = (float) locations.getDouble(locname + ".yaw");
        float pitch = (float) locations.getDouble(locname + ".pitch");
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }
    public void saveFile() {
        try {
            locations.save(locationsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	
	//BungeeCord
    
	public static TDM Instance = null;
	
	public TDM() {
		// Bukkit builds the plugin object, and the static connect method reaches it through
		// getInstance.
		Instance = this;
	}

	public static TDM getInstance() {
		return Instance;
	}
	
	/**
	 * The message is "Connect" followed by the target server name, each written with writeUTF; it
	 * travels through the given player, so that player must be online.
	 */
	public static void connect(Player p, String Servername) {
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		DataOutputStream Dataout = new DataOutputStream(Out);

		
		try {

			Dataout.writeUTF("Connect");
			Dataout.writeUTF(Servername);

		} catch (Exception e) {
		}
	
		p.sendPluginMessage(TDM.getInstance(), "BungeeCord", Out.toByteArray());

	}
	
	//Team Prefix Stuff
	
	Scoreboard score;
	
	public void registerTeams() {
		score = Bukkit.getScoreboardManager().getNewScoreboard();
		score.registerNewTeam("00000Blau");
		score.registerNewTeam("00001Rot");
		// The prefixes are colour codes that setPrefix puts before player names.
		score.getTeam("00000Blau").setPrefix("§9");
		score.getTeam("00001Rot").setPrefix("§c");
	}
	
	/**
	 * Any player not in red, including one with no team, is put on the blue team.
	 */
	public void setPrefix(Player p) {
		String team = "";
		if(red.contains(p)) {
			team = "00001Rot";
		}else {
			team = "00000Blau";
		}
		score.getTeam(team).addPlayer(p);
		// The coloured display name is the one DeathListener uses in kill messages.
		p.setDisplayName(score.getTeam(team).getPrefix() + p.getName());
		// Every online player is given the shared scoreboard, so all of them see the team colours.
		for(Player all : Bukkit.getOnlinePlayers()) {
			all.setScoreboard(score);
		}
	}
}
