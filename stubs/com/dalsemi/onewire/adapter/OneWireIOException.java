/* Remplacement de l'API 1-Wire pour Java (stubs/) : l'erreur d'entree/sortie sur le bus. */
package com.dalsemi.onewire.adapter;

import com.dalsemi.onewire.OneWireException;

public class OneWireIOException extends OneWireException {

	private static final long serialVersionUID = 1L;

	public OneWireIOException(String message) {
		super(message);
	}
}
