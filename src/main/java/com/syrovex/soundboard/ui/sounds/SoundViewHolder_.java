/*
 * Builds the sound cell in code and wires its views. The constructor registers the cell with its
 * own view-changed notifier, and build() then inflates item_square into it. After inflation the
 * notifier calls onViewChanged, which looks up the title view and attaches click and long-click
 * handlers to the two buttons. The adapter creates cells through build(), so each cell is wired
 * before it is bound.
 */
package com.syrovex.soundboard.ui.sounds;

import android.content.Context;
import android.view.View;

import com.syrovex.soundboard.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class SoundViewHolder_ extends SoundViewHolder implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SoundViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static SoundViewHolder build(Context context) {
        SoundViewHolder_ instance = new SoundViewHolder_(context);
        // Called directly because the view is built in code rather than inflated from XML, so the
        // framework would not call it.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view as the parent, then notifies so onViewChanged can find the
            // child views.
            inflate(getContext(), R.layout.item_square, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only long enough to register the cell in it, then
        // restores the previous notifier for whatever code was using it.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        tvSoundName = hasViews.internalFindViewById(R.id.tvSoundName);
        View cbPlayButtonAndMenu = hasViews.internalFindViewById(R.id.cbPlayButtonAndMenu);
        View cbMenu = hasViews.internalFindViewById(R.id.cbMenu);
        // The null checks let the wiring run even when the layout lacks one of the buttons.
        if (cbPlayButtonAndMenu != null) {
            cbPlayButtonAndMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    buttonClick();
                }
            });
            cbPlayButtonAndMenu.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    return buttonLongClick();
                }
            });
        }
        if (cbMenu != null) {
            cbMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    menuClick();
                }
            });
        }
    }
}
