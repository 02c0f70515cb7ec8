/*
 * Runs the TDM plug-in end to end under JUnit. Each test builds a new Server whose output goes
 * into a byte buffer and loads the plug-in from the test class path. It then feeds console lines
 * and scheduler ticks, and checks the printed text, the players' state and the files under
 * plugins/TDM. The helpers run, ticks and player wrap the Server, and printed() drains the buffer
 * so that a test sees only what happened since its last read. TDM keeps its team and freeze sets
 * in static fields and writes into the plugins folder, so start() must wipe both before each test
 * or results would leak from one test to the next.
 */
package me.fenlevex.tdm.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads TDM as the stand-in server does, in target/server, and plays each part of a round
 * through the stand-in's console actions and ticks.
 */
class TDMTest {
	/**
	 * Collects everything the server and the players print. start() wraps it in a UTF-8
	 * PrintStream so that the section signs of colour codes survive the decoding in printed().
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;
	private TDM tdm;

	@BeforeEach
	void start() throws Exception {
		// Files.walk lists a folder before its contents, so sorting in reverse puts every file
		// ahead of its parent folder; File.delete fails on a folder that is not empty, so this
		// order is needed for the folders to go too.
		File plugins = new File("plugins");
		if (plugins.exists()) {
			try (Stream<java.nio.file.Path> paths = Files.walk(plugins.toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// These sets are static and outlive the previous plug-in instance, so they must be emptied
		// by hand before a new TDM is loaded.
		TDM.blue.clear();
		TDM.red.clear();
		TDM.nomove.clear();
		// The Server constructor makes itself the server that Bukkit's static calls reach, so it
		// has to exist before loadPlugin enables TDM.
		server = new Server(new PrintStream(printed, true, "UTF-8"));
		// The test class loader finds plugin.yml on the test class path, and its main entry names
		// TDM, which is why the cast holds.
		tdm = (TDM) server.loadPlugin(getClass().getClassLoader());
	}

	/** What was printed since the last call. */
	private String printed() {
		String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		printed.reset();
		return text;
	}

	private void run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}

	/**
	 * Main's loop ticks once every 50 ms, so twenty ticks make one second of game time; ticks(15 *
	 * 20) stands for fifteen seconds.
	 */
	private void ticks(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	/**
	 * Throws IllegalArgumentException instead of returning null when no online player has that
	 * name.
	 */
	private Player player(String name) {
		return server.getPlayer(name);
	}

	/** Lobby at z 0.5, blue at z 1.5, red at z 2.5. */
	private void setSpawns() {
		// Admin starts at the world spawn, z 0.5, facing yaw 0, and each move walks one block
		// toward +z, so the three spawns are stored at z 0.5, 1.5 and 2.5. Admin needs op because
		// setloc is refused otherwise, and quits at the end so only the test's own players are
		// online.
		run("join Admin", "op Admin", "Admin /setloc Lobby", "Admin move", "Admin /setloc blue", "Admin move",
				"Admin /setloc red", "quit Admin");
	}

	/** Alice ends up in BLAU, Bob in ROT. */
	private void startRound() {
		setSpawns();
		run("join Alice", "join Bob");
		// Two players are enough for the countdown; fifteen seconds let it run out and the round
		// start. printed() then throws away the lobby and countdown output.
		ticks(15 * 20);
		printed();
	}

	/**
	 * Checks the kit the tests expect at round start and after a respawn: an enchanted stone sword
	 * in slot 0, arrows in slot 8, and each armour piece dyed with the team colour, compared as
	 * one packed RGB int.
	 */
	private static void assertKit(Player p, int rgb) {
		ItemStack sword = p.getInventory().getItem(0);
		assertEquals(Material.STONE_SWORD, sword.getType());
		// getEnchants maps each enchantment to its level; EnchantStack always adds level 1.
		assertEquals(1, sword.getItemMeta().getEnchants().get(Enchantment.DURABILITY));
		assertEquals(Material.ARROW, p.getInventory().getItem(8).getType());
		for (ItemStack armour : p.getInventory().getArmorContents()) {
			assertEquals(rgb, ((LeatherArmorMeta) armour.getItemMeta()).getColor().asRGB());
		}
	}

	@Test
	void enableRegistersChannelTeamsAndWritesConfig() {
		// Sending the Connect message on a channel that is not registered throws, so the hub item
		// depends on this registration.
		assertTrue(Bukkit.getMessenger().isOutgoingChannelRegistered(tdm, "BungeeCord"));
		assertEquals("§9", tdm.score.getTeam("00000Blau").getPrefix());
		assertEquals("§c", tdm.score.getTeam("00001Rot").getPrefix());
		// Reads the file back from disk, so this proves onEnable saved the defaults and did not
		// only keep them in memory.
		YamlConfiguration written = YamlConfiguration.loadConfiguration(new File("plugins/TDM/config.yml"));
		assertEquals("Lobby", written.getString("LobbyServerName"));
		assertTrue(written.getBoolean("useTablist"));
	}

	@Test
	void setlocStoresSpawnsForOpsOnly() {
		// Alice is not op yet, so her setloc must not write Locations.yml at all.
		run("join Alice", "Alice /setloc blue");
		assertFalse(new File("plugins/TDM/Locations.yml").exists());
		// After one move Alice is at z 1.5; blue and lobby are both stored there because she does
		// not move between the two commands.
		run("op Alice", "Alice move", "Alice /setloc blue", "Alice /setloc lobby");
		Location blue = tdm.getLocation("blue");
		assertEquals("world", blue.getWorld().getName());
		assertEquals(1.5, blue.getZ());
		assertEquals(64, blue.getY());
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/TDM/Locations.yml"));
		assertEquals(1.5, saved.getDouble("lobby.z"));
		assertTrue(saved.contains("blue.yaw") && saved.contains("blue.pitch"));
		printed();
		// An unknown target and a missing one both get the usage text. A line break follows each
		// message, so the number of pieces minus one equals the number of usage messages.
		run("Alice /setloc green", "Alice /setloc");
		assertEquals(2, printed().split("Korrekte Verwendung /setloc").length - 1);
	}

	@Test
	void joinGivesHintsOrLobbyItems() {
		run("join Alice");
		String hints = printed();
		// With no spawns stored, the join shows hints for all three setloc targets.
		assertTrue(hints.contains("/setloc blue") && hints.contains("/setloc red") && hints.contains("/setloc lobby"));
		setSpawns();
		// Alice rejoins so the join handler runs again, this time with the spawns stored.
		run("quit Alice", "join Alice");
		String joined = printed();
		assertTrue(joined.contains("[Alice] tab list: §bTDM"));
		assertTrue(joined.contains("Du wurdest zur Lobby teleportiert."));
		Player alice = player("Alice");
		assertEquals(0.5, alice.getLocation().getZ());
		// Slot 4 holds the team chooser and slot 8 the hub item; later tests reach them with "use
		// 4" and "use 8".
		assertEquals(Material.NETHER_STAR, alice.getInventory().getItem(4).getType());
		assertEquals(Material.SLIME_BALL, alice.getInventory().getItem(8).getType());
	}

	@Test
	void countdownSplitsTeamsAndStartsRound() {
		setSpawns();
		// None of the four picks a team, so the countdown must split them two and two, with Alice
		// in blue and Bob in red.
		run("join Alice", "join Bob", "join Carl", "join Dora");
		ticks(15 * 20);
		Player alice = player("Alice"), bob = player("Bob");
		assertTrue(TDM.blue.contains(alice) && TDM.red.contains(bob));
		assertTrue(TDM.blue.size() == 2 && TDM.red.size() == 2);
		assertTrue(tdm.score.getTeam("00001Rot").hasPlayer(bob));
		assertFalse(tdm.Lobby);
		assertEquals(1.5, alice.getLocation().getZ());
		assertEquals(2.5, bob.getLocation().getZ());
		assertKit(alice, Color.fromRGB(57, 51, 240).asRGB());
		assertKit(bob, Color.fromRGB(240, 51, 51).asRGB());
		// One more second later, the action bar shows each team's lives, 50 apiece at the start.
		ticks(20);
		assertTrue(printed().contains("[Bob] action bar: §9BLAU§8: §f50 §8| §cROT§8: §f50"));
	}

	@Test
	void leavingDuringCountdownCancelsIt() {
		setSpawns();
		run("join Alice", "join Bob");
		// Bob leaves five seconds into the countdown. The twenty seconds that follow are longer
		// than the whole countdown, so the round would have started if leaving did not cancel it.
		ticks(5 * 20);
		run("quit Bob");
		ticks(20 * 20);
		assertTrue(printed().contains("Nicht genügend Spieler online zum starten der Runde."));
		assertTrue(tdm.Lobby);
		assertTrue(TDM.blue.isEmpty());
		// Bob quits and rejoins during a new countdown; the round must still start, and the
		// countdown text must never reach -1.
		run("join Bob");
		ticks(5 * 20);
		run("quit Bob", "join Bob");
		ticks(20 * 20);
		assertFalse(tdm.Lobby);
		assertFalse(printed().contains("startet in §f-1"));
	}

	@Test
	void teamChooserJoinsTeamAndRefusesFullOrSecondChoice() {
		setSpawns();
		// Each of six players opens the chooser from slot 4 and clicks slot 1, which is blue. Blue
		// holds at most five, so F is refused.
		for (String name : new String[] {"A", "B", "C", "D", "E", "F"}) {
			run("join " + name, name + " use 4");
			assertEquals("§9BLAU", player(name).getOpenInventory().getTopInventory().getItem(1).getItemMeta().getDisplayName());
			assertEquals("§cROT", player(name).getOpenInventory().getTopInventory().getItem(7).getItemMeta().getDisplayName());
			run(name + " click 1");
		}
		assertEquals(5, TDM.blue.size());
		assertFalse(TDM.blue.contains(player("F")));
		String chosen = printed();
		assertTrue(chosen.contains("[A] opened inventory Team"));
		assertTrue(chosen.contains("[F] §8[§bTDM§8] §cDieses Team ist bereits voll."));
		// F picks red from a fresh chooser, while A, who has already chosen, is turned away when
		// opening it again.
		run("F use 4", "F click 7", "A use 4");
		assertTrue(TDM.red.contains(player("F")));
		assertTrue(printed().contains("[A] §8[§bTDM§8] §cDu hast bereits ein Team gewählt."));
	}

	@Test
	void hubItemConnectsToLobbyServer() {
		setSpawns();
		// The hub item sends a BungeeCord Connect message naming the LobbyServerName from
		// config.yml, which shows up as "Alice -> server Lobby".
		run("join Alice", "Alice use 8");
		assertTrue(printed().contains("Alice -> server Lobby"));
	}

	@Test
	void killCostsVictimTeamALifeAndRespawnsWithKit() {
		startRound();
		Player bob = player("Bob");
		// Bob moves off the red spawn first, from z 2.5 to 3.5, so finding him back at 2.5 proves
		// the respawn teleport.
		run("Bob move", "Alice kill Bob");
		assertEquals(49, tdm.redlives);
		assertEquals(50, tdm.bluelives);
		assertTrue(printed().contains("§9Alice §7hat §cBob §7getötet!"));
		assertEquals(2.5, bob.getLocation().getZ());
		// Right after the respawn slot 0 is still empty; the kit is checked only after five ticks.
		assertNull(bob.getInventory().getItem(0));
		ticks(5);
		assertKit(bob, Color.fromRGB(240, 51, 51).asRGB());
		// A death with no killer must not cost blue a life.
		player("Alice").damage(null);
		assertEquals(50, tdm.bluelives);
	}

	@Test
	void lastLifeEndsRoundAndRestartSendsToLobby() {
		startRound();
		// Fifty kills use up all of blue's lives, which ends the round and puts the plug-in back
		// in its lobby state.
		for (int i = 0; i < 50; i++) {
			run("Bob kill Alice");
		}
		assertEquals(0, tdm.bluelives);
		assertTrue(tdm.Lobby);
		assertTrue(printed().contains("Team §cRot §7hat die Runde gewonnen."));
		// Nobody is sent away during the first eight seconds. In the ninth both players go to the
		// lobby server, and two seconds after that the server has stopped.
		ticks(8 * 20);
		assertFalse(printed().contains("-> server"));
		ticks(20);
		String sent = printed();
		assertTrue(sent.contains("Alice -> server Lobby") && sent.contains("Bob -> server Lobby"));
		assertTrue(server.isRunning());
		ticks(2 * 20);
		assertFalse(server.isRunning());
	}

	@Test
	void quitCountsRestInLobbyAndEmptyTeamEndsRound() {
		setSpawns();
		run("join Alice", "join Bob", "join Carl", "quit Carl");
		// Carl's quit message shows how many are left in the lobby, 2 once he is gone.
		assertTrue(printed().contains("§fCarl §7hat das Spiel verlassen. §8(§e2/10§8)"));
		ticks(15 * 20);
		// With Bob gone red has no players left, so blue wins at once, and eleven seconds later
		// the server has stopped.
		run("quit Bob");
		assertTrue(printed().contains("Team §9BLAU §7hat die Runde gewonnen!"));
		ticks(11 * 20);
		assertFalse(server.isRunning());
	}

	@Test
	void frozenPlayerStaysWhileOthersMove() {
		// No spawns are set here, so both players stand at the world spawn, z 0.5. Alice is in
		// nomove and stays put while Bob walks to 1.5.
		run("join Alice", "join Bob");
		TDM.nomove.add(player("Alice"));
		run("Alice move", "Bob move");
		assertEquals(0.5, player("Alice").getLocation().getZ());
		assertEquals(1.5, player("Bob").getLocation().getZ());
	}

	@Test
	void lobbyPreventsDamageAndDropsButRoundDoesNot() {
		setSpawns();
		// In the lobby, Alice's drop of the chooser and her attack on Bob are both cancelled.
		run("join Alice", "join Bob", "Alice use 4", "Alice drop", "Alice kill Bob");
		assertFalse(player("Bob").isDead());
		assertEquals(Material.NETHER_STAR, player("Alice").getInventory().getItem(4).getType());
		ticks(15 * 20);
		// Once the round runs, slot 0 holds the sword, which she can drop, and killing Bob costs
		// red a life.
		run("Alice use 0", "Alice drop", "Alice kill Bob");
		assertNull(player("Alice").getInventory().getItem(0));
		assertEquals(49, tdm.redlives);
	}
}
