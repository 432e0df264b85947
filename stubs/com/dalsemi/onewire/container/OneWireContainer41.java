/*
 * Remplacement de l'API 1-Wire pour Java (stubs/) : les enregistreurs DS1922L/T/E et DS1923 (journal de 8 Ko).
 * Temperature brute = (T + 41) x 2, (T + 1) x 2 pour le DS1922T ; humidite %RH = (brut x 5,02 / 256 - 0,958) / 0,0307.
 */
package com.dalsemi.onewire.container;

import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.OneWireIOException;

/**
 * Stands in for the DS1922/DS1923 container: register pages and the log come from the simulated
 * button (BoutonSimule) rather than the bus, and setTemperatureCalibrationRegisterUsage ignores
 * its argument, so no calibration correction is ever applied.
 */
public class OneWireContainer41 extends OneWireContainer implements TemperatureContainer, MissionContainer {

	private static final double[][] RESOLUTIONS = { { 0.5, 0.0625 }, { 0.6, 0.04 } };
	private byte[] registres;

	@Override
	public String getName() {
		switch (bouton().page[0x26]) {
		case 0x40:
			return "DS1922L";
		case 0x60:
			return "DS1922T";
		case 0x20:
			return "DS1923";
		default:
			return "DS1922/DS1923/DS2422";
		}
	}

	public byte[] readDevice() throws OneWireIOException, OneWireException {
		registres = bouton().lire();
		return registres.clone();
	}

	public void writeDevice(byte[] etat) throws OneWireIOException, OneWireException {
		bouton().ecrire(etat);
		registres = null;
	}

	private byte[] registres() throws OneWireException {
		return registres != null ? registres : readDevice();
	}

	public boolean getFlag(int registre, byte masque, byte[] etat) {
		return (etat[registre & 0x3F] & masque) != 0;
	}

	public void setFlag(int registre, byte masque, boolean valeur, byte[] etat) {
		etat[registre & 0x3F] = (byte) (valeur ? etat[registre & 0x3F] | masque : etat[registre & 0x3F] & ~masque);
	}

	public void setFlag(int registre, byte masque, boolean valeur) throws OneWireIOException, OneWireException {
		byte[] etat = readDevice();
		setFlag(registre, masque, valeur, etat);
		writeDevice(etat);
	}

	private void setRegistre(int registre, long valeur) throws OneWireException {
		byte[] etat = readDevice();
		etat[registre] = (byte) BoutonSimule.borne(valeur, 0xFF);
		writeDevice(etat);
	}

	public void setClock(long temps, byte[] etat) {
		BoutonSimule.ecrireDate(etat, 0, BoutonSimule.HORLOGE41, temps);
	}

	public long getClock(byte[] etat) {
		return BoutonSimule.lireDate(etat, 0, BoutonSimule.HORLOGE41);
	}

	public void setClockRunEnable(boolean marche, byte[] etat) {
		setFlag(0x12, (byte) 0x01, marche, etat);
	}

	public boolean isMissionRunning() throws OneWireException {
		return getFlag(0x15, (byte) 0x02, registres());
	}

	public void stopMission() throws OneWireException {
		bouton().arreter();
		registres = null;
	}

	public void clearMemory() throws OneWireException {
		bouton().effacer();
		registres = null;
	}

	public void clearMissionResults() throws OneWireException {
		clearMemory();
	}

	private double decalage() {
		return bouton().page[0x26] == 0x60 ? 1 : 41;
	}

	public double getTemperatureAlarm(int type, byte[] etat) {
		return (etat[0x08 + type] & 0xFF) / 2.0 - decalage();
	}

	public void setMissionAlarm(int canal, int type, double valeur) throws OneWireException {
		setRegistre(0x08 + 2 * canal + type, Math.round(canal == 0 ? (valeur + decalage()) * 2 : BoutonSimule.tension(valeur) * 256));
	}

	public double getMissionAlarm(int canal, int type) throws OneWireException {
		return valeur(canal, (registres()[0x08 + 2 * canal + type] & 0xFF) << 8);
	}

	private double valeur(int canal, int brut) throws OneWireException {
		return canal == 0 ? brut / 512.0 - decalage() : (brut * 5.02 / 65536 - 0.958) / 0.0307;
	}

	public void setMissionAlarmEnable(int canal, int type, boolean active) throws OneWireException {
		setFlag(0x10 + canal, (byte) (type == 0 ? 0x01 : 0x02), active);
	}

	public double[] getMissionResolutions(int canal) {
		return RESOLUTIONS[canal].clone();
	}

	public void setMissionResolution(int canal, double resolution) throws OneWireException {
		setFlag(0x13, (byte) (canal == 0 ? 0x04 : 0x08), resolution == RESOLUTIONS[canal][1]);
	}

	public double getMissionResolution(int canal) throws OneWireException {
		return RESOLUTIONS[canal][getFlag(0x13, (byte) (canal == 0 ? 0x04 : 0x08), registres()) ? 1 : 0];
	}

	/* Le bouton est calibre exactement : il n'y a pas de correction a appliquer. */
	public void setTemperatureCalibrationRegisterUsage(boolean utiliser) {
	}

	public void setStartUponTemperatureAlarmEnable(boolean active) throws OneWireException {
		setFlag(0x13, (byte) 0x10, active);
	}

	public boolean isMissionSUTA() throws OneWireException {
		return getFlag(0x13, (byte) 0x10, registres());
	}

	public boolean isMissionWFTA() throws OneWireException {
		return getFlag(0x15, (byte) 0x10, registres());
	}

	public boolean getMissionChannelEnable(int canal) throws OneWireException {
		return getFlag(0x13, (byte) (canal + 1), registres());
	}

	public int getNumberMissionChannels() {
		return bouton().page[0x26] == 0x20 ? 2 : 1;
	}

	/* Frequence en secondes, gardee en minutes quand elle en fait un nombre entier ; delai en minutes. */
	public void startNewMission(int frequence, int delai, boolean rollover, boolean synchro, boolean[] canaux) throws OneWireException {
		byte[] etat = readDevice();
		boolean secondes = frequence % 60 != 0;
		BoutonSimule.ecrireEntier(etat, 0x06, 2, secondes ? frequence : frequence / 60);
		setFlag(0x12, (byte) 0x02, secondes, etat);
		setClockRunEnable(true, etat);
		if (synchro)
			setClock(System.currentTimeMillis(), etat);
		BoutonSimule.ecrireEntier(etat, 0x16, 3, delai);
		setFlag(0x13, (byte) 0x20, rollover, etat);
		for (int canal = 0; canal < 2; canal++)
			setFlag(0x13, (byte) (canal + 1), canal < canaux.length && canaux[canal], etat);
		writeDevice(etat);
		bouton().demarrer();
	}

	public boolean isMissionRolloverEnabled() throws OneWireException {
		return getFlag(0x13, (byte) 0x20, registres());
	}

	public boolean hasMissionRolloverOccurred() throws OneWireException {
		return getMissionSampleCountTotal(0) > getMissionSampleCount(0);
	}

	public void loadMissionResults() throws OneWireException {
		// Only the register page is reread here, whereas the library loads the mission log from
		// the device; getMissionSample reads the log straight from the simulated button on each
		// call.
		readDevice();
	}

	public long getMissionTimeStamp(int canal) throws OneWireException {
		return BoutonSimule.lireDate(registres(), 0x19, BoutonSimule.HORLOGE41);
	}

	public int getMissionSampleRate(int canal) throws OneWireException {
		return BoutonSimule.lireEntier(registres(), 0x06, 2) * (getFlag(0x12, (byte) 0x02, registres()) ? 1 : 60);
	}

	public int getMissionSampleCountTotal(int canal) throws OneWireException {
		return BoutonSimule.lireEntier(registres(), 0x20, 3);
	}

	public int getMissionSampleCount(int canal) throws OneWireException {
		return Math.min(getMissionSampleCountTotal(canal), BoutonSimule.capacite(registres()[0x13], canal));
	}

	public int getDeviceSampleCount() throws OneWireException {
		return BoutonSimule.lireEntier(registres(), 0x23, 3);
	}

	public long getFirstSampleOffset(int canal) throws OneWireException {
		return (getMissionSampleCountTotal(canal) - getMissionSampleCount(canal)) * getMissionSampleRate(canal) * 1000L;
	}

	/* La mesure i du journal, de la plus ancienne a la plus recente, en °C ou en %RH. */
	public double getMissionSample(int canal, int i) throws OneWireException {
		int controle = registres()[0x13];
		int capacite = BoutonSimule.capacite(controle, canal);
		int total = getMissionSampleCountTotal(canal);
		int octets = BoutonSimule.octets(controle, canal);
		int position = BoutonSimule.debut(controle, canal) + ((total > capacite ? total % capacite : 0) + i) % capacite * octets;
		byte[] journal = bouton().journal;
		return valeur(canal, (journal[position] & 0xFF) << 8 | (octets == 2 ? journal[position + 1] & 0xFF : 0));
	}
}
