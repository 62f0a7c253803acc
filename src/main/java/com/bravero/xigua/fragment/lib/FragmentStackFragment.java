/*
 * Holds one tab's pages as a stack of FragmentBase children inside a single container, with the
 * root built from the FragmentTab argument. startFragmentForResult creates a page by class name
 * from an Intent and adds it above the current one; the pop methods remove the top, hand its
 * result to the page below and resume that page. Because lower pages stay added under the new one,
 * this class calls onPause, onHidden and onResume on children itself and tells the PageNavigator
 * activity which page is shown. The tabSelected flag, set by the owner, decides whether the top
 * page resumes with this fragment.
 */
package com.bravero.xigua.fragment.lib;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.navigation.FragmentTab;
import com.bravero.xigua.navigation.PageNavigator;
import com.bravero.xigua.util.IntentRouter;

import java.util.Stack;

public class FragmentStackFragment extends Fragment implements FragmentNavigator {
	/**
	 * The bottom element is the root page and the top is the visible one; the pop methods never
	 * remove the root.
	 */
	private Stack<FragmentBase> fragmentStack;

	private boolean tabSelected;

	/**
	 * Arguments are set before the tab is stored, which works because the fragment keeps the same
	 * Bundle object.
	 */
	public static FragmentStackFragment createInstance(FragmentTab tab) {
		FragmentStackFragment fragment = new FragmentStackFragment();

		// Supply args
		Bundle args = new Bundle();
		fragment.setArguments(args);

		// Save to args
		args.putSerializable("tab", tab);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stack is rebuilt on each onCreate, so after recreation only a new root is present;
		// replace clears the container first.
		fragmentStack = new Stack<FragmentBase>();
		FragmentBase rootFragment = this.createRootFragment();
		fragmentStack.add(rootFragment);
		android.support.v4.app.FragmentManager manager = this.getChildFragmentManager();
		manager.beginTransaction()
				.replace(R.id.fragment_container, rootFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate
		View view = inflater.inflate(R.layout.fragment_fragment_stack,
				container, false);

		return view;
	}

	@Override
	public void startFragment(Intent intent) {
		startFragmentForResult(intent, 0);
	}

	/**
	 * True only when every bit of flag is set in flags.
	 */
	private boolean hasFlag(int flags, int flag) {
		return (flags & flag) == flag;
	}

	@Override
	public void startFragmentForResult(Intent intent, int requestCode) {
		// ui control
		try {
			// A missing component throws here; like any failure below (unknown class, a class that
			// isn't a FragmentBase, no public no-arg constructor), it is caught and printed, so
			// nothing is pushed.
			ComponentName componentName = intent.getComponent();
			// 如果没有调用Intent.setClass()这个方法，这里就会抛出异常
			if (componentName == null) {
				throw new IllegalArgumentException("\u8fd8\u6ca1\u6709\u8c03\u7528Intent.setClass()\u65b9\u6cd5");
			}

			String className = componentName.getClassName();
			// With FLAG_ACTIVITY_CLEAR_TOP and an instance of the class already stacked, the pages
			// above it are removed and it receives the intent instead of a new page; for example,
			// [A, B, C] with B gives [A, B]. If the class isn't stacked, a new page is created as
			// usual.
			if (hasFlag(intent.getFlags(),
					Intent.FLAG_ACTIVITY_CLEAR_TOP)
					&& popToFragment(className)) {
				FragmentBase old = fragmentStack.lastElement();
				old.onNewIntent(intent);
				return;
			}

			// The single_top extra reuses the top page only when it is of the same class.
			if (intent.getBooleanExtra("single_top", false)) {
				FragmentBase old = fragmentStack.lastElement();
				if (className.equals(old.getClass().getName())) {
					old.onNewIntent(intent);
					return;
				}
			}

			// Create
			FragmentBase fragment = (FragmentBase) Class.forName(className)
					.newInstance();
			// Kept on the page so a pop can pass it back with the result; startFragment uses 0.
			fragment.setRequestCode(requestCode);

			// Set args
			Bundle extras = intent.getExtras();
			if (extras != null) {
				fragment.setArguments(extras);
			}

			// Defaults to animated; an intent turns the slide off with has_animation set to false.
			boolean has_animation = intent.getBooleanExtra("has_animation",
					true);
			// Show
			showFragment(fragment, has_animation);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean popFragment() {
		return popFragment(false);
	}

	public boolean isStackTop(FragmentBase fragmentBase) {
		return fragmentStack != null && fragmentStack.peek() == fragmentBase;
	}

	@Override
	public boolean popFragment(boolean toHide) {
		// The root is never popped; with one page this returns false and changes nothing.
		if (fragmentStack.size() < 2) {
			return false;
		}

		// Pop
		FragmentBase fragment = fragmentStack.pop();

		// Dismiss
		removeFragment(fragment, true);

		// ui control
		fragment.onPause();
		// toHide comes from FragmentBase.finishOnSwipeBack, which reports the new top through
		// hidePage instead of showPage.
		if (toHide) {
			((PageNavigator) getActivity()).hidePage(fragmentStack.lastElement());
		} else {
			((PageNavigator) getActivity()).showPage(fragmentStack.lastElement());
		}

		// Result
		if (fragment.hasResult()) {
			// The result reaches the new top before its onResume, so onResume sees any state that
			// onFragmentResult set.
			fragmentStack
					.lastElement()
					.onFragmentResult(fragment.getRequestCode(),
							fragment.getResultCode(), fragment.getResultData());
		}
		fragmentStack.lastElement().onResume();
		return true;
	}

	@Override
	public FragmentBase getPreviousFragment() {
		// Second from the top, the page this one was pushed over; null when only the root is
		// stacked.
		if (fragmentStack.size() < 2) {
			return null;
		}
		return fragmentStack.get(fragmentStack.size() - 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go only to the top page.
		if (fragmentStack.size() > 0) {
			fragmentStack.lastElement().onActivityResult(requestCode,
					resultCode, data);
		}
	}

	public void scrollCurrentToTop() {
		if (fragmentStack.size() >= 1) {
			fragmentStack.lastElement().scrollToTop();
		}
	}

	public boolean handleBackPressed() {
		if (fragmentStack == null || fragmentStack.size() == 0
				|| fragmentStack.lastElement() == null) {
			return false;
		}
		// FragmentBase returns false by default, leaving the press to the caller.
		return fragmentStack.lastElement().onBackPressed();
	}

	private FragmentBase createRootFragment() {
		// Get tab
		FragmentTab tab = (FragmentTab) this.getArguments().getSerializable(
				"tab");

		// Instantiate fragment
		FragmentBase fragment = tab.createFragment();

		return fragment;
	}

	private void handlePushIntent(Intent intent) {
		// Opens a page from the top page, chosen by target_type; unknown types do nothing, and
		// missing extras are passed on as null.
		String target_type = intent.getStringExtra("target_type");
		String target_id = intent.getStringExtra("target_id");
		FragmentBase topFragment = fragmentStack.lastElement();
		if ("user".equals(target_type)) {
			IntentRouter.openUserProfile(topFragment, target_id);
		} else if ("detail".equals(target_type)) {
			IntentRouter.openDetail(topFragment, target_id,intent.getBooleanExtra("isDirect",false));
		} else if ("tag".equals(target_type)) {
			IntentRouter.openDiscoverTagOnly(topFragment, target_id);
		} else if ("direct_session".equals(target_type)){
            IntentRouter.openDiscoverTagDefault(topFragment, target_id);
        } else if ("message".equals(target_type)) {
			IntentRouter.openFriendTab(topFragment, "friend_tab_message");
		} else if ("event".equals(target_type)) {
            IntentRouter.openEvent(topFragment,intent.getStringExtra("event_url"));
        } else if ("discover_tag".equals(target_type)) {
            IntentRouter.openDiscoverTag(topFragment,
                intent.getStringExtra("name"), target_id,
               XGTag.TagType.fromString(intent.getStringExtra("discover_tag_type")));
        }
	}

	private void showFragment(FragmentBase fragment, boolean has_animation) {
		// UI control(hide is called before add, in case of activity show->hide)
		fragmentStack.lastElement().onPause();
		fragmentStack.lastElement().onHidden();
		// Turns off the framework fragment manager's debug logging, a static setting.
		FragmentManager.enableDebugLogging(false);
		// Show
		android.support.v4.app.FragmentManager manager = this.getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (has_animation) {
			transaction.setCustomAnimations(R.anim.slide_from_right,
					R.anim.slide_to_left);
		}
		// add rather than replace keeps the previous page and its view under the new one, which is
		// why its pause and hide are called by hand above.
		transaction.add(R.id.fragment_container, fragment).commitAllowingStateLoss();

		// Push
		fragmentStack.add(fragment);
		// ui control
		((PageNavigator)getActivity()).showPage(fragment);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses the top page only if it is resumed, so it isn't paused twice.
		if (fragmentStack != null && fragmentStack.size() >= 1) {
			if (fragmentStack.lastElement().isResumed()) {
				fragmentStack.lastElement().onPause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (fragmentStack != null && fragmentStack.size() >= 1) {
			// An unselected tab keeps its top page paused.
			if (tabSelected) {
				fragmentStack.lastElement().onResume();
			}
		}
	}

	public void handleIntent(Intent intent) {
		if (fragmentStack == null || fragmentStack.size() < 1) {
			return;
		}

		String action = intent.getAction();
		// Push intents are routed by their extras; anything else is treated as a page to start.
		if ("xigua.push".equals(action)) {
			handlePushIntent(intent);
		} else {
			startFragment(intent);
		}
	}

	public void setTabSelected(boolean tabSelected) {
		// Read by onResume and by FragmentBase's isCurrentTab and detachRootView.
		this.tabSelected = tabSelected;
	}

	private void removeFragment(FragmentBase fragment, boolean hasAnimation) {
		android.support.v4.app.FragmentManager manager = this.getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// setCustomAnimations takes enter then exit, and a removal plays the exit animation:
		// slide_out_to_right when animated, slide_to_left otherwise.
		if (hasAnimation) {
			transaction.setCustomAnimations(R.anim.slide_to_left,
					R.anim.slide_out_to_right);
		} else {
			transaction.setCustomAnimations(R.anim.slide_to_left,R.anim.slide_to_left);
		}
		transaction.remove(fragment).commitAllowingStateLoss();
	}

    private void playEnterAnimation() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }


	public boolean popToRoot() {
		// For example, [A, B, C] removes C then B and leaves A; the removed pages get no onPause.
		// At the root this returns false without calling goHome.
		if (fragmentStack.size() < 2) {
			return false;
		}

		// Pop until root
		while (fragmentStack.size() > 1) {
			FragmentBase fragment = fragmentStack.pop();
			removeFragment(fragment, true);
		}
        fragmentStack.lastElement().goHome();

		fragmentStack.lastElement().onResume();
		((PageNavigator) getActivity()).showPage(fragmentStack.lastElement());
		return true;
	}

	public boolean isTabSelected() {
		return tabSelected;
	}

	public FragmentBase getTopFragment() {
		// Null when no page is stacked.
		if (fragmentStack == null || fragmentStack.size() == 0) {
			return null;
		}
		return fragmentStack.peek();
	}

	public boolean allowHideKeyboardOnTouchEvent2() {
		// Asks the top page; true when there is none.
		if (fragmentStack != null && fragmentStack.size() >= 1) {
			return fragmentStack.lastElement().allowHideKeyboardOnTouchEvent();
		}
		return true;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		this.playEnterAnimation();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		this.playEnterAnimation();
	}

    private boolean popToFragment(String className) {
        // findFragment scans from the bottom, so with several pages of the class the lowest one is
        // kept; pages above it are removed without onPause, and the kept page gets showPage but no
        // onResume here.
        FragmentBase f = this.findFragment(className);
        if (f == null) {
            return false;
        }
        while (fragmentStack.lastElement() != f) {
            FragmentBase fragment = fragmentStack.pop();
            removeFragment(fragment,true);
        }
        ((PageNavigator) getActivity()).showPage(f);
        return true;
    }

    private FragmentBase findFragment(String className){
        for (FragmentBase f : fragmentStack) {
            if (className.equals(f.getClass().getName())) {
                return f;
            }
        }
        return null;
    }

    @Override
    public boolean popFragmentWithoutAnimation() {
        // Same steps as popFragment(false), except that the removal uses the non-animated exit.
        if (fragmentStack.size() < 2) {
            return false;
        }

        // Pop
        FragmentBase fragment = fragmentStack.pop();

        // Dismiss
        removeFragment(fragment, false);

        // ui control
        fragment.onPause();
        ((PageNavigator) getActivity()).showPage(fragmentStack.lastElement());

        // Result
        if (fragment.hasResult()) {
            fragmentStack
                    .lastElement()
                    .onFragmentResult(fragment.getRequestCode(),
                            fragment.getResultCode(), fragment.getResultData());
        }
        fragmentStack.lastElement().onResume();
        return true;
    }

}
