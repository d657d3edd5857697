/*
 * Common base of the main screen's fragments. onAttach keeps the host context and the application
 * object, which the toast and tab code use, and a single progress dialog is built on first use and
 * reused after that.
 */
package com.jr.jrshop.ui.comm;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;

/**
 * Base of the main screen's tabs; MainActivity calls onShow() when it shows a tab again.
 */
public class BaseFragMent extends Fragment {

    protected HiApplication app;
    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Both fields are null until the fragment is attached; onAttach runs before onCreate, so
        // later lifecycle methods can use them.
        app = (HiApplication) context.getApplicationContext();
    }

    public void onShow() {
    }

    protected void showProgressDlg() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.dialog_title_waitting);
            progressDialog.setMessage(getString(R.string.dialog_content_waitting));
            // Not cancelable, so the dialog stays up until closeProgressDlg is called.
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    protected void closeProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    protected void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
