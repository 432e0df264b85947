/*
 * Remplacement de l'API 1-Wire pour Java (stubs/) : donne l'adaptateur nomme par onewire.adapter.default et
 * onewire.port.default. Le pilote du DS9097U n'est la que si la propriete onewire.stub.bus decrit son bus.
 */
package com.dalsemi.onewire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.dalsemi.onewire.adapter.DSPortAdapter;

public class OneWireAccessProvider {

	public static DSPortAdapter getDefaultAdapter() throws OneWireException {
		return getAdapter(System.getProperty("onewire.adapter.default", "DS9097U"), System.getProperty("onewire.port.default", "COM1"));
	}

	public static DSPortAdapter getAdapter(String nom, String port) throws OneWireException {
		String bus = System.getProperty("onewire.stub.bus");
		if (bus == null || !"DS9097U".equals(nom))
			throw new OneWireException("Specified adapter name \"" + nom + "\" is not known");
		return new DSPortAdapter(port, bus);
	}

	/* Les adaptateurs dont le pilote est installe : le DS9097U, quand son bus est decrit. */
	public static Enumeration<DSPortAdapter> enumerateAllAdapters() {
		List<DSPortAdapter> adaptateurs = new ArrayList<DSPortAdapter>();
		try {
			adaptateurs.add(getAdapter("DS9097U", System.getProperty("onewire.port.default", "COM1")));
		} catch (OneWireException e) {
		}
		return Collections.enumeration(adaptateurs);
	}
}
