/*
 * Resets shared state before each test: applet closed, its flag cleared, stub clock at 60000 times
 * real speed, default measurements. Helpers set the bus, split records and capture printed output.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;

/* Le banc commun : un bus neuf decrit pour chaque test, l'applet refermee, les mesures remises par defaut. */
abstract class BancDeTest {

	@BeforeEach
	void remettre() {
		AppletControle.fermer();
		AppletControle.dejaTeste = false;
		// One real millisecond becomes one simulated minute, so a 200 ms sleep runs 200 minutes of
		// mission.
		System.setProperty("onewire.stub.speed", "60000");
		System.clearProperty("onewire.stub.temperatures");
		System.clearProperty("onewire.stub.humidities");
	}

	static void bus(String boutons) {
		if (boutons == null)
			System.clearProperty("onewire.stub.bus");
		else
			System.setProperty("onewire.stub.bus", boutons);
	}

	static String[] champs(String enregistrement) {
		// Limit -1 keeps trailing empty fields.
		return enregistrement.split("\\?!\\?", -1);
	}

	static void attendre(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	interface Action {
		void lancer() throws Exception;
	}

	static String sortie(Action action) throws Exception {
		PrintStream avant = System.out;
		ByteArrayOutputStream tampon = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tampon, true, "UTF-8"));
		try {
			action.lancer();
		} finally {
			// Restored even when the action throws.
			System.setOut(avant);
		}
		return tampon.toString("UTF-8");
	}
}
