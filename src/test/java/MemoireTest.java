import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/* La memoire de texte, le DS1920, la sequence automatique et les conversions de la page. */
class MemoireTest extends BancDeTest {

	@Test
	void laMemoireDeTexte() throws Exception {
		for (String bouton : new String[] { "DS1921G:6100000000000021", "DS1923:6200000000000041" }) {
			bus(bouton);
			assertTrue(AppletControle.writeNVRAM("a!!b!!Frigo 3}}suite"));
			String tout = AppletControle.readNVRAM(true);
			assertEquals(512, tout.length());
			assertTrue(tout.startsWith("\u0014a!!b!!Frigo 3}}suite\u00a1\u0039"), tout);
			assertEquals("Frigo 3", AppletControle.readNVRAM(false));
			assertEquals(AppletControle.string2hex(tout), AppletControle.readNVRAMHex());
			assertTrue(AppletControle.writeNVRAMHex(AppletControle.string2hex("x!!Cave}}")));
			assertEquals("Cave", AppletControle.readNVRAM(false));
		}
		bus("");
		assertEquals("NoButton", AppletControle.readNVRAM(true));
		assertEquals("NoButton", AppletControle.readNVRAMHex());
		assertFalse(AppletControle.writeNVRAM("x"));
		bus(null);
		assertEquals("NoAdapter", AppletControle.readNVRAM(false));
	}

	@Test
	void leDS1920() throws Exception {
		bus("DS1920:6300000000000010");
		assertEquals("Mission Start", AppletControle.mission1920("Salut}}"));
		bus(null);
		assertEquals("NoAdapter", AppletControle.mission1920("Salut}}"));
	}

	@Test
	void laSequenceAutomatique() throws Exception {
		bus("DS1921G:6400000000000021");
		assertEquals("", AppletControle.auto(0));
		assertEquals("false", champs(AppletControle.auto(1))[1]);
		String[] releve = champs(AppletControle.auto(2));
		assertEquals("true 1 23.0 28.0 \bCOUCOU", String.join(" ", releve[1], releve[10], releve[11], releve[12], releve[5]));
		assertEquals("false", champs(AppletControle.auto(3))[1]);
		assertEquals("false", champs(AppletControle.auto(4))[1]);
		assertEquals("true", champs(AppletControle.auto(5))[1]);
		assertTrue(champs(AppletControle.auto(6))[5].startsWith("\u0015ECRITURE SIMPLE NVRAM"));
		assertEquals("6400000000000021", champs(AppletControle.auto(7))[0]);
		assertTrue(AppletControle.auto(8).startsWith("21G, 2K -40/+85°C\n6400000000000021?!?true?!?"));
		bus("DS1922L:6500000000000041");
		assertEquals("Mission Start", AppletControle.auto_mission());
		releve = champs(AppletControle.auto_recup());
		assertEquals("true 1 0 0.1 23.0 28.0", String.join(" ", releve[1], releve[10], releve[14], releve[15], releve[11], releve[12]));
		bus("DS1923:6600000000000041");
		assertEquals("Mission Start", AppletControle.auto_mission());
		releve = champs(AppletControle.auto_recup());
		assertEquals("true 13 88 COUCOU", String.join(" ", releve[1], releve[17], releve[18], releve[5]));
		bus("DS1920:6700000000000010");
		assertEquals("Peripherique non detecte/reconnu", AppletControle.auto_mission());
		assertEquals("Nothing done", AppletControle.auto_recup());
		bus("");
		assertEquals("NoButton", AppletControle.auto(1));
		bus(null);
		assertEquals("NoAdapter", AppletControle.auto_recup());
	}

	@Test
	void lesConversionsDeLaPage() {
		assertEquals("41e97e", AppletControle.string2hex("Aé~"));
		assertEquals("Aé~", AppletControle.hex2string("41e97e"));
		assertEquals("", AppletControle.hex2string("4G"));
		assertEquals("", AppletControle.hex2string("414"));
		assertEquals("\u0003abc\u00c7\u002c", AppletControle.CRC16fix("abc"));
		assertEquals("", AppletControle.CRC16fix(""));
		for (double humidite : new double[] { 0, 13, 50, 88, 100 })
			assertEquals(humidite, AppletControle.halm2hum(AppletControle.hum2halm(humidite)));
		assertEquals(127, AppletControle.hum2halm(50));
		assertEquals("osname=" + System.getProperty("os.name") + "&osversion=" + System.getProperty("os.version") + "&osarch=" + AppletControle.arch(),
				AppletControle.sysInfo());
		assertEquals(System.getenv("PROCESSOR_ARCHITECTURE") == null && System.getenv("PROCESSOR_ARCHITEW6432") == null ? "32" : "64", AppletControle.arch());
	}
}
