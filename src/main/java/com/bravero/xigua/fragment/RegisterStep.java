/*
 * Static helpers the register callbacks share to move to the next step and to close the loading
 * dialog.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;

/**
 * The register steps stand one at a time in their activity's fragment_container; the next step
 * replaces the current one, and Back returns to it.
 */
final class RegisterStep {
    private RegisterStep() {
    }

    static void next(Fragment current, Fragment next) {
        FragmentActivity activity = current.getActivity();
        // Once the fragment is detached there is no activity, and the step change is dropped.
        if (activity == null) {
            return;
        }
        // commitAllowingStateLoss lets a reply that arrives after the activity saved its state
        // still switch steps, but that change is then not saved.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, next)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    static void dismissLoading(Fragment current) {
        // The activity must be a BaseActivity, or the cast throws.
        if (current.getActivity() != null) {
            ((BaseActivity) current.getActivity()).dismissLoading();
        }
    }
}
