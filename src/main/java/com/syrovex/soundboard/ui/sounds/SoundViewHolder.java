/*
 * Square grid cell that shows one sound's title and turns its button presses into
 * SoundSelectionListener callbacks carrying that sound. The press handlers read both itemListener
 * and sound, so the adapter calls setItemListener and bind before a cell is shown.
 */
package com.syrovex.soundboard.ui.sounds;

import android.content.Context;
import android.widget.TextView;

import com.syrovex.soundboard.R;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.widgets.SquareRelativeLayout;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_square)
public class SoundViewHolder extends SquareRelativeLayout {
    private SoundSelectionListener itemListener;
    /**
     * Assigned in SoundViewHolder_.onViewChanged after the layout is inflated.
     */
    @ViewById TextView tvSoundName;
    private Sound sound;

    public SoundViewHolder(Context context) {
        super(context);
    }

    /**
     * Returns this so the adapter can chain bind().
     */
    public SoundViewHolder setItemListener(SoundSelectionListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public SoundSelectionListener getItemListener() {
        try {
            if (itemListener == null) {
                throw new IllegalAccessException("YOU MUST IMPLEMENT A SoundSelectionListener " +
                        "INTERFACE");
            }
            return this.itemListener;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void bind(Sound sound) {
        this.sound = sound;
        tvSoundName.setText(sound.getTitle());
    }

    @LongClick(R.id.cbPlayButtonAndMenu) boolean buttonLongClick() {
        getItemListener().onLongClicked(sound);
        // Returning true consumes the long press, so the click handler on the same view does not
        // also fire and play the sound.
        return true;
    }

    @Click(R.id.cbPlayButtonAndMenu) void buttonClick() {
        getItemListener().onSoundSelected(sound);
    }

    @Click(R.id.cbMenu) void menuClick() {
        // The separate menu button leads to the share/tone dialog without playing the sound.
        getItemListener().onSoundShareSelected(sound);
    }
}
