/*
 * Entity holding a file name, a size and a count.
 */
package app.io;

public class FileRecord implements Entity {
	
	public String name;
	public long size;
	public int count;
}
