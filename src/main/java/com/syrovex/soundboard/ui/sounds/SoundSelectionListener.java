/*
 * Callbacks a sound cell sends its host for a tap, a menu tap and a long press.
 */
package com.syrovex.soundboard.ui.sounds;

import com.syrovex.soundboard.model.Sound;

interface SoundSelectionListener {
    void onSoundSelected(Sound sound);

    void onSoundShareSelected(Sound sound);

    void onLongClicked(Sound sound);
}
