/* Remplacement de l'API 1-Wire pour Java (stubs/) : un bouton du bus, lie a son adresse. */
package com.dalsemi.onewire.container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.DSPortAdapter;
import com.dalsemi.onewire.adapter.OneWireIOException;

/**
 * Stands in for the 1-Wire container: setupContainer drops the adapter and setSpeed does nothing,
 * whereas the library keeps both for bus access; name and memory come from the simulated button.
 */
public class OneWireContainer {

	private String adresse;

	public String getAddressAsString() {
		return adresse;
	}

	public void setupContainer(DSPortAdapter adaptateur, String adresse) {
		this.adresse = adresse;
	}

	public void setupContainer(DSPortAdapter adaptateur, long adresse) {
		setupContainer(adaptateur, String.format("%016X", adresse));
	}

	public void setSpeed(int vitesse, boolean repli) {
	}

	public String getName() {
		return bouton().modele;
	}

	/* La memoire generale du bouton (512 octets) quand il en a une. */
	public Enumeration<PagedMemoryBank> getMemoryBanks() {
		final byte[] memoire = bouton().memoire;
		List<PagedMemoryBank> banques = new ArrayList<PagedMemoryBank>();
		if (memoire != null) {
			banques.add(new PagedMemoryBank() {
				public boolean isGeneralPurposeMemory() {
					return true;
				}

				public int getSize() {
					return memoire.length;
				}

				public void read(int adresse, boolean suite, byte[] tampon, int debut, int longueur) throws OneWireException {
					verifier(adresse, longueur);
					System.arraycopy(memoire, adresse, tampon, debut, longueur);
				}

				public void write(int adresse, byte[] tampon, int debut, int longueur) throws OneWireException {
					verifier(adresse, longueur);
					System.arraycopy(tampon, debut, memoire, adresse, longueur);
				}

				private void verifier(int adresse, int longueur) throws OneWireIOException {
					if (adresse < 0 || adresse + longueur > memoire.length)
						throw new OneWireIOException("Hors de la banque de memoire");
				}
			});
		}
		return Collections.enumeration(banques);
	}

	BoutonSimule bouton() {
		return BoutonSimule.trouver(adresse);
	}
}
