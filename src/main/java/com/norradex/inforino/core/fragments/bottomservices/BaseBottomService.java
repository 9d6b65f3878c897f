package com.norradex.inforino.core.fragments.bottomservices;

import androidx.fragment.app.Fragment;

/**
 * A service shown in the home screen's bottom sheet. Its own title shows while the sheet is
 * collapsed; the home header shows it when expanded.
 */
public abstract class BaseBottomService extends Fragment {

    public abstract void showTitle(boolean show);
}
