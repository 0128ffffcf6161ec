/*
 * Gives each screen that extends it shared behaviour. It adds itself to AppManager's list in
 * onCreate and leaves that list in onDestroy, so the list's size tells how many screens are open,
 * which LoginActivity reads. It also offers a sign-in check that opens the login screen, toasts
 * for server and network errors, one reusable blocking progress dialog, and a confirm/cancel
 * alert.
 */
package com.prilenia.guosuda;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prilenia.guosuda.activity.LoginActivity;
import com.prilenia.guosuda.utils.AppManager;

/**
 * Base of every screen: registers it with AppManager and gives the shared helpers.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use and then reused, so show and remove calls from several requests act on
     * one dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the screen is unregistered and destroyed, so a dialog still showing
        // does not outlive its window.
        removeProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * True when somebody is signed in; otherwise opens the login screen.
     */
    public boolean checkLogin() {
        if (MyApp.getInstance().getUserInfo() == null) {
            startActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The code is not used here; only the server's message is toasted.
     */
    public void handleErrorStatus(int code, String msg) {
        showToast(msg);
    }

    public void handleError(Throwable e) {
        showToast("网络连接失败，请稍后重试");
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void removeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onConfirm).setNegativeButton("取消", null).show();
    }
}
