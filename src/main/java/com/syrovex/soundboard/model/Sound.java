package com.syrovex.soundboard.model;

/**
 * One entry of res/raw/sound_list.json: a title and the name of its audio file in res/raw.
 */
public class Sound {
    private String title;
    private String sound;

    public String getTitle() {
        return title;
    }

    public String getSound() {
        return sound;
    }
}
