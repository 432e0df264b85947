/* Remplacement de l'API 1-Wire pour Java (stubs/) : un bouton qui tient une mission (ce qu'en appelle stopMission). */
package com.dalsemi.onewire.container;

import com.dalsemi.onewire.OneWireException;

public interface MissionContainer {

	boolean isMissionRunning() throws OneWireException;

	void stopMission() throws OneWireException;

	byte[] readDevice() throws OneWireException;

	void setClockRunEnable(boolean marche, byte[] etat);

	void writeDevice(byte[] etat) throws OneWireException;
}
