/*
 * Builds its view once: the title from the application style, then one row for each category not
 * marked deleted, in query order. The rows go straight into a linear layout rather than a recycled
 * list. showTitle switches that title on and off as the sheet changes state.
 */
package com.norradex.inforino.core.fragments.bottomservices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;

/**
 * The menu's categories under the service title; a tap opens the category.
 */
public class MenuBottomService extends BaseBottomService {
    private TextView mTitleView;

    public static MenuBottomService newInstance() {
        return new MenuBottomService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_service, container, false);
        mTitleView = view.findViewById(R.id.service_title);
        mTitleView.setText(Core.getInstance().getApplicationStyle().getHome2021ServiceTitle());
        LinearLayout list = view.findViewById(R.id.service_list);
        for (MenuCategory category : Core.getInstance().getDaoSession().getMenuCategoryDao().queryBuilder()
                .where(MenuCategoryDao.Properties.Deleted.eq(false)).list()) {
            // Inflated with the list as parent, so it gets the right layout params, but not
            // attached; it is added explicitly below.
            TextView item = (TextView) inflater.inflate(R.layout.list_item_menu_category, list, false);
            item.setText(category.getTitle());
            // The category id goes to the activity as a string argument of the "menu_category"
            // action.
            item.setOnClickListener(v -> ((BaseActivity) requireActivity())
                    .performAction("menu_category", String.valueOf(category.getId())));
            list.addView(item);
        }
        return view;
    }

    @Override
    public void showTitle(boolean show) {
        // Works only after onCreateView, which sets mTitleView.
        mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
