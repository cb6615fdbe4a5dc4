package com.syrovex.soundboard.model;

public enum ButtonMenuActionEnum {
    SHARE, CALL, NOTIFICATION, ALARM
}
