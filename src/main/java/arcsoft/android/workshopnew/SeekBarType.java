/*
 * Names three seek bar kinds, with no behaviour.
 */
package arcsoft.android.workshopnew;

enum SeekBarType
{
	FILTER_LONG, TOOL_SHORT, TOOL_LONG
}
