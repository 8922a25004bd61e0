/*
 * Runs the plug-in on a Console and checks two things. The first is that state saved when the
 * server stops is read back by a new Console. The second is that the version read by the update
 * check reaches the console log and only operator players. The first test builds its second
 * Console directly, without Script.start, so the folder written at stop is kept.
 */
package lunar.bf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.Console;

// The plug-in's start on the stand-in server: enable, save on disable, read back on the next start.
public class StartTest {
	
	@Test
	public void dataSurvivesARestart(){
		Console c = Script.start();
		assertTrue(c.startup().contains("Plugin enabled!"));
		// Worked numbers: Steve gets 20 CCs and the one-chunk claim costs 1, so after the restart
		// the bank must show 19.0.
		Script.run(c, "join Steve op", "Steve: /world add world", "console: /cc add 20 Steve", "Steve: /f create AB white Alpha", "wait 40",
				"Steve: /f claim", "wait 300");
		assertTrue(c.exec("stop").contains("Plugin disabled!"));
		
		c = new Console();
		String out = Script.run(c, "join Steve op", "Steve: /cc bank", "Steve: /f info", "Steve: /world list");
		assertTrue(out.contains("Your CC points: 19.0"), out);
		assertTrue(out.contains("[AB] Alpha"), out);
		assertTrue(out.contains("Chunks: 1"), out);
		assertTrue(out.contains("GRASS world"), out);
	}
	
	@Test
	public void newVersionIsAnnouncedToOperators() throws Exception {
		// Port 0 lets the system pick a free port. Every path answers with the body 9.5, and the
		// Scanner in UpdateChecker takes that as its first token.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			byte[] body = "9.5".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		site.start();
		// The earlier value is kept so the finally block can restore it for later tests.
		String url = System.getProperty("bf.update_url");
		System.setProperty("bf.update_url", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
		try {
			Console c = Script.start();
			String out = Script.run(c, "wait 1", "join Steve op", "join Alex");
			assertTrue(out.contains("There's a new version available: 9.5"), out);
			assertTrue(out.contains("[Steve] [BF] There's a new version available: 9.5"), out);
			// Alex joined without op, so he must get no [BF] line.
			assertFalse(out.contains("[Alex] [BF]"), out);
		} finally {
			System.setProperty("bf.update_url", url);
			site.stop(0);
		}
	}
}
