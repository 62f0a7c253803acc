package com.arcsoft.videoeditor.util;

/**
 * TOOLPANEL_NONE is declared first, so its ordinal is 0.
 */
public enum ArcKeyDef$ToolPanel
{
	TOOLPANEL_NONE,
	TOOLPANEL_TEST,
    TOOLPANEL_TRIM,
    TOOLPANEL_EDIT,
    TOOLPANEL_COVER,;
}
