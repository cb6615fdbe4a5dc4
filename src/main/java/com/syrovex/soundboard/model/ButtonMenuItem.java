package com.syrovex.soundboard.model;

/**
 * One row of the action dialog: its action, its text and its icon's drawable id.
 */
public class ButtonMenuItem {
    private final ButtonMenuActionEnum actionEnum;
    private final String text;
    private final int icon;

    public ButtonMenuItem(ButtonMenuActionEnum actionEnum, String text, int icon) {
        this.actionEnum = actionEnum;
        this.text = text;
        this.icon = icon;
    }

    public ButtonMenuActionEnum getActionEnum() {
        return actionEnum;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
