package com.prilenia.guosuda;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the tabs: act is the hosting activity, mView the tab's view once inflated.
 */
public class BaseFragment extends Fragment {
    protected View mView;
    protected LayoutInflater mInflater;
    protected BaseActivity act;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(act, cls));
    }
}
