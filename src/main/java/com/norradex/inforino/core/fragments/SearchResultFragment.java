/*
 * Searches local greenDAO tables and a remote menu search endpoint for a typed query, and shows
 * all hits in one list sorted by title. updateResults runs the local queries at once and hands the
 * list to SearchAdapter. It then enqueues a Retrofit call whose MenuItem results are appended to
 * that same list when they arrive. The fragment keeps the pending call so that the next search
 * cancels it, and onCreate picks the address used for the MenuType search. Each row's image,
 * overlay, price and click action depend on its concrete type.
 */
package com.norradex.inforino.core.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PriceListEntry;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SearchResultInterface;
import com.norradex.inforino.core.Searchable;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.MenuPositionsDto;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.MenuTypeDao;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.database.SuruzBranch;
import com.norradex.inforino.core.database.SuruzGroup;
import com.norradex.inforino.core.database.SuruzGroupDao;
import com.norradex.inforino.core.database.SuruzSubGroup;
import com.norradex.inforino.core.database.SuruzSubGroupDao;
import com.norradex.inforino.core.database.SuruzTeacher;
import com.norradex.inforino.core.database.SuruzTeacherDao;
import com.norradex.inforino.core.ui.Line;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SearchResultInterface, so a host can push new query text through updateResults, ask
 * hasResults and request the translucent, toolbar-less layout through setToolbarHidden.
 */
public class SearchResultFragment extends BaseFragment implements SearchResultInterface {
    /**
     * Bundle key under which newInstance stores the initial query; onCreate reads it back into
     * mTerms.
     */
    private static final String ARG_SEARCH_TERMS = "ARG_SEARCH_TERMS";

    private String mTerms;
    private RecyclerView mListView;
    private TextView mEmptyView;
    private SearchAdapter mAdapter;
    private Dialog mDishDialog;
    private View mRootView;
    private Cart.OnTotalChangeListener mCartOnChangeListener;
    private boolean mToolbarHidden;
    /**
     * Address id used to filter MenuType rows only. It is the current address, or 0 when that
     * address has no usable menu types (see onCreate).
     */
    private long mEffectiveMenuAddress;
    /**
     * Remote search still in flight, kept so that a later updateResults can cancel it before it
     * appends stale MenuItems to a newer result list.
     */
    private Call<ApiResponse<MenuItem[]>> mSearchQuery;

    /**
     * Stores the terms in the arguments Bundle rather than a field, so the fragment framework can
     * restore them when it recreates the fragment.
     */
    public static SearchResultFragment newInstance(String terms) {
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_TERMS, terms);

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The empty-string default only applies when the key is absent. With no arguments
            // Bundle at all, mTerms stays null.
            mTerms = getArguments().getString(ARG_SEARCH_TERMS, "");
        }
        mAdapter = new SearchAdapter(new ArrayList<>());
        // Starts from the current address and falls back below. The price queries ignore this
        // field and always match the current address or 0 directly.
        mEffectiveMenuAddress = Core.getInstance().getAddressId();
        // Probes for at least one MenuType at this address that is not deleted and has positions.
        // limit(1) keeps the count cheap, because only zero versus non-zero matters.
        if (Core.getInstance().getDaoSession().getMenuTypeDao().queryBuilder().where(
                MenuTypeDao.Properties.AddressId.eq(mEffectiveMenuAddress),
                MenuTypeDao.Properties.Deleted.eq(false),
                MenuTypeDao.Properties.Positions.gt(0)).limit(1).count() == 0) {
            // No usable menu types here, so MenuType search falls back to rows stored under
            // address 0.
            mEffectiveMenuAddress = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = getContext();
        mRootView = inflater.inflate(R.layout.fragment_search, container, false);
        StyleHelper.setBodyBackground(mRootView);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        mListView = mRootView.findViewById(R.id.simple_recycler);
        mListView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
        mListView.setAdapter(mAdapter);
        // Runs the first search as soon as the views exist, because updateResults touches
        // mListView and mEmptyView and would fail before they are bound.
        updateResults(mTerms);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only takes effect if setToolbarHidden(true) was called before the fragment resumes. The
        // flag sets a translucent status bar and asks the root view to refit the system window
        // insets.
        if (mToolbarHidden) {
            getBaseActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            mRootView.requestFitSystemWindows();
            mToolbar.setVisibility(View.GONE);
            // Removes the container's top margin so content starts at the top edge once the
            // toolbar is gone.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
            params.topMargin = 0;
        }
    }

    @Override
    public void updateResults(final String query) {
        // A fresh list on every call, so setObjects' identity check never skips it. The adapter
        // then owns this list and later sorts and appends to it.
        List<Searchable> objects = new ArrayList<>();

        // Cancel first, including the short-query path below, so a slow earlier response cannot
        // add results to an empty or newer list.
        if (mSearchQuery != null) {
            mSearchQuery.cancel();
        }
        // Queries of zero or one character clear the list and show the empty view without touching
        // the database or the network.
        if (query.length() < 2) {
            mAdapter.setObjects(objects);
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Splits on single spaces, so runs of spaces produce empty tokens. Each loop below skips
        // those with TextUtils.isEmpty.
        String[] tokens = query.split(" ");

        // PriceCategory
        QueryBuilder<PriceCategory> queryBuilder;
        List<WhereCondition> extraConditions = new ArrayList<>();
        WhereCondition where = null;
        // Turns each token into a LIKE condition on the upper-cased Searchable column. The first
        // becomes where and the rest go to extraConditions, because greenDAO's where takes one
        // condition plus varargs. For "red  tea" this yields LIKE '%RED%' and LIKE '%TEA%', and
        // the empty middle token is dropped.
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                if (where == null) {
                    where = PriceCategoryDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                } else {
                    extraConditions.add(PriceCategoryDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                }
            }
        }

        // where stays null when every token was empty, for example the query "  ", and then no
        // price categories are searched.
        if (where != null) {
            queryBuilder = Core.getInstance().getDaoSession().getPriceCategoryDao().queryBuilder()
                    .whereOr(PriceCategoryDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                            PriceCategoryDao.Properties.AddressId.eq(0))
                    .where(PriceCategoryDao.Properties.Deleted.eq(false));
            if (extraConditions.size() > 0) {
                // greenDAO ANDs all conditions passed to where, so a row must contain every token
                // somewhere in Searchable, in any order.
                queryBuilder.where(where, extraConditions.toArray(new WhereCondition[extraConditions.size()]));
            } else {
                queryBuilder.where(where);
            }
            List<PriceCategory> list = queryBuilder.list();
            objects.addAll(list);
        }


        // PriceProduct
        List<WhereCondition> extraConditionsProduct = new ArrayList<>();
        WhereCondition whereProduct = null;
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                if (whereProduct == null) {
                    whereProduct = PriceProductDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                } else {
                    extraConditionsProduct.add(PriceProductDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                }
            }
        }
        // Same token matching as for price categories, also limited to the current address or
        // address 0 and to rows that are not deleted.
        if (whereProduct != null) {
            QueryBuilder<PriceProduct> queryBuilderProduct = Core.getInstance().getDaoSession().getPriceProductDao().queryBuilder()
                    .whereOr(PriceProductDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                            PriceProductDao.Properties.AddressId.eq(0))
                    .where(PriceProductDao.Properties.Deleted.eq(false));
            if (extraConditionsProduct.size() > 0) {
                queryBuilderProduct.where(whereProduct, extraConditionsProduct.toArray(new WhereCondition[extraConditionsProduct.size()]));
            } else {
                queryBuilderProduct.where(whereProduct);
            }
            List<PriceProduct> listProducts = queryBuilderProduct.list();
            objects.addAll(listProducts);
        }

        // MenuCategory
        List<WhereCondition> extraConditionsMenuCat = new ArrayList<>();
        WhereCondition whereMenuCat = null;
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                if (whereMenuCat == null) {
                    whereMenuCat = MenuCategoryDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                } else {
                    extraConditionsMenuCat.add(MenuCategoryDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                }
            }
        }
        if (whereMenuCat != null) {
            // Menu categories have no address filter here. They exclude CategoryType 10, deleted
            // rows and rows with no positions.
            QueryBuilder<MenuCategory> queryBuilderMenuCat = Core.getInstance().getDaoSession().getMenuCategoryDao().queryBuilder()
                    .where(MenuCategoryDao.Properties.CategoryType.notEq(10))
                    .where(MenuCategoryDao.Properties.Deleted.eq(false))
                    .where(MenuCategoryDao.Properties.Positions.gt(0));
            if (extraConditionsMenuCat.size() > 0) {
                queryBuilderMenuCat.where(whereMenuCat, extraConditionsMenuCat.toArray(new WhereCondition[extraConditionsMenuCat.size()]));
            } else {
                queryBuilderMenuCat.where(whereMenuCat);
            }
            List<MenuCategory> listMenuCat = queryBuilderMenuCat.list();
            objects.addAll(listMenuCat);
        }

        // MenuType
        List<WhereCondition> extraConditionsMenu = new ArrayList<>();
        WhereCondition whereMenu = null;
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                if (whereMenu == null) {
                    whereMenu = MenuTypeDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                } else {
                    extraConditionsMenu.add(MenuTypeDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                }
            }
        }
        if (whereMenu != null) {
            // Uses mEffectiveMenuAddress from onCreate, and also requires visible, non-deleted
            // types that have positions.
            QueryBuilder<MenuType> queryBuilderMenuType = Core.getInstance().getDaoSession().getMenuTypeDao().queryBuilder()
                    .where(MenuTypeDao.Properties.AddressId.eq(mEffectiveMenuAddress))
                    .where(MenuTypeDao.Properties.Positions.gt(0))
                    .where(MenuTypeDao.Properties.Visible.eq(true))
                    .where(MenuTypeDao.Properties.Deleted.eq(false));
            if (extraConditionsMenu.size() > 0) {
                queryBuilderMenuType.where(whereMenu, extraConditionsMenu.toArray(new WhereCondition[extraConditionsMenu.size()]));
            } else {
                queryBuilderMenuType.where(whereMenu);
            }
            List<MenuType> listMenu = queryBuilderMenuType.list();
            for (MenuType item : listMenu) {
                // The parent category's deleted flag can't be expressed in this single-table
                // query, so rows are filtered in memory after loading. This loads each type's
                // category.
                if (item.getCategory().getDeleted()) continue;
                objects.add(item);
            }
        }

        // SuruzTeacher
        List<WhereCondition> extraConditionsTeacher = new ArrayList<>();
        WhereCondition whereTeacher = null;
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                if (whereTeacher == null) {
                    whereTeacher = SuruzTeacherDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                } else {
                    extraConditionsTeacher.add(SuruzTeacherDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                }
            }
        }
        if (whereTeacher !=null ) {
            // Teachers are matched on the token conditions alone, with no address, deleted or
            // visibility filter.
            QueryBuilder<SuruzTeacher> queryBuilderTeacher = Core.getInstance().getDaoSession().getSuruzTeacherDao().queryBuilder();
            if (extraConditionsTeacher.size() > 0) {
                queryBuilderTeacher.where(whereTeacher, extraConditionsTeacher.toArray(new WhereCondition[extraConditionsTeacher.size()]));
            } else {
                queryBuilderTeacher.where(whereTeacher);
            }
            List<SuruzTeacher> listTeacher = queryBuilderTeacher.list();
            objects.addAll(listTeacher);
        }

        // SuruzGroup + SuruzSubGroup
        List<WhereCondition> extraConditionsGroup = new ArrayList<>();
        WhereCondition whereGroup = null;
        // The group search switches on whether any subgroups exist. With none, top-level groups
        // are searched. Otherwise only subgroups are searched, so groups never appear in that
        // case.
        long subGroupsCount = Core.getInstance().getDaoSession().getSuruzSubGroupDao().queryBuilder().count();
        if (subGroupsCount == 0) {
            for (String token : tokens) {
                if (!TextUtils.isEmpty(token)) {
                    if (whereGroup == null) {
                        whereGroup = SuruzGroupDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                    } else {
                        extraConditionsGroup.add(SuruzGroupDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                    }
                }
            }
            if (whereGroup !=null ) {
                QueryBuilder<SuruzGroup> queryBuilderGroup = Core.getInstance().getDaoSession().getSuruzGroupDao().queryBuilder();
                if (extraConditionsGroup.size() > 0) {
                    queryBuilderGroup.where(whereGroup, extraConditionsGroup.toArray(new WhereCondition[extraConditionsGroup.size()]));
                } else {
                    queryBuilderGroup.where(whereGroup);
                }
                List<SuruzGroup> listGroup = queryBuilderGroup.list();
                objects.addAll(listGroup);
            }
        } else {
            // whereGroup and extraConditionsGroup are shared by both branches, but only one branch
            // runs, so they are never mixed.
            for (String token : tokens) {
                if (!TextUtils.isEmpty(token)) {
                    if (whereGroup == null) {
                        whereGroup = SuruzSubGroupDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase()));
                    } else {
                        extraConditionsGroup.add(SuruzSubGroupDao.Properties.Searchable.like(String.format("%%%s%%", token.toUpperCase())));
                    }
                }
            }
            if (whereGroup !=null ) {
                QueryBuilder<SuruzSubGroup> queryBuilderGroup = Core.getInstance().getDaoSession().getSuruzSubGroupDao().queryBuilder();
                if (extraConditionsGroup.size() > 0) {
                    queryBuilderGroup.where(whereGroup, extraConditionsGroup.toArray(new WhereCondition[extraConditionsGroup.size()]));
                } else {
                    queryBuilderGroup.where(whereGroup);
                }
                List<SuruzSubGroup> listGroup = queryBuilderGroup.list();
                objects.addAll(listGroup);
            }
        }

        // Publishes the local hits right away, sorted, and toggles the empty view. Remote hits are
        // merged in later by addObjects.
        mAdapter.setObjects(objects);

        // The remote search receives the raw query string, not the tokens, so it runs even when
        // every local query was skipped because all tokens were empty.
        mSearchQuery = Core.getInstance().getApiService().searchMenu(Core.getInstance().getInforinoAppsId(), 8, query);
        mSearchQuery.enqueue(new Callback<ApiResponse<MenuItem[]>>() {
            @Override
            public void onResponse(Call<ApiResponse<MenuItem[]>> call, Response<ApiResponse<MenuItem[]>> response) {
                // A missing body, such as an HTTP error, leaves only the local results. Failures,
                // including the cancellation above, are ignored.
                if (response.body() == null) {
                    return;
                }
                MenuItem[] items = response.body().getPayload(MenuItem[].class);
                // Appends to whatever list the adapter holds at that moment, which is the one set
                // by the updateResults call that started this request, unless it was cancelled
                // first.
                mAdapter.addObjects(items);
            }

            @Override
            public void onFailure(Call<ApiResponse<MenuItem[]>> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean hasResults() {
        // Counts everything the adapter holds at call time, so the answer can grow once the remote
        // results arrive.
        return mAdapter.getItemCount() > 0;
    }

    @Override
    public void setToolbarHidden(boolean hidden) {
        // Only stored here; onResume applies it, so it has to be set before the fragment resumes.
        mToolbarHidden = hidden;
    }

    /**
     * Backed by one mutable list of mixed Searchable types. Every update sorts by title and syncs
     * the visibility of the list and the empty view before notifying.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
        List<Searchable> mObjects;

        public SearchAdapter(List<Searchable> objects) {
            mObjects = objects;
        }

        public void setObjects(List<Searchable> objects) {
            // Reference check only: passing the list already held does nothing, not even a re-sort
            // or refresh.
            if (objects == mObjects) return;
            mObjects = objects;

            // Sorts the caller's list in place with String.compareTo, which is case-sensitive. For
            // example "Zebra" sorts before "apple".
            Collections.sort(objects, (o1, o2) -> o1.getTitle().compareTo(o2.getTitle()));

            // An empty list hides the RecyclerView and shows the empty text; any items do the
            // opposite.
            mListView.setVisibility(mObjects.size() == 0 ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(mObjects.size() == 0 ? View.VISIBLE : View.GONE);

            notifyDataSetChanged();
        }

        public void addObjects(MenuItem[] items) {
            if (items == null) return;
            // Mutates the list first given to setObjects, so remote items join the same sorted
            // collection as the local ones.
            mObjects.addAll(Arrays.asList(items));

            Collections.sort(mObjects, (o1, o2) -> o1.getTitle().compareTo(o2.getTitle()));

            mListView.setVisibility(mObjects.size() == 0 ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(mObjects.size() == 0 ? View.VISIBLE : View.GONE);

            notifyDataSetChanged();
        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_price, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, int position) {
            final Searchable item = mObjects.get(position);

            // Rows are recycled, so visibility is reset here before the teacher and group branches
            // below hide it again.
            holder.imageLayout.setVisibility(View.VISIBLE);

            // Set image
            if (item instanceof PriceListEntry) {
                PriceListEntry pli = (PriceListEntry) item;

                // Price entries without images show the gallery placeholder. Otherwise the first
                // image is requested at the list image size in pixels.
                if (pli.getImages().size() == 0) {
                    holder.image.setImageResource(R.drawable.placeholder_gallery);
                } else {
                    PhotoEntry photo = pli.getImages().get(0);
                    int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);
                    Core.getPicasso()
                            .load(Utils.getResizedImageUrl(photo.getId(), size))
                            .placeholder(R.drawable.placeholder_gallery)
                            .into(holder.image);
                }
            } else if (item instanceof MenuCategory) {
                String url = null;

                // Image source for menu categories, tried in order: a resized image id URL at size
                // 200 when the app style enables category photos, then the stored image URL, then
                // the first image MenuFragment finds in the category. The first non-empty value
                // wins.
                if (Core.getInstance().getApplicationStyle().usePhotosFromMenuCats()) {
                    url = Utils.getResizedImageUrl(((MenuCategory) item).getImageId(), 200);
                }

                if (TextUtils.isEmpty(url)) {
                    url = ((MenuCategory) item).getImageUrl();
                }

                if (TextUtils.isEmpty(url)) {
                    url = MenuFragment.findFirstImage((MenuCategory) item);
                }
                // Without any URL the gallery placeholder is set directly; with a URL, loading and
                // failure both show the wide placeholder.
                if (TextUtils.isEmpty(url)) {
                    holder.image.setImageResource(R.drawable.placeholder_gallery);
                } else {
                    Core.getPicasso()
                            .load(url)
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.image);
                }
            } else if (item instanceof MenuType) {
                String url = null;

                // Same fallback order as for menu categories, using the type's image id, then its
                // image field, then the first image found under the type.
                if (Core.getInstance().getApplicationStyle().usePhotosFromMenuCats()) {
                    url = Utils.getResizedImageUrl(((MenuType) item).getImageId(), 200);
                }

                if (TextUtils.isEmpty(url)) {
                    url = ((MenuType) item).getImage();
                }

                if (TextUtils.isEmpty(url)) {
                    url = MenuFragment.findFirstImage((MenuType) item);
                }
                if (TextUtils.isEmpty(url)) {
                    holder.image.setImageResource(R.drawable.placeholder_gallery);
                } else {
                    Core.getPicasso()
                            .load(url)
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.image);
                }
            } else if (item instanceof MenuItem) {
                MenuItem mi = (MenuItem) item;
                // Remote menu items try their own image URL, then PurchasableHelper's image.
                // Picasso is called even if both are empty, and the error drawable then covers it.
                String url = mi.getImageUrl();
                if (TextUtils.isEmpty(url)) {
                    url = PurchasableHelper.from(mi).getImage();
                }

                Core.getPicasso()
                        .load(url)
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(holder.image);
            } else if (item instanceof SuruzTeacher) {
                // Teacher, group and subgroup rows have no image area at all.
                holder.imageLayout.setVisibility(View.GONE);
            } else if (item instanceof SuruzSubGroup || item instanceof SuruzGroup) {
                holder.imageLayout.setVisibility(View.GONE);
            }

            // Set overlay
            holder.price.setTextColor(Core.getInstance().getApplicationStyle().getColor2());

            // Only price products show article, price and an overlay badge. Every other type hides
            // the first two and clears the overlay, because recycled holders may still show them.
            if (item instanceof PriceProduct) {
                PriceProduct p = (PriceProduct) item;
                // A non-empty overlay string takes priority over the new flag. Only two exact
                // strings map to drawables, and any other text clears the badge even if the
                // product is new.
                if (!TextUtils.isEmpty(p.getOverlay())) {
                    if (p.getOverlay().equals("Только в Москве")) {
                    holder.overlay.setImageResource(R.drawable.overlay_only_in_moscow);
                    } else if (p.getOverlay().equals("Только в Сочи")) {
                    holder.overlay.setImageResource(R.drawable.overlay_only_in_sochi);
                    } else {
                    holder.overlay.setImageResource(0);
                    }
                } else if (p.getIsNew()) {
                    holder.overlay.setImageResource(R.drawable.overlay_new);
                } else {
                    holder.overlay.setImageResource(0);
                }

                holder.article.setVisibility(View.VISIBLE);
                holder.article.setText(p.getArticle());

                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(StyleHelper.getFormattedPrice(p.getPrice()));
            } else {
                holder.article.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
                holder.overlay.setImageResource(0);
            }

            // Set for every row first; group rows then overwrite it below with a branch prefix.
            holder.title.setText(item.getTitle());

            if (item instanceof SuruzGroup) {
                SuruzGroup g = (SuruzGroup) item;
                StringBuilder sb = new StringBuilder();
                // The branch is loaded before the id check, but the prefix is used only when the
                // id is positive and the row exists. For branch "North" and group "A1" the title
                // becomes "North / A1".
                SuruzBranch branch = Core.getInstance().getDaoSession().getSuruzBranchDao().load(g.getBranchId());
                if (g.getBranchId() > 0 && branch != null) {
                    sb.append(branch.getTitle()).append(" / ");
                }
                sb.append(item.getTitle());
                holder.title.setText(sb);
            }

            // The separator is always hidden in search rows.
            holder.line.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resolved at click time with requireActivity, which throws if the fragment is
                    // detached. The action name passed to performAction depends on the item's
                    // type, and the item id is passed as a string.
                    BaseActivity activity = (BaseActivity) requireActivity();
                    if (item instanceof PriceCategory) {
                        activity.performAction("pricelist", item.getId().toString());
                    } else if (item instanceof PriceProduct) {
                        activity.performAction("pricelist_item", item.getId().toString());
                    } else if (item instanceof MenuCategory) {
                        activity.performAction("menu_category", item.getId().toString());
                    } else if (item instanceof MenuType) {
                        activity.performAction("menu_type", item.getId().toString());
                    } else if (item instanceof MenuItem) {
                        // Remote menu items may have no positions stored locally yet, so positions
                        // are fetched first. The detail screen opens only after DatabaseHelper has
                        // stored them.
                        Core.getInstance().getApiService().getMenuPositions(Core.getInstance().getInforinoAppsId(), 8, item.getId().toString()).enqueue(new Callback<ApiResponse<MenuPositionsDto>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<MenuPositionsDto>> call, Response<ApiResponse<MenuPositionsDto>> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                MenuPositionsDto positions = response.body().getPayload(MenuPositionsDto.class);
                                // The action runs from the update's completion callback, not
                                // straight after the call, so the detail screen can read the new
                                // positions.
                                DatabaseHelper.updateMenuPositions(positions,
                                        o -> activity.performAction("menu_detail", item.getId().toString()));
                            }
                            @Override
                            public void onFailure(Call<ApiResponse<MenuPositionsDto>> call, Throwable t) {
                                // Failures are only reported to Crashlytics; the user gets no
                                // navigation and no message.
                                FirebaseCrashlytics.getInstance().recordException(t);
                            }
                        });
                    } else if (item instanceof SuruzTeacher){
                        activity.performAction("suruz_schedule_teacher", item.getId().toString());
                    } else if (item instanceof SuruzSubGroup || item instanceof SuruzGroup){
                        activity.performAction("schedule_school_group", item.getId().toString());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        /**
         * Caches the row's child views once per inflated item_price layout, so binding avoids
         * repeated findViewById calls.
         */
        public class SearchViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView article;
            TextView price;
            ImageView overlay;
            TextView title;
            Line line;
            View imageLayout;

            public SearchViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.price_item_image);
                article = itemView.findViewById(R.id.price_item_article);
                price = itemView.findViewById(R.id.price_item_price);
                overlay = itemView.findViewById(R.id.price_item_image_overlay);
                title = itemView.findViewById(R.id.price_item_title);
                line = itemView.findViewById(R.id.separator);
                imageLayout = itemView.findViewById(R.id.image_layout);
            }
        }
    }
}
