/* Remplacement de l'API 1-Wire pour Java (stubs/) : l'erreur generale du bus 1-Wire. */
package com.dalsemi.onewire;

public class OneWireException extends Exception {

	private static final long serialVersionUID = 1L;

	public OneWireException(String message) {
		super(message);
	}
}
