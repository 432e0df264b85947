/* Remplacement de l'API 1-Wire pour Java (stubs/) : une banque de memoire par pages. */
package com.dalsemi.onewire.container;

public interface PagedMemoryBank extends MemoryBank {
}
