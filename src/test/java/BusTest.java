/*
 * Checks, against the stub bus, that the applet lists only temperature loggers, finds a driver and
 * a button per family, and identifies each model with its address and properties. It also checks
 * that an absent, empty or logger-free bus answers NoAdapter, Nobutton or NoButton.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/* Le programme, le pilote, l'identification du bouton et la liste des boutons. */
class BusTest extends BancDeTest {

	/**
	 * The DS2401 (family 01) sits among the loggers and must be skipped; the last two hex digits
	 * of each address give its family.
	 */
	private static final String LOGGERS = "DS1921G:5A00000012AB3421,DS1922L:1100000000000141,DS2401:0100000000000001,"
			+ "DS1922T:1200000000000141,DS1922E:1300000000000141,DS1923:1F0000004D5E6F41";

	@Test
	void leProgrammeListeLesEnregistreurs() throws Exception {
		bus(LOGGERS);
		String sortie = sortie(() -> AppletControle.main(new String[0]));
		assertTrue(sortie.startsWith("COUCOU"));
		assertTrue(sortie.contains("SORTIE : 5A00000012AB3421:21G|1100000000000141:22L|1200000000000141:22T|"
				+ "1300000000000141:22E|1F0000004D5E6F41:23|"), sortie);
	}

	@Test
	void laListeLaisseDeCoteCeQuiNestPasUnThermometre() throws Exception {
		bus("DS2401:0100000000000001,DS1921G:5A00000012AB3422");
		assertEquals("5A00000012AB3422:21G|", AppletControle.FTBE_ListeBouton());
		bus(null);
		// An absent bus gives an empty list, not an error string.
		assertEquals("", AppletControle.FTBE_ListeBouton());
	}

	@Test
	void lePiloteEtLAdaptateurParFamille() {
		bus(null);
		assertFalse(AppletControle.testDriver());
		assertEquals("NoAdapter", AppletControle.getAdapter(0x21));
		bus(LOGGERS);
		assertTrue(AppletControle.testDriver());
		assertEquals("5A00000012AB3421", AppletControle.getAdapter(0x21));
		// Of the several family 41 buttons, the first on the bus (1100…) is expected; at 0x10 no
		// button matches, so NoAdapter comes back although the adapter exists.
		assertEquals("1100000000000141", AppletControle.getAdapter(0x41));
		assertEquals("NoAdapter", AppletControle.getAdapter(0x10));
	}

	@Test
	void chaqueModeleEstIdentifie() throws Exception {
		// The DS1920 has no properties string, so its expected value is empty.
		String[][] modeles = { { "DS1920:2000000000000010", "DS1920", "" }, { "DS1921G:2100000000000021", "DS1921", "21G, 2K -40/+85°C" },
				{ "DS1922L:2200000000000041", "DS1922L", "22L, 8K -40/+85°C" }, { "DS1922T:2300000000000041", "DS1922T", "22T, 8K 0/+125°C" },
				{ "DS1922E:2400000000000041", "DS1922E", "22E, 8K 15/140°C" }, { "DS1923:2500000000000041", "DS1923", "23, 8K -20/+85°C" } };
		for (String[] modele : modeles) {
			bus(modele[0]);
			assertEquals(modele[1], AppletControle.getIdType());
			assertEquals(modele[0].split(":")[1], AppletControle.getSerial());
			assertEquals(modele[2], AppletControle.getProprietees());
		}
	}

	@Test
	void sansBoutonNiPilote() throws Exception {
		// An empty bus still yields an adapter, but without a button the type and serial say
		// Nobutton while the properties say NoButton.
		bus("");
		assertEquals("Nobutton", AppletControle.getIdType());
		assertEquals("Nobutton", AppletControle.getSerial());
		assertEquals("NoButton", AppletControle.getProprietees());
		bus("DS2401:0100000000000001");
		assertEquals("Nobutton", AppletControle.getIdType());
		bus(null);
		assertEquals("NoAdapter", AppletControle.getIdType());
		assertEquals("NoAdapter", AppletControle.getSerial());
	}
}
