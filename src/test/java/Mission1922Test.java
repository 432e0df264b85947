import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/* Les DS1922L/T/E et DS1923 : missions, releves, arret, redemarrage, par adresse. */
class Mission1922Test extends BancDeTest {

	@Test
	void missionsEtRelevesDesDS1922() throws Exception {
		System.setProperty("onewire.stub.temperatures", "20,30.26,60,21.3");
		for (String modele : new String[] { "DS1922L:4100000000000041", "DS1922T:4200000000000041", "DS1922E:4300000000000041" }) {
			bus(modele);
			assertEquals("Mission Start", AppletControle.mission1922(10, 0, true, true, 85, 2, "x}}", false, 1, 0.1));
			attendre(100);
			String[] releve = champs(AppletControle.download1922());
			assertEquals(modele.split(":")[1], releve[0]);
			assertEquals("true", releve[1]);
			assertEquals("true", releve[3]);
			assertEquals("10", releve[10]);
			assertEquals("2.0", releve[11]);
			assertEquals("85.0", releve[12]);
			assertTrue(releve[13].split(";")[1].startsWith("20.0|30.3|60.0|21.3|"), modele + " " + releve[13]);
			assertEquals("1", releve[14]);
			assertEquals("0.1", releve[15]);
			assertEquals("false", releve[16]);
			assertEquals("Mission Start", AppletControle.mission1922WD(2, 0, true, false, 40, 10, AppletControle.string2hex("Cave}}"), false, 0, 0.5));
			attendre(100);
			releve = champs(AppletControle.download1922Flex());
			assertEquals("\u0006Cave", releve[5]);
			assertEquals("2", releve[10]);
			assertEquals("0", releve[14]);
			assertEquals("0.5", releve[15]);
			assertEquals("false", releve[3]);
			assertTrue(releve[13].split(";")[1].startsWith("20.0|30.5|60.0|21.5|"), releve[13]);
		}
		bus("DS1921G:4400000000000021");
		assertEquals("PbButton", AppletControle.mission1922(1, 0, true, false, 28, 23, "x", false, 0, 0.1));
	}

	@Test
	void lAttenteDeLAlarmeNeJournaliseRienAvantLeDepassement() throws Exception {
		bus("DS1922L:4500000000000041");
		System.setProperty("onewire.stub.temperatures", "20");
		assertEquals("Mission Start", AppletControle.mission1922(1, 0, true, false, 28, 15, "x", true, 1, 0.5));
		attendre(50);
		String[] releve = champs(AppletControle.download1922());
		assertEquals("true", releve[16]);
		assertEquals("true", releve[17]);
		assertEquals("0", releve[8]);
		assertEquals("", releve[13]);
		System.setProperty("onewire.stub.temperatures", "35,20");
		attendre(50);
		releve = champs(AppletControle.download1922());
		assertEquals("false", releve[17]);
		assertTrue(releve[13].split(";")[1].startsWith("35.0|20.0|35.0|"), releve[13]);
	}

	@Test
	void missionsEtReleveDuDS1923() throws Exception {
		bus("DS1923:4600000000000041");
		System.setProperty("onewire.stub.temperatures", "20,-10.4");
		System.setProperty("onewire.stub.humidities", "40,60.44");
		assertEquals("Mission Start", AppletControle.mission1923(1, 0, true, false, 28, 15, 88, 13, "Serre}}", false, 0, 0.1));
		attendre(100);
		String[] releve = champs(AppletControle.download1923());
		assertEquals("true", releve[1]);
		assertEquals("Serre", releve[5]);
		assertEquals("1", releve[10]);
		assertEquals("15.0", releve[11]);
		assertEquals("28.0", releve[12]);
		assertTrue(releve[13].split(";")[1].startsWith("20.0|-10.4|20.0|"), releve[13]);
		assertEquals("1", releve[14]);
		assertEquals("0.1", releve[15]);
		assertEquals("13", releve[17]);
		assertEquals("88", releve[18]);
		assertTrue(releve[19].split(";")[1].startsWith("40.0|60.4|40.0|"), releve[19]);
		assertEquals("0.1", releve[21]);
		assertEquals("Mission Start", AppletControle.mission1923RHWD(30, 0, true, true, 25, 5, 70, 20, AppletControle.string2hex("Cave}}"), false, 1, 0.0625, 0.6));
		attendre(100);
		releve = champs(AppletControle.download1923());
		assertEquals("Cave", releve[5]);
		assertEquals("true", releve[3]);
		assertEquals("30", releve[10]);
		assertEquals("3", releve[14]);
		assertEquals("20", releve[17]);
		assertEquals("70", releve[18]);
		assertTrue(releve[19].split(";")[1].startsWith("40.0|60.0|40.0|"), releve[19]);
		assertEquals("1.0", releve[21]);
		assertEquals("Mission Start", AppletControle.mission1923WD(1, 0, true, false, 28, 15, 80, 30, AppletControle.string2hex("x}}"), false, 0, 0.5));
		assertEquals("0.5", champs(AppletControle.download1923())[15]);
	}

	@Test
	void arretPuisRedemarrage() throws Exception {
		bus("DS1922T:4700000000000041");
		AppletControle.mission1922(20, 0, true, true, 100, 5, "x", true, 1, 0.1);
		assertEquals("OK", AppletControle.stopMission());
		assertEquals("false", champs(AppletControle.download1922())[1]);
		assertEquals("Mission Start", AppletControle.redemarrerMission1922());
		String[] releve = champs(AppletControle.download1922());
		assertEquals("true 20 5.0 100.0 1 0.1 true true", String.join(" ", releve[1], releve[10], releve[11], releve[12], releve[14], releve[15], releve[16], releve[3]));
		bus("DS1923:4800000000000041");
		AppletControle.mission1923RH(2, 0, true, true, 30, 10, 75, 25, "x", false, 0, 0.5, 0.6);
		assertEquals("OK", AppletControle.stopMission());
		assertEquals("false", champs(AppletControle.download1923())[1]);
		assertEquals("Mission Start", AppletControle.auto_reboot());
		releve = champs(AppletControle.download1923());
		assertEquals("true 2 10.0 30.0 1 0.5 25 75 true", String.join(" ", releve[1], releve[10], releve[11], releve[12], releve[14], releve[15], releve[17], releve[18], releve[3]));
		assertEquals("Mission Start", AppletControle.redemarrerMission1923());
	}

	@Test
	void unBoutonParmiPlusieursParSonAdresse() throws Exception {
		bus("DS1922L:4900000000000041,DS1923:4A00000000000041,DS1922E:4B00000000000041");
		System.setProperty("onewire.stub.temperatures", "70");
		assertEquals("Mission Start", AppletControle.FTBE_mission1922("4B00000000000041", 7, 0, true, false, 28, 15, false, 1, 0.5));
		assertEquals("Mission Start", AppletControle.FTBE_mission1923RH("4A00000000000041", 9, 0, true, false, 28, 15, 80, 20, false, 1, 0.5, 0.6));
		attendre(100);
		String[] releve = champs(AppletControle.FTBE_download1922("4B00000000000041", "22E"));
		assertEquals("4B00000000000041 true 7", String.join(" ", releve[0], releve[1], releve[10]));
		assertTrue(releve[13].split(";")[1].startsWith("70.0|70.0|"), releve[13]);
		releve = champs(AppletControle.FTBE_download1923("4A00000000000041"));
		assertEquals("4A00000000000041 true 9 20 80", String.join(" ", releve[0], releve[1], releve[10], releve[17], releve[18]));
		assertEquals("false", champs(AppletControle.FTBE_download1922("4900000000000041", "22L"))[1]);
		assertEquals("Mission Start", AppletControle.FTBE_mission1922WD("4900000000000041", 8, 0, true, false, 28, 15, false, 1, 0.5));
		assertEquals("Mission Start", AppletControle.FTBE_mission1923RHWD("4A00000000000041", 6, 0, true, false, 28, 15, 80, 20, false, 1, 0.5, 0.6));
		assertEquals("8", champs(AppletControle.FTBE_download1922("4900000000000041", "22L"))[10]);
		assertEquals("NoButton", AppletControle.FTBE_mission1922("4C00000000000041", 7, 0, true, false, 28, 15, false, 1, 0.5));
		assertEquals("NoButton", AppletControle.FTBE_mission1923RH("4C00000000000041", 9, 0, true, false, 28, 15, 80, 20, false, 1, 0.5, 0.6));
		assertEquals("NoButton", AppletControle.FTBE_download1923("4C00000000000041"));
	}
}
