/* Remplacement de l'API 1-Wire pour Java (stubs/) : marque les boutons qui mesurent la temperature. */
package com.dalsemi.onewire.container;

public interface TemperatureContainer {
}
