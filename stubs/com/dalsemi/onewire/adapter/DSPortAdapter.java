/*
 * Adaptateur de remplacement (stubs/) : l'adaptateur serie DS9097U et son bus 1-Wire, qui ne se branchent pas ici.
 * Les boutons du bus sont ceux de la propriete onewire.stub.bus (MODELE:ADRESSE separes par des virgules), tenus en
 * memoire par BoutonSimule ; la recherche les parcourt dans cet ordre, seulement ceux de la famille visee.
 */
package com.dalsemi.onewire.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.container.BoutonSimule;
import com.dalsemi.onewire.container.OneWireContainer;

public class DSPortAdapter {

	private final String port;
	private final List<BoutonSimule> boutons = new ArrayList<BoutonSimule>();
	private int famille = -1;
	private int courant = -1;

	public DSPortAdapter(String port, String bus) {
		this.port = port;
		for (String bouton : bus.split(",")) {
			String[] champs = bouton.trim().split(":");
			if (champs.length == 2)
				boutons.add(BoutonSimule.obtenir(champs[0].trim(), champs[1].trim().toUpperCase()));
		}
	}

	public boolean beginExclusive(boolean attendre) throws OneWireException {
		return true;
	}

	public void endExclusive() {
	}

	public void freePort() throws OneWireException {
	}

	public String getAdapterName() {
		return "DS9097U";
	}

	public Enumeration<String> getPortNames() {
		return Collections.enumeration(Collections.singletonList(port));
	}

	public boolean adapterDetected() {
		return true;
	}

	public void targetAllFamilies() {
		famille = -1;
	}

	public void targetFamily(int famille) {
		this.famille = famille;
	}

	public void reset() {
	}

	public void setSearchAllDevices() {
	}

	public boolean findFirstDevice() {
		return chercher(0);
	}

	public boolean findNextDevice() {
		return chercher(courant + 1);
	}

	private boolean chercher(int depuis) {
		for (int i = depuis; i < boutons.size(); i++) {
			if (famille == -1 || boutons.get(i).famille() == famille) {
				courant = i;
				return true;
			}
		}
		return false;
	}

	public OneWireContainer getDeviceContainer() {
		OneWireContainer conteneur = boutons.get(courant).conteneur();
		conteneur.setupContainer(this, getAddressAsString());
		return conteneur;
	}

	public String getAddressAsString() {
		return boutons.get(courant).adresse();
	}

	public long getAddressAsLong() {
		return Long.parseUnsignedLong(getAddressAsString(), 16);
	}
}
