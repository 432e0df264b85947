/* Remplacement de l'API 1-Wire pour Java (stubs/) : le Thermochron DS1921G (2048 mesures, 0,5 °C, brut = (T + 40) x 2). */
package com.dalsemi.onewire.container;

import java.util.Calendar;
import java.util.List;

import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.OneWireIOException;

/**
 * Stands in for the DS1921 container: state and log live in the simulated button (BoutonSimule),
 * not on the bus, and enableMission writes the sample rate straight into the button's page.
 */
public class OneWireContainer21 extends OneWireContainer implements TemperatureContainer {

	@Override
	public String getName() {
		return "DS1921";
	}

	public byte[] readDevice() throws OneWireIOException, OneWireException {
		return bouton().lire();
	}

	public void writeDevice(byte[] etat) throws OneWireIOException, OneWireException {
		bouton().ecrire(etat);
	}

	/**
	 * Unlike the library, which writes the byte at the given memory address, this reaches only the
	 * register page: 0x20E is masked with 0x1F to index 0x0E, and the whole page is rewritten.
	 */
	public void writeByte(int registre, byte valeur) throws OneWireIOException, OneWireException {
		byte[] etat = readDevice();
		etat[registre & 0x1F] = valeur;
		writeDevice(etat);
	}

	public boolean getFlag(int registre, byte masque, byte[] etat) {
		return (etat[registre & 0x1F] & masque) != 0;
	}

	public void setFlag(int registre, byte masque, boolean valeur, byte[] etat) {
		etat[registre & 0x1F] = (byte) (valeur ? etat[registre & 0x1F] | masque : etat[registre & 0x1F] & ~masque);
	}

	public void setTemperatureAlarm(int type, double temperature, byte[] etat) {
		etat[type == 0 ? 0x0B : 0x0C] = (byte) BoutonSimule.borne(Math.round((temperature + 40) * 2), 0xFF);
	}

	public double getTemperatureAlarm(int type, byte[] etat) {
		return decodeTemperature(etat[type == 0 ? 0x0B : 0x0C]);
	}

	public void setClock(long temps, byte[] etat) {
		BoutonSimule.ecrireDate(etat, 0, BoutonSimule.HORLOGE21, temps);
	}

	public long getClock(byte[] etat) {
		return BoutonSimule.lireDate(etat, 0, BoutonSimule.HORLOGE21);
	}

	public void setClockRunEnable(boolean marche, byte[] etat) {
		setFlag(0x20E, (byte) 0x80, !marche, etat);
	}

	public void setMissionStartDelay(int delai, byte[] etat) {
		BoutonSimule.ecrireEntier(etat, 0x12, 2, delai);
	}

	public int getSampleRate(byte[] etat) {
		return etat[0x0D] & 0xFF;
	}

	public void enableMission(int frequence) throws OneWireIOException, OneWireException {
		bouton().page[0x0D] = (byte) frequence;
		bouton().demarrer();
	}

	public void disableMission() throws OneWireIOException, OneWireException {
		bouton().arreter();
	}

	public void clearMemory() throws OneWireIOException, OneWireException {
		bouton().effacer();
	}

	public Calendar getMissionTimeStamp(byte[] etat) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(BoutonSimule.lireDate(etat, 0x15, BoutonSimule.TAMPON21));
		return cal;
	}

	/* Decalage de la premiere mesure du journal apres le debut de mission, quand le journal a fait le tour. */
	public long getFirstLogOffset(byte[] etat) {
		int n = getMissionSamplesCounter(etat);
		return n > 2048 && getFlag(0x20E, (byte) 0x08, etat) ? (n - 2048) * getSampleRate(etat) * 60000L : 0;
	}

	public int getMissionSamplesCounter(byte[] etat) {
		return BoutonSimule.lireEntier(etat, 0x1A, 3);
	}

	public int getDeviceSamplesCounter(byte[] etat) {
		return BoutonSimule.lireEntier(etat, 0x1D, 3);
	}

	public byte[] getTemperatureLog(byte[] etat) throws OneWireIOException, OneWireException {
		int n = getMissionSamplesCounter(etat);
		int debut = getFirstLogOffset(etat) > 0 ? n % 2048 : 0;
		byte[] journal = new byte[Math.min(n, 2048)];
		for (int i = 0; i < journal.length; i++)
			journal[i] = bouton().journal[(debut + i) % 2048];
		return journal;
	}

	public double decodeTemperature(byte brut) {
		return (brut & 0xFF) / 2.0 - 40;
	}

	/* 4 octets par alarme : rang de la premiere mesure au-dela du seuil (3 octets, faible en premier), puis leur nombre. */
	public byte[] getAlarmHistory(byte type) throws OneWireIOException, OneWireException {
		List<int[]> historique = type == 4 ? bouton().historiqueBas : bouton().historiqueHaut;
		byte[] octets = new byte[historique.size() * 4];
		for (int i = 0; i < historique.size(); i++) {
			BoutonSimule.ecrireEntier(octets, i * 4, 3, historique.get(i)[0]);
			octets[i * 4 + 3] = (byte) historique.get(i)[1];
		}
		return octets;
	}
}
