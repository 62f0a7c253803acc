/*
 * Class with only a no-argument constructor and no state.
 */
package app.io;

public class Holder {

	public Holder(){}
}
