/* Remplacement de l'API 1-Wire pour Java (stubs/) : le thermometre DS1920. */
package com.dalsemi.onewire.container;

import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.OneWireIOException;

public class OneWireContainer10 extends OneWireContainer implements TemperatureContainer {

	@Override
	public String getName() {
		return "DS1920";
	}

	/* Le bloc-notes apres une conversion : la temperature en demi-degres, octet faible en premier. */
	public byte[] readDevice() throws OneWireIOException, OneWireException {
		byte[] etat = new byte[8];
		BoutonSimule.ecrireEntier(etat, 0, 2, (int) Math.round(bouton().valeur("onewire.stub.temperatures", "20") * 2));
		return etat;
	}
}
