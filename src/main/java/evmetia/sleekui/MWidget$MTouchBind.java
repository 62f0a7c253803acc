package evmetia.sleekui;

/**
 * Fields are package-private, so code outside this package can only read them.
 */
public class MWidget$MTouchBind
{
	int animID;
	int oldIndex;
	int newIndex;
	
	public int getAnimId(){
		return animID;
	}
	
	public int getOldIndex(){
		return oldIndex;
	}
	
	public int getNewIndex(){
		return newIndex;
	}
}
