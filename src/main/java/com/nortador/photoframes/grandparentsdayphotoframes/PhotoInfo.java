package com.nortador.photoframes.grandparentsdayphotoframes;

public class PhotoInfo {
    public PhotoInfo(String title, String path, String description) { }
    public String getTitle() { return null; }
    public String getPath() { return null; }
    public String getDescription() { return null; }
}
