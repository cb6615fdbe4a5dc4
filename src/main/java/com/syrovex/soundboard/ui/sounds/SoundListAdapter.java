/*
 * Binds Sound items to square grid cells built by SoundViewHolder_, giving each cell the
 * activity's listener before binding its sound.
 */
package com.syrovex.soundboard.ui.sounds;

import android.content.Context;
import android.view.ViewGroup;

import com.bilgetech.base.BaseRecyclerViewAdapter;
import com.bilgetech.base.ViewWrapper;
import com.syrovex.soundboard.model.Sound;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SoundListAdapter extends BaseRecyclerViewAdapter<Sound, SoundViewHolder> {
    @RootContext Context context;
    private SoundSelectionListener soundSelectionListener;

    @Override protected SoundViewHolder onCreateItemView(ViewGroup viewGroup, int i) {
        // Each cell is built in code with the root context injected into this bean.
        return SoundViewHolder_.build(context);
    }

    @Override public void onBindViewHolder(ViewWrapper<SoundViewHolder> viewWrapper, int i) {
        // The listener is set again on every bind, because a recycled cell keeps whatever listener
        // and sound it held before.
        viewWrapper.getView().setItemListener(getSoundSelectionListener()).bind(items.get(i));
    }

    /**
     * When no listener has been set, it prints the stack trace and returns null instead of
     * propagating the exception.
     */
    public SoundSelectionListener getSoundSelectionListener() {
        try {
            if (soundSelectionListener == null) {
                throw new IllegalAccessException("YOU MUST IMPLEMENT A SoundSelectionListener " +
                        "INTERFACE");
            }
            return this.soundSelectionListener;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSoundSelectionListener(SoundSelectionListener soundSelectionListener) {
        this.soundSelectionListener = soundSelectionListener;
    }
}
