/* Remplacement de l'API 1-Wire pour Java (stubs/) : une banque de memoire d'un bouton. */
package com.dalsemi.onewire.container;

import com.dalsemi.onewire.OneWireException;

public interface MemoryBank {

	boolean isGeneralPurposeMemory();

	int getSize();

	void read(int adresse, boolean suite, byte[] tampon, int debut, int longueur) throws OneWireException;

	void write(int adresse, byte[] tampon, int debut, int longueur) throws OneWireException;
}
