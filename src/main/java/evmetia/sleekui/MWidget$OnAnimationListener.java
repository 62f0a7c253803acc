package evmetia.sleekui;

/**
 * Called only for animations getAnimation resolves. Unlisted states call no method.
 */
public interface MWidget$OnAnimationListener{
	void OnCancel(MAnimationBase anim);
	void OnEnd(MAnimationBase anim);
	void OnKeyFrame(MAnimationBase anim,int index);
	void OnPause(MAnimationBase anim);
	void OnResume(MAnimationBase anim);
	void OnStart(MAnimationBase anim);
}
