package evmetia.sleekui;

/**
 * OnTouchBindListener interface
 */
public interface MWidget$OnTouchBindListener{
	/**
	 * Each notification calls one method with its bind. All results are ignored.
	 */
	boolean OnTouchAnimPhaseChange(MWidget$MTouchBind bind);
	boolean OnTouchAnimBegin(MWidget$MTouchBind bind);
	boolean OnTouchAnimEnd(MWidget$MTouchBind bind);
	boolean OnTouchAnimTraverse(MWidget$MTouchBind bind);
};
