package evmetia.sleekui;

/**
 * A touch gesture the engine reports to a widget (MWidget.OnGestureListener); the engine fills it, the Java side
 * only passes it on.
 */
public class MGestureMessage {
}
