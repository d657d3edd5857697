/*
 * Base class for screens that hold the application object, a context, a shared progress dialog and
 * toast helpers. onCreate registers each screen with ExitApplication and onDestroy removes it. A
 * subclass must call setContentView after super.onCreate, because initViews and initData run
 * inside that call and may need app.
 */
package com.jr.jrshop.ui.comm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.jr.jrshop.R;
import com.jr.jrshop.app.ExitApplication;
import com.jr.jrshop.app.HiApplication;

/**
 * Base of the app's screens: setContentView(int) runs initViews() then initData().
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected HiApplication app;
    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (HiApplication) getApplication();
        mContext = this;
        // Paired with the removal in onDestroy, so ExitApplication holds only screens that are
        // still alive.
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ExitApplication.getInstance().removeActivity(this);
        // The dialog is dismissed before the activity goes away, so it is not left attached to a
        // destroyed window.
        closeProgressDlg();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * An empty handler, so subclasses can register this as a click listener and override only what
     * they need.
     */
    @Override
    public void onClick(View v) {
    }

    protected void showProgressDlg() {
        // Built once and reused. It cannot be cancelled, so it stays up until closeProgressDlg is
        // called.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.dialog_title_waitting);
            progressDialog.setMessage(getString(R.string.dialog_content_waitting));
            progressDialog.setCancelable(false);
        }
        // Calling this twice shows a single dialog.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    protected void closeProgressDlg() {
        // This is a no-op when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
