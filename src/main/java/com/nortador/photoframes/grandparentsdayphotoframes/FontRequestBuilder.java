/*
 * Turns a family name into the "name=" query string; for example "Lobster" gives "name=Lobster".
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

/** The font provider's query for one font family. */
public class FontRequestBuilder {
    private final String family;

    public FontRequestBuilder(String family) {
        this.family = family;
    }

    public String build() {
        return "name=" + family;
    }
}
