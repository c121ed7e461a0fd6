package com.daldetro.sp2p.widget.rechargediter;

/**
 * Input modes a password view can be switched between.
 */
public enum PasswordType {
    NUMBER,
    TEXT, 
    TEXTVISIBLE,
    TEXTWEB
}
