package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.R;

/**
 * A screen of the app. mToolbar and mContainer are the host's toolbar and fragment container, for
 * screens that draw their own header.
 */
public class BaseFragment extends Fragment {
    protected View mToolbar;
    protected View mContainer;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToolbar = requireActivity().findViewById(R.id.toolbar);
        mContainer = requireActivity().findViewById(R.id.fragment_container);
    }
}
