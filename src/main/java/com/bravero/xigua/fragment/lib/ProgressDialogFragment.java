/*
 * Supplies the progress dialog FragmentBase shows: an XGProgressLoading with the dialog style,
 * made non-cancelable so only dismiss calls close it.
 */
package com.bravero.xigua.fragment.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bravero.xigua.R;
import com.bravero.xigua.uiwidget.XGProgressLoading;

public class ProgressDialogFragment extends DialogFragment {
    private XGProgressLoading progressView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressView = new XGProgressLoading(getActivity(), R.style.dialog);
        setCancelable(false);
        return progressView;

    }


}
