/* Remplacement de l'API 1-Wire pour Java (stubs/) : le CRC-16 du 1-Wire (x^16+x^15+x^2+1, bits inverses), octet par octet. */
package com.dalsemi.onewire.utils;

public class CRC16 {

	public static int compute(int data, int seed) {
		int crc = (seed & 0xFFFF) ^ (data & 0xFF);
		for (int i = 0; i < 8; i++) {
			crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		return crc;
	}
}
