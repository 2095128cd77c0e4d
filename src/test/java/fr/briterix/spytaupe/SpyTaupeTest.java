/*
 * Drives the SpyTaupe plugin through the standin server by feeding it text lines and comparing
 * what gets printed: player messages as "[name] text", game modes, bans, and "[ts]" lines echoing
 * the query of each HTTP request the plugin sends, which the server reroutes to its local bridge.
 * Each test builds a new server, so players and teams start empty.
 */
package fr.briterix.spytaupe;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import java.util.logging.*;
import org.junit.*;
import standin.MinecraftServer;

public class SpyTaupeTest {
	MinecraftServer server;

	@Before
	public void start() throws Exception { server = new MinecraftServer(); }

	@After
	public void stop() { server.stop(); }

	/**
	 * Only the output of these lines is returned, so setup calls made earlier in a test stay out
	 * of the compared text; UTF-8 on both ends keeps the § colour codes intact.
	 */
	String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		for (String line : lines)
			server.run(line);
		System.setOut(out);
		return printed.toString("UTF-8");
	}

	@Test
	public void taupeStart() throws Exception {
		List<String> logged = new ArrayList<>();
		// The logger name must match the plugin name from plugin.yml, since the server creates the
		// plugin's logger under that name; the filter returns true, so records are still logged.
		Logger.getLogger("SpyTaupe").setFilter(record -> logged.add(record.getMessage()));
		// carl is put in a team without joining, so he is offline and gets logged rather than
		// messaged.
		String printed = run("join bob", "team rouge bob", "team bleu carl", "/taupe start");
		assertTrue(printed.contains("[bob] Tu es la §ctaupe§f"));
		assertTrue(printed.endsWith("[bob] Bon jeu.\n[ts] mdp=&ip=&new_channel=taupe\n"));
		assertFalse(printed.contains("[carl]"));
		assertEquals(Arrays.asList("carl n'est pas connecté et est designé comme taupe"), logged);
	}

	@Test
	public void taupeChat() throws Exception {
		run("join bob", "join dan", "join eve", "team rouge bob", "team bleu dan", "/taupe start");
		assertEquals("[dan] §c(taupe)§f<bob> on trahit \n[bob] §c(taupe)§f<bob> on trahit \n", run("bob /t on trahit"));
		// eve is not a taupe, so /t fails and she gets its usage line.
		assertEquals("[eve] /t <message>\n", run("eve /t salut"));
	}

	@Test
	public void reveal() throws Exception {
		run("join bob", "join eve", "team rouge bob", "/taupe start");
		assertEquals("bob joined team taupe\nbob got GOLDEN_APPLE\n[bob] bob est une §ctaupe§f !\n[bob] sound ENDERDRAGON_GROWL\n"
				+ "[eve] bob est une §ctaupe§f !\n[eve] sound ENDERDRAGON_GROWL\n[ts] mdp=&ip=&pseudo=bob&channel=taupe\n", run("bob /reveal"));
		assertEquals("[bob] Commande déjà effectuée.\n[eve] /reveal\n", run("bob /reveal", "eve /reveal"));
		// Stopping and restarting the game lets bob reveal again.
		assertTrue(run("/taupe stop", "/taupe start", "bob /reveal").contains("bob got"));
	}

	@Test
	public void taupeStop() throws Exception {
		run("join bob", "team rouge bob", "/taupe start", "/taupe stop");
		assertEquals("[bob] /t <message>\n[CONSOLE] /taupe <start|stop>\n[CONSOLE] /taupe <start|stop>\n", run("bob /t salut", "/taupe", "/taupe pause"));
	}

	@Test
	public void ts() throws Exception {
		assertEquals("[CONSOLE] /ts <ip> <mot de passe>\n[ts] mdp=secret&ip=ts.example&new_channel=taupe\n",
				run("/ts ts.example", "/ts ts.example secret", "/taupe start"));
	}

	@Test
	public void deathSpectate() throws Exception {
		run("join bob", "join eve");
		assertEquals("[ts] mdp=&ip=&new_channel=death\n[bob] sound WITHER_SPAWN\n[eve] sound WITHER_SPAWN\nbob game mode SPECTATOR\n"
				+ "[ts] mdp=&ip=&pseudo=bob&channel=death\nbob game mode SURVIVAL\n", run("/death spectate", "kill bob", "/death"));
	}

	@Test
	public void deathBan() throws Exception {
		run("join bob", "/death ban");
		// A banned player cannot rejoin until /death lifts the ban.
		assertEquals("[bob] sound WITHER_SPAWN\nbob kicked: Tu es mort, partie finie.\nbob banned\n"
				+ "[ts] mdp=&ip=&pseudo=bob&channel=death\nbob cannot join: banned\nbob unbanned\n", run("kill bob", "join bob", "/death", "join bob"));
	}

	@Test
	public void deathSoundAndNormal() throws Exception {
		run("join bob", "/death sound");
		assertEquals("[bob] sound WITHER_SPAWN\n[ts] mdp=&ip=&pseudo=bob&channel=death\n", run("kill bob", "/death normal", "kill bob"));
	}
}
