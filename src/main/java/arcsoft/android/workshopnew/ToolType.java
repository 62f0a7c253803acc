package arcsoft.android.workshopnew;

/**
 * Editing tools. NONE is set when entering tool mode with nothing selected.
 */
enum ToolType
{
	NONE, TEMPLATE, WARMTH, ROTATE, CURVE, VIGETTE, HIGHSHADOW, BLUR, SHARPEN
}
