// Stand-in for the game server: loads the plug-ins, keeps the world and the players, ticks and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Where the server prints what players get, broadcasts and console answers. */
    public final PrintStream out;
    final World world = new World("world");
    final List<Player> players = new ArrayList<>();
    final Messenger messenger = new Messenger();
    final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private boolean running = true;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean isRunning() {
        return running;
    }

    /** Creates the main class named in the loader's plugin.yml, gives it plugins/NAME and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(description, new File("plugins", String.valueOf(description.get("name"))), loader);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Prints a message once; a null or empty one is not sent. */
    public void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            out.println(message);
        }
    }

    /** Disables the plug-ins; the server ends once the current tick is done. */
    public void shutdown() {
        // Only disables the plug-ins and clears the flag that main's loop checks; unlike a Bukkit
        // server shutting down, it kicks no player.
        if (running) {
            running = false;
            for (JavaPlugin plugin : plugins) {
                plugin.onDisable();
            }
        }
    }

    /**
     * An absent name throws in this stub, whereas Bukkit's getPlayer returns null.
     */
    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException("No player " + name + " is online");
    }

    /** Carries out one console line; the README lists them. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                Player joined = new Player(words[1], world.getSpawnLocation());
                players.add(joined);
                PlayerJoinEvent join = new PlayerJoinEvent(joined, words[1] + " joined the game");
                pluginManager.callEvent(join);
                broadcast(join.getJoinMessage());
                return;
            case "quit":
                PlayerQuitEvent quit = new PlayerQuitEvent(getPlayer(words[1]), words[1] + " left the game");
                pluginManager.callEvent(quit);
                players.remove(quit.getPlayer());
                broadcast(quit.getQuitMessage());
                return;
            case "op":
                getPlayer(words[1]).setOp(true);
                return;
            case "show":
                out.println(getPlayer(words[1]));
                return;
            case "stop":
                shutdown();
                return;
        }
        Player player = getPlayer(words[0]);
        switch (words[1]) {
            case "use":
                player.use(Integer.parseInt(words[2]));
                break;
            case "click":
                player.click(Integer.parseInt(words[2]));
                break;
            case "move":
                player.move();
                break;
            case "drop":
                player.drop();
                break;
            case "kill":
                getPlayer(words[2]).damage(player);
                break;
            default:
                command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        }
    }

    /** Hands /name args to the plug-in that declares it; false from it sends the usage. */
    private void command(Player player, String name, String[] args) {
        for (JavaPlugin plugin : plugins) {
            Map<?, ?> commands = (Map<?, ?>) plugin.getDescription().get("commands");
            if (commands != null && commands.containsKey(name)) {
                Map<?, ?> command = (Map<?, ?>) commands.get(name);
                Object usage = command == null ? null : command.get("usage");
                if (!plugin.onCommand(player, new Command(name), name, args)) {
                    player.sendMessage(usage == null ? "/" + name : usage.toString());
                }
                return;
            }
        }
        player.sendMessage("Unknown command");
    }

    /** Starts in the server folder: loads plugins/*.jar, then ticks 20 times a second and takes console lines. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server(System.out);
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long next = System.currentTimeMillis() + 50;
            try {
                for (String line; server.running && (line = lines.poll()) != null; ) {
                    server.run(line);
                }
                server.scheduler.tick();
            } catch (RuntimeException e) {
                server.out.println("Error: " + e);
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
