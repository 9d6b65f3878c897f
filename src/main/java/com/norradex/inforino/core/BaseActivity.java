/*
 * Turns every user action into a route string: the toolbar's up button, drawer items and any view
 * tagged with an action name all end up in navigate. navigate picks what the route does: a dialog
 * for the schedule event, a ModalActivity, or a screen that NavigationManager2 places in the
 * fragment container. The manager's public Title is set before a drawer navigation and cleared by
 * navigate after every route, so a title applies to one navigation only. showScreen resets the
 * toolbar, title and container margin on each move forward or back. Back stack entry names hold
 * the titles that come back into view. The activity also counts unread news and offers, and
 * forwards permission results to BaseActivityPermissionsDispatcher.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.api.dto.ButtonsDto;
import com.norradex.inforino.core.api.dto.DrawerButton;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.OfferDao;
import com.norradex.inforino.core.fragments.Home2021Fragment;

import trikita.log.Log;

/**
 * The app's main screen: a toolbar with the title and the search field, the navigation drawer and
 * the screens of the route table. Every route goes through performAction or performActionAsRoot.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private NavigationManager2 mNavigationManager;
    private DrawerLayout mDrawerLayout;
    private DrawerListAdapter mDrawerAdapter;
    private Toolbar mToolbar;
    private View mContainer;
    /**
     * The layout's own top margin, read once in onCreate; showScreen writes it back on every
     * navigation.
     */
    private int mContainerMargin;
    private EditText mSearchField;
    /**
     * Title of the current root screen; a root has no back stack entry to carry its name, so
     * onBackPressed shows this one when the last pushed screen is popped.
     */
    private String mRootTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The navigation icon goes through the same route handling as every other action; its
        // route opens the drawer.
        mToolbar.setNavigationOnClickListener(v -> performAction("ab_up_button"));
        mContainer = findViewById(R.id.fragment_container);
        // The cast needs the container to sit in a FrameLayout; any other parent layout throws
        // ClassCastException here.
        mContainerMargin = ((FrameLayout.LayoutParams) mContainer.getLayoutParams()).topMargin;
        mNavigationManager = new NavigationManager2(this, R.id.fragment_container);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerAdapter = new DrawerListAdapter(this, R.layout.list_item_drawer);
        mDrawerAdapter.setObjects(getButtons().getDrawerButtons());
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(mDrawerAdapter);
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            DrawerButton button = mDrawerAdapter.getItem(position);
            // Set before navigating so navigate uses it as the screen's title and push as the back
            // stack name; navigate resets it to null afterwards.
            mNavigationManager.Title = button.getTitle();
            performActionAsRoot(button.getTarget());
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerAdapter.refresh();
            }
        });

        mSearchField = findViewById(R.id.search_field);
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes to whatever screen is in the container at that moment; a screen
                // that doesn't implement SearchResultInterface never sees the text.
                Fragment screen = mNavigationManager.getCurrentFragment();
                if (screen instanceof SearchResultInterface) {
                    ((SearchResultInterface) screen).updateResults(s.toString());
                }
            }
        });
        // The search field shows on the screens that take its text.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Dialogs shown through this fragment manager also resume, so only the container's
                // current screen may toggle the field; with recursive set to false, child
                // fragments are never reported.
                if (f == mNavigationManager.getCurrentFragment()) {
                    mSearchField.setVisibility(Core.getInstance().getApplicationStyle().isSearchAvailable()
                            && f instanceof SearchResultInterface ? View.VISIBLE : View.GONE);
                }
            }
        }, false);

        // On recreation the fragment manager restores the screens itself, so the start route opens
        // only on a fresh launch.
        if (savedInstanceState == null) {
            performActionAsRoot("start");
        }
    }

    public void performAction(String route) {
        performAction(route, null);
    }

    /**
     * The argument's format depends on the route and is parsed in NavigationManager2.newFragment,
     * e.g. a numeric id for pricelist_item or "type/id" for event_enroll.
     */
    public void performAction(String route, String argument) {
        navigate(route, argument, false);
    }

    public void performActionAsRoot(String route) {
        navigate(route, null, true);
    }

    /**
     * The activity's own routes, the schedule event's dialog, then the ModalActivity ones, then the screens of the route table
     * in this activity. A route without a screen changes nothing.
     */
    private void navigate(String route, String argument, boolean asRoot) {
        Log.d("navigate", route, argument);
        // Read before any branch, because the last step clears Title whatever route was taken.
        String title = mNavigationManager.Title;
        // A null route throws NullPointerException here, e.g. from onClick on a view without the
        // action tag.
        if (route.equals("back")) {
            onBackPressed();
        } else if (route.equals("ab_up_button")) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else if (route.equals("service_afisha")) {
            // The schedule event's dialog reads the calendar as it opens.
            BaseActivityPermissionsDispatcher.requestCalendarPermissionResultWithPermissionCheck(this, () ->
                    ((DialogFragment) NavigationManager2.newFragment(route, argument)).show(getSupportFragmentManager(), route));
        } else if (NavigationManager2.MODAL_ROUTES.contains(route)) {
            // The fragment is built only to check that the route has a screen, then discarded;
            // ModalActivity gets the route as its intent action and the title and argument as the
            // TITLE and ARG extras.
            if (NavigationManager2.newFragment(route, argument) != null) {
                startActivity(new Intent(this, ModalActivity.class).setAction(route)
                        .putExtra("TITLE", title).putExtra("ARG", argument));
            }
        } else if (asRoot ? mNavigationManager.setRootFragment(route, argument) : mNavigationManager.push(route, argument)) {
            // Reached only when the manager accepted the route; an unknown route leaves the
            // drawer, title and screen as they were.
            mDrawerLayout.closeDrawers();
            if (asRoot) {
                mRootTitle = title;
            }
            showScreen(title);
        }
        // Cleared after every route, back and modal ones included, so a Title set for one
        // navigation never carries into the next.
        mNavigationManager.Title = null;
    }

    /**
     * Shows the toolbar with the title over the container; a screen that draws its own header
     * hides them again when it resumes.
     */
    private void showScreen(String title) {
        // Removes the translucent status bar flag so the toolbar sits below the status bar again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mToolbar.setVisibility(View.VISIBLE);
        ((FrameLayout.LayoutParams) mContainer.getLayoutParams()).topMargin = mContainerMargin;
        // The new margin takes effect only after a new layout pass.
        mContainer.requestLayout();
        // A null or empty title falls back to the app name, e.g. for a screen pushed while Title
        // was null.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // An open drawer takes the back press before any screen changes.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (count > 0) {
            // The title comes from the entry that will be on top after the pop: with entries A and
            // B (count 2), popping B shows A's name, and with one entry the root title is shown.
            // showScreen runs first so that a screen hiding the toolbar when it resumes during the
            // immediate pop still has the last word.
            showScreen(count > 1 ? manager.getBackStackEntryAt(count - 2).getName() : mRootTitle);
            mNavigationManager.back();
        } else if (!(mNavigationManager.getCurrentFragment() instanceof Home2021Fragment)) {
            // No screen lies behind a root opened from the drawer: back leads to the home screen.
            performActionAsRoot("start");
        } else {
            // Back leaves the activity only from the home root with nothing stacked.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Views given this listener carry their route in the inforino_action_name tag.
        performAction((String) v.getTag(R.id.inforino_action_name));
    }

    public NavigationManager2 getNavigationManager() {
        return mNavigationManager;
    }

    public ButtonsDto getButtons() {
        return Core.getInstance().getButtons();
    }

    public AppsInforinoService getApiService() {
        return Core.getInstance().getApiService();
    }

    /**
     * Unread news and offers; no local table keeps notifications or personal offers.
     */
    public int getUpdates(UpdateType type) {
        DaoSession session = Core.getInstance().getDaoSession();
        switch (type) {
            case News:
                // Counts rows that are neither deleted nor read; the long count is cast to int.
                return (int) session.getNewsItemDao().queryBuilder().where(NewsItemDao.Properties.Deleted.eq(false),
                        NewsItemDao.Properties.IsRead.eq(false)).count();
            case Offers:
                // Blocked offers are left out as well.
                return (int) session.getOfferDao().queryBuilder().where(OfferDao.Properties.Deleted.eq(false),
                        OfferDao.Properties.Blocked.eq(false), OfferDao.Properties.IsRead.eq(false)).count();
            default:
                // So the total in getUpdates() comes from news and offers alone.
                return 0;
        }
    }

    public int getUpdates() {
        int updates = 0;
        // Sums over every UpdateType, so a type added to the enum joins the total through the
        // switch above.
        for (UpdateType type : UpdateType.values()) {
            updates += getUpdates(type);
        }
        return updates;
    }

    public int getStatusBarHeight() {
        // The system dimension has no public constant, so it is looked up by name; getIdentifier
        // gives 0 when the platform has none, and the height is then 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void showErrorDialog(String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps every context of this activity so resources resolve in the style's locale; it
        // relies on Core.onCreate, which runs before any activity is created.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to BaseActivityPermissionsDispatcher so the request it started can
        // finish.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Each request method runs its callback at once; navigate reaches them through the
     * dispatcher's WithPermissionCheck calls.
     */
    void requestCameraPermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted();
    }

    void requestNotificationPermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted();
    }

    void requestLocationPermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted();
    }

    void requestStoragePermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted();
    }

    /**
     * The schedule event dialog from navigate's service_afisha branch opens from this callback.
     */
    void requestCalendarPermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted();
    }
}
