/*
 * Drives DS1921G missions through the applet and reads them back as records split on ?!?. The
 * 60000 speed lets a short sleep fill the journal; the first test drops to real speed to check the
 * start delay. Each test uses its own addresses because the stub keeps a button's memory for the
 * whole JVM.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

/* Le DS1921G : mission, releve, alarmes, arret, redemarrage, par adresse. */
class Mission1921Test extends BancDeTest {

	private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Test
	void laMissionEstSurLeBouton() throws Exception {
		bus("DS1921G:3100000000000021");
		// At real speed a 10-minute delay puts the first sample on the next whole minute plus 10
		// minutes, between 10 and 11 minutes from now; the lower bound keeps a minute of slack.
		System.setProperty("onewire.stub.speed", "1");
		assertEquals("Mission Start", AppletControle.mission1921(5, 10, true, true, 30.5, -2, "abc??Frigo 3}}"));
		String[] releve = champs(AppletControle.download1921());
		long maintenant = System.currentTimeMillis();
		assertEquals("true", releve[1]);
		long debut = DATE.parse(releve[2]).getTime() - maintenant;
		assertTrue(debut > 9 * 60000 && debut <= 11 * 60000, releve[2]);
		assertTrue(Math.abs(DATE.parse(releve[7]).getTime() - maintenant) < 3000, releve[7]);
		assertEquals("true", releve[3]);
		assertEquals("Frigo 3", releve[5]);
		assertEquals("5", releve[10]);
		assertEquals("-2.0", releve[11]);
		assertEquals("30.5", releve[12]);
		// The hex label must read back like the plain one; the fourth boolean comes back in field
		// 3.
		assertEquals("Mission Start", AppletControle.mission1921WD(1, 0, true, false, 28, 23, AppletControle.string2hex("x??Cave}}")));
		releve = champs(AppletControle.download1921());
		assertEquals("Cave", releve[5]);
		assertEquals("false", releve[3]);
	}

	@Test
	void uneMissionSurUnAutreBoutonEstRefusee() throws Exception {
		bus("DS1922L:3200000000000041");
		assertEquals("PbButton", AppletControle.mission1921(1, 0, true, false, 28, 23, "x"));
	}

	@Test
	void leReleveDonneLeJournal() throws Exception {
		bus("DS1921G:3300000000000021");
		System.setProperty("onewire.stub.temperatures", "20,30.2,-5,21.3");
		AppletControle.mission1921(1, 0, true, false, 28, 15, "x??T}}");
		attendre(200);
		String[] releve = champs(AppletControle.download1921());
		String[] journal = releve[13].split(";");
		// Values are kept in half degrees: 30.2 gives round(140.4) = 140, read as 30.0, and 21.3
		// gives 123, read as 21.5.
		assertTrue(journal[1].startsWith("20.0|30.0|-5.0|21.5|20.0|"), releve[13]);
		assertEquals(releve[2].replaceAll("[- :]", "").substring(0, 12), journal[0]);
		assertEquals(Integer.parseInt(releve[8]), journal[1].split("\\|").length);
		// About 200 samples stay well under the 2048-byte journal, so nothing has wrapped and
		// fields 8 and 9 must match.
		assertEquals(releve[8], releve[9]);
		assertTrue(DATE.parse(releve[7]).getTime() >= DATE.parse(releve[2]).getTime());
	}

	@Test
	void lHistoriqueDesAlarmes() throws Exception {
		bus("DS1921G:3400000000000021");
		// With a 2-minute rate, sample k falls k-1 periods after the start: samples 2–3 and 12–13
		// (30, 31 °C) exceed 28 °C, sample 5 (10 °C) is below 15 °C.
		System.setProperty("onewire.stub.temperatures", "20,30,31,20,10,20,20,20,20,20");
		AppletControle.mission1921(2, 0, true, false, 28, 15, "x");
		attendre(200);
		long debut = DATE.parse(champs(AppletControle.download1921())[2]).getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// High runs start at 2 and 22 minutes; the trailing 4 matches two samples times 2 minutes,
		// as the 2 matches the single low sample.
		assertTrue(AppletControle.getAlarmHistory1921(1).startsWith(sdf.format(debut + 2 * 60000) + " 4;" + sdf.format(debut + 22 * 60000) + " 4;"));
		assertTrue(AppletControle.getAlarmHistory1921(0).startsWith(sdf.format(debut + 8 * 60000) + " 2;"));
	}

	@Test
	void arretPuisRedemarrageAvecLesMemesReglages() throws Exception {
		bus("DS1921G:3500000000000021");
		AppletControle.mission1921(2, 0, true, true, 27, 12, "x??Caisse}}");
		// 50 ms is 50 simulated minutes, so samples exist before the stop.
		attendre(50);
		assertEquals("OK", AppletControle.stopMission());
		assertEquals("false", champs(AppletControle.download1921())[1]);
		// The restart must reuse the rate, thresholds and fourth flag written earlier.
		assertEquals("Mission Start", AppletControle.redemarrerMission1921());
		String[] releve = champs(AppletControle.download1921());
		assertEquals("true", releve[1]);
		assertEquals("true", releve[3]);
		assertEquals("2", releve[10]);
		assertEquals("12.0", releve[11]);
		assertEquals("27.0", releve[12]);
		assertEquals("Mission Start", AppletControle.auto_reboot());
		assertEquals("2", champs(AppletControle.download1921())[10]);
	}

	@Test
	void unBoutonParmiPlusieursParSonAdresse() throws Exception {
		bus("DS1921G:3600000000000021,DS1921G:3700000000000021");
		assertEquals("Mission Start", AppletControle.FTBE_mission1921("3700000000000021", 3, 0, true, false, 30, 10));
		assertEquals("Mission Start", AppletControle.FTBE_mission1921WD("3600000000000021", 4, 0, true, false, 30, 10));
		String[] releve = champs(AppletControle.FTBE_download1921("3700000000000021"));
		assertEquals("3700000000000021", releve[0]);
		// Each button keeps its own mission despite the shared family; this record carries the
		// rate in field 9.
		assertEquals("3", releve[9]);
		assertEquals("4", champs(AppletControle.FTBE_download1921("3600000000000021"))[9]);
		assertEquals("NoButton", AppletControle.FTBE_mission1921("3800000000000021", 3, 0, true, false, 30, 10));
		assertEquals("NoButton", AppletControle.FTBE_download1921("3800000000000021"));
	}
}
