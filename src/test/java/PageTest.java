/*
 * Checks that init, run in this JVM, prints its JavaScript callbacks in order and keeps the
 * installed security manager. PageWeb then runs as a child JVM, taking one call per input line and
 * printing each result. A call to tuer() or destroy() must end it with status 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Permission;

import org.junit.jupiter.api.Test;

/* L'applet que la page demarre puis ferme, et une session de la page stand-in. */
class PageTest extends BancDeTest {

	@Test
	void laPageEstRappeleeAuDemarrage() throws Exception {
		bus("DS1921G:5100000000000021");
		// Grants every permission, so only the check that init keeps this same manager matters.
		SecurityManager gardien = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}
		};
		System.setSecurityManager(gardien);
		String sortie;
		try {
			sortie = sortie(() -> new AppletControle().init());
			assertSame(gardien, System.getSecurityManager());
		} finally {
			System.setSecurityManager(null);
		}
		int imHere = sortie.indexOf("JS imHere()"), imVal = sortie.indexOf("JS imVal()"), driverOk = sortie.indexOf("JS driverOk()");
		// imHere, imVal and driverOk must all precede the driver result line.
		assertTrue(imHere >= 0 && imHere < imVal && imVal < driverOk && driverOk < sortie.indexOf("Dr : true"), sortie);
		assertTrue(sortie.contains(AppletControle.sysInfo()), sortie);
		bus(null);
		// Cleared again so the second init repeats the driver check without a bus.
		AppletControle.dejaTeste = false;
		sortie = sortie(() -> new AppletControle().init());
		assertTrue(sortie.contains("JS driverAlert(" + AppletControle.sysInfo() + ")"), sortie);
		assertTrue(sortie.contains("Dr : false"), sortie);
	}

	private static String page(String bus, String appels) throws Exception {
		// Runs PageWeb with this JVM's java binary and class path, with only the Java SE modules
		// visible.
		Process java = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "--limit-modules",
				"java.se", "-Donewire.stub.bus=" + bus, "-Donewire.stub.speed=60000", "-cp", System.getProperty("java.class.path"), "PageWeb")
						.redirectErrorStream(true).start();
		// Closing the input ends PageWeb's read loop, which then calls stop().
		try (OutputStream entree = java.getOutputStream()) {
			entree.write(appels.getBytes("UTF-8"));
		}
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		// Output is drained before waitFor so a full pipe cannot block the child.
		try (InputStream flux = java.getInputStream()) {
			byte[] tampon = new byte[8192];
			for (int n; (n = flux.read(tampon)) > 0;)
				sortie.write(tampon, 0, n);
		}
		assertEquals(0, java.waitFor(), sortie.toString("UTF-8"));
		return sortie.toString("UTF-8");
	}

	@Test
	void uneSessionDeLaPagePuisSaFermeture() throws Exception {
		// The quoted label keeps its comma, as PageWeb splits arguments only outside quotes.
		String sortie = page("DS1921G:5200000000000021", "getIdType()\nmission1921(1, 0, true, false, 28, 23, \"a, b??Frigo 3}}\")\ndownload1921()\n");
		assertTrue(sortie.contains("JS driverOk()"), sortie);
		assertTrue(sortie.contains("getIdType -> DS1921\n"), sortie);
		assertTrue(sortie.contains("mission1921 -> Mission Start\n"), sortie);
		assertTrue(sortie.contains("download1921 -> 5200000000000021?!?true?!?"), sortie);
		assertTrue(sortie.contains("?!?Frigo 3?!?"), sortie);
	}

	@Test
	void laFinDeLAppletTermineLaJvm() throws Exception {
		for (String fin : new String[] { "tuer()", "destroy()" }) {
			String sortie = page("DS1921G:5300000000000021", fin + "\ngetIdType()\n");
			assertTrue(sortie.contains("JS driverOk()"), sortie);
			// The next call gets no answer, yet page() still expects exit status 0.
			assertFalse(sortie.contains("getIdType ->"), sortie);
		}
	}
}
