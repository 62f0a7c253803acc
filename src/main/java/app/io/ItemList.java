/*
 * An ArrayList of entities that is itself an Entity, so a whole list can be passed wherever a
 * single entity is expected.
 */
package app.io;

import java.util.ArrayList;

public class ItemList<T extends Entity> extends ArrayList<T> implements Entity {
	
	public ItemList(){
		super();
	}

}
