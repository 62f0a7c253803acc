/*
 * A MediaItem subtype that adds no fields, so it carries only the inherited media data.
 */
package app.cloud;

public class GraffitoItem extends MediaItem {
	public GraffitoItem() {};
}
