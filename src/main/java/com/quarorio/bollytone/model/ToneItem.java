/*
 * Immutable pair of a display title and a raw resource id, read by the list adapter for labels,
 * playback and saving.
 */
package com.quarorio.bollytone.model;

/**
 * One bundled tone: the title shown in the list and the raw resource that holds its sound.
 */
public class ToneItem {
    private final String title;
    private final int rawResource;

    public ToneItem(String title, int rawResource) {
        this.title = title;
        this.rawResource = rawResource;
    }

    public String getTitle() {
        return title;
    }

    public int getRawResource() {
        return rawResource;
    }
}
