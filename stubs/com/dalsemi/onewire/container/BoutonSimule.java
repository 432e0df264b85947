/*
 * Bouton de remplacement (stubs/) : aucun iButton ne se branche ici, alors chaque bouton du bus du DS9097U
 * (propriete onewire.stub.bus) est tenu en memoire, par son adresse, pour la vie de la JVM : sa page de registres,
 * ses 512 octets de memoire generale, son journal et son horloge. Son horloge tourne onewire.stub.speed fois plus vite
 * que le temps reel ; a chaque lecture, le bouton prend d'abord les mesures que sa mission a rendues dues, en prenant
 * tour a tour les valeurs de onewire.stub.temperatures (°C) et onewire.stub.humidities (%RH).
 */
package com.dalsemi.onewire.container;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BoutonSimule {

	static final int[] HORLOGE21 = { Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_WEEK, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR };
	static final int[] TAMPON21 = { Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR };
	static final int[] HORLOGE41 = { Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR };
	private static final Map<String, BoutonSimule> BOUTONS = new HashMap<String, BoutonSimule>();

	final String modele;
	final String adresse;
	final boolean ds1921;
	final byte[] page;
	final byte[] memoire;
	final byte[] journal;
	final List<int[]> historiqueBas = new ArrayList<int[]>();
	final List<int[]> historiqueHaut = new ArrayList<int[]>();
	private byte[] derniereLecture = new byte[64];
	private long base;
	private long reel;
	private double vitesse;
	private long prochaine;
	private int tour;

	private BoutonSimule(String modele, String adresse) {
		this.modele = modele;
		this.adresse = adresse;
		ds1921 = modele.equals("DS1921G");
		boolean ds41 = modele.startsWith("DS1922") || modele.equals("DS1923");
		page = new byte[ds1921 ? 32 : 64];
		memoire = ds1921 || ds41 ? new byte[512] : null;
		journal = new byte[ds1921 ? 2048 : 8192];
		if (!ds1921) {
			page[0x26] = (byte) (modele.equals("DS1922L") ? 0x40 : modele.equals("DS1922T") ? 0x60 : modele.equals("DS1923") ? 0x20 : 0x80);
			page[0x12] = 0x01;
		}
		reglerHorloge(System.currentTimeMillis());
	}

	public static BoutonSimule obtenir(String modele, String adresse) {
		BoutonSimule bouton = BOUTONS.get(adresse);
		if (bouton == null) {
			bouton = new BoutonSimule(modele, adresse);
			BOUTONS.put(adresse, bouton);
		}
		return bouton;
	}

	static BoutonSimule trouver(String adresse) {
		return BOUTONS.get(adresse);
	}

	public String adresse() {
		return adresse;
	}

	public int famille() {
		return Integer.parseInt(adresse.substring(adresse.length() - 2), 16);
	}

	public OneWireContainer conteneur() {
		if (modele.equals("DS1920"))
			return new OneWireContainer10();
		if (ds1921)
			return new OneWireContainer21();
		return memoire != null ? new OneWireContainer41() : new OneWireContainer();
	}

	/* La page de registres, apres les mesures dues et avec l'horloge du moment. */
	byte[] lire() {
		echantillonner();
		ecrireDate(page, 0, ds1921 ? HORLOGE21 : HORLOGE41, maintenant());
		derniereLecture = page.clone();
		return page.clone();
	}

	/* Ecrit les registres que l'hote peut ecrire ; l'horloge n'est reglee que si l'hote l'a changee. */
	void ecrire(byte[] etat) {
		int[] champs = ds1921 ? HORLOGE21 : HORLOGE41;
		boolean reglee = !Arrays.equals(Arrays.copyOf(etat, champs.length), Arrays.copyOf(derniereLecture, champs.length));
		echantillonner();
		long temps = reglee ? lireDate(etat, 0, champs) : maintenant();
		for (int i = 0; i < page.length; i++) {
			if (ds1921 ? i <= 0x0C || i == 0x0E || i == 0x12 || i == 0x13 : i <= 0x13 || (i >= 0x16 && i <= 0x18))
				page[i] = etat[i];
		}
		reglerHorloge(temps);
	}

	long maintenant() {
		boolean enMarche = ds1921 ? (page[0x0E] & 0x80) == 0 : (page[0x12] & 0x01) != 0;
		return enMarche ? base + (long) ((System.currentTimeMillis() - reel) * vitesse) : base;
	}

	private void reglerHorloge(long temps) {
		base = temps;
		reel = System.currentTimeMillis();
		vitesse = Double.parseDouble(System.getProperty("onewire.stub.speed", "1"));
	}

	private int statut() {
		return ds1921 ? 0x14 : 0x15;
	}

	private boolean enMission() {
		return (page[statut()] & (ds1921 ? 0x20 : 0x02)) != 0;
	}

	/* Demarre la mission : premiere mesure apres le delai, a la minute (DS1921) ou a la seconde pleine. */
	void demarrer() {
		long delai = lireEntier(page, ds1921 ? 0x12 : 0x16, ds1921 ? 2 : 3) * 60000L;
		long unite = ds1921 ? 60000L : 1000L;
		prochaine = (maintenant() / unite + 1) * unite + delai;
		effacer();
		tour = 0;
		page[statut()] |= ds1921 ? 0x20 : 0x02;
		if (!ds1921 && (page[0x13] & 0x10) != 0)
			page[0x15] |= 0x10;
		else
			ecrireDate(page, ds1921 ? 0x15 : 0x19, ds1921 ? TAMPON21 : HORLOGE41, prochaine);
	}

	void arreter() {
		echantillonner();
		page[statut()] &= ds1921 ? ~0x20 : ~0x12;
	}

	/* Efface les resultats de la mission : journal, historique, drapeaux d'alarme, tampon horaire et compteur. */
	void effacer() {
		page[statut()] &= ds1921 ? ~0x07 : ~0x10;
		Arrays.fill(page, ds1921 ? 0x15 : 0x19, ds1921 ? 0x1D : 0x23, (byte) 0);
		Arrays.fill(journal, (byte) 0);
		historiqueBas.clear();
		historiqueHaut.clear();
	}

	private void echantillonner() {
		long periode = ds1921 ? (page[0x0D] & 0xFF) * 60000L : lireEntier(page, 0x06, 2) * ((page[0x12] & 0x02) != 0 ? 1000L : 60000L);
		while (enMission() && periode > 0 && prochaine <= maintenant()) {
			mesurer(prochaine);
			prochaine += periode;
		}
	}

	double valeur(String propriete, String defaut) {
		String[] valeurs = System.getProperty(propriete, defaut).split(",");
		return Double.parseDouble(valeurs[tour % valeurs.length].trim());
	}

	private void mesurer(long quand) {
		double temperature = valeur("onewire.stub.temperatures", "20");
		double humidite = valeur("onewire.stub.humidities", "50");
		tour++;
		int compteur = ds1921 ? 0x1A : 0x20;
		int n = lireEntier(page, compteur, 3);
		ecrireEntier(page, compteur + 3, 3, lireEntier(page, compteur + 3, 3) + 1);
		if (ds1921) {
			int brut = borne(Math.round((temperature + 40) * 2), 0xFF);
			if (n < 2048 || (page[0x0E] & 0x08) != 0)
				journal[n % 2048] = (byte) brut;
			n++;
			if (brut > (page[0x0C] & 0xFF))
				alarme(historiqueHaut, n, 0x02);
			if (brut < (page[0x0B] & 0xFF))
				alarme(historiqueBas, n, 0x04);
		} else {
			int controle = page[0x13];
			double decalage = modele.equals("DS1922T") ? 1 : modele.equals("DS1922E") ? -14 : 41;
			int temp = borne((controle & 0x04) != 0 ? Math.round((temperature + decalage) * 16) * 32 : Math.round((temperature + decalage) * 2) << 8, 0xFFFF);
			double tension = tension(humidite);
			int hum = borne((controle & 0x08) != 0 ? Math.round(tension * 65536) : Math.round(tension * 256) << 8, 0xFFFF);
			if ((page[0x15] & 0x10) != 0) {
				int brut = temp >> 8;
				if (!((page[0x10] & 0x01) != 0 && brut < (page[0x08] & 0xFF) || (page[0x10] & 0x02) != 0 && brut > (page[0x09] & 0xFF)))
					return;
				page[0x15] &= ~0x10;
				ecrireDate(page, 0x19, HORLOGE41, quand);
			}
			for (int canal = 0; canal < 2; canal++) {
				int capacite = capacite(controle, canal);
				if ((controle & (canal + 1)) == 0 || (n >= capacite && (controle & 0x20) == 0))
					continue;
				int position = debut(controle, canal) + n % capacite * octets(controle, canal);
				int valeur = canal == 0 ? temp : hum;
				journal[position] = (byte) (valeur >> 8);
				if (octets(controle, canal) == 2)
					journal[position + 1] = (byte) valeur;
				if (n + 1 == capacite && (controle & 0x20) == 0)
					page[0x15] &= ~0x02;
			}
			n++;
		}
		ecrireEntier(page, compteur, 3, n);
	}

	private void alarme(List<int[]> historique, int n, int drapeau) {
		page[0x14] |= drapeau;
		int[] dernier = historique.isEmpty() ? null : historique.get(historique.size() - 1);
		if (dernier != null && dernier[0] + dernier[1] == n && dernier[1] < 255)
			dernier[1]++;
		else if (historique.size() < 12)
			historique.add(new int[] { n, 1 });
	}

	static int borne(long valeur, int max) {
		return (int) Math.max(0, Math.min(max, valeur));
	}

	/* Tension du capteur d'humidite, en part des 5,02 V de la pleine echelle. */
	static double tension(double humidite) {
		return (humidite * 0.0307 + 0.958) / 5.02;
	}

	/* Journal du DS1922/DS1923 : 8 Ko partages entre les canaux actifs, 1 ou 2 octets par mesure. */
	static int octets(int controle, int canal) {
		return (controle & (canal == 0 ? 0x04 : 0x08)) != 0 ? 2 : 1;
	}

	static int capacite(int controle, int canal) {
		return 8192 / ((controle & 0x03) == 0x03 ? 2 : 1) / octets(controle, canal);
	}

	static int debut(int controle, int canal) {
		return canal == 1 && (controle & 0x03) == 0x03 ? 4096 : 0;
	}

	static int lireEntier(byte[] octets, int position, int longueur) {
		int valeur = 0;
		for (int i = longueur - 1; i >= 0; i--)
			valeur = valeur << 8 | (octets[position + i] & 0xFF);
		return valeur;
	}

	static void ecrireEntier(byte[] octets, int position, int longueur, int valeur) {
		for (int i = 0; i < longueur; i++)
			octets[position + i] = (byte) (valeur >> (8 * i));
	}

	/* Dates du bouton en BCD, un octet par champ (annee sur deux chiffres, a partir de 2000). */
	static void ecrireDate(byte[] octets, int position, int[] champs, long temps) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(temps);
		for (int i = 0; i < champs.length; i++) {
			int valeur = (cal.get(champs[i]) + (champs[i] == Calendar.MONTH ? 1 : 0)) % 100;
			octets[position + i] = (byte) (valeur / 10 * 16 + valeur % 10);
		}
	}

	static long lireDate(byte[] octets, int position, int[] champs) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear();
		for (int i = 0; i < champs.length; i++) {
			int valeur = (octets[position + i] >> 4 & 0x0F) * 10 + (octets[position + i] & 0x0F);
			if (champs[i] != Calendar.DAY_OF_WEEK)
				cal.set(champs[i], valeur + (champs[i] == Calendar.YEAR ? 2000 : champs[i] == Calendar.MONTH ? -1 : 0));
		}
		return cal.getTimeInMillis();
	}
}
