/*
 * Marker interface with no methods. TaskConfig holds a listener of this type, and the download,
 * progress and task listeners extend it.
 */
package app.io;

public interface BaseListener {
}
