package com.nortador.photoframes.grandparentsdayphotoframes;

public class FontRequestBuilder {
    public FontRequestBuilder(String family) { }
    public String build() { return ""; }
}
