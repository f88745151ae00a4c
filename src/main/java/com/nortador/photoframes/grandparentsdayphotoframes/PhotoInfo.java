/*
 * Immutable value built from three parallel string arrays; each field is set once in the
 * constructor and only read afterwards.
 */
package com.nortador.photoframes.grandparentsdayphotoframes;

/** An app shown on exit: its title, its link (path) and its image URL (description). */
public class PhotoInfo {
    private final String title, path, description;

    public PhotoInfo(String title, String path, String description) {
        this.title = title;
        this.path = path;
        this.description = description;
    }

    public String getTitle() { return title; }
    public String getPath() { return path; }
    public String getDescription() { return description; }
}
