/*
 * Editing states: idle, trimming, editing and choosing a cover.
 */
package com.arcsoft.videoeditor.util;

public enum ArcKeyDef$CurStates {
    STATE_IDLE,
    STATE_TRIM,
    STATE_EDIT,
    STATE_COVER;
}
