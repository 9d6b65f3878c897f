/*
 * Lists the new or on-sale products of the price list, reusing the parent's recycler adapter,
 * breadcrumbs and cart-total bar. onCreate reads the list type from the arguments. onCreateView
 * builds the recycler and registers this fragment as the Cart total listener. onResume clears the
 * adapter and refills it from a fresh database query every time.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PriceListSpecialFragment extends PriceListFragment {
    private static final String TAG = "PriceListSpecial";

    public static final String ARG_PRICELIST_TYPE = "ARG_PRICELIST_TYPE";
    private Type mType;

    public static PriceListSpecialFragment newInstance(Type type) {
        final Bundle args = new Bundle();
        args.putString(ARG_PRICELIST_TYPE, type.name());

        final PriceListSpecialFragment fragment = new PriceListSpecialFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to New when the key is missing; valueOf throws on any name that is not a
            // Type constant.
            String arg = getArguments().getString(ARG_PRICELIST_TYPE, Type.New.name());

            mType = Type.valueOf(arg);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_price_list, container, false);

        StyleHelper.setBodyBackground(view);

        mBreadCrumbs = view.findViewById(R.id.price_breadcrumbs);

        // RecyclerView
        mRecyclerView = view.findViewById(R.id.list_recycler);

        // Lays out 400 extra pixels beyond the visible area, so rows just off screen are already
        // built before the list scrolls.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new PriceListFragment.PriceListRecyclerAdapter();
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);

        mCartTotalView = view.findViewById(R.id.product_cart_total);
        // The action name is stored in the view's tag for the activity's click handler; the cast
        // requires the host activity to implement View.OnClickListener.
        mCartTotalView.setTag(R.id.inforino_action_name, "ab_cart_button");
        mCartTotalView.setOnClickListener((View.OnClickListener) getActivity());

        Cart.getInstance().setOnTotalChangeListener(this);

        return view;
    }

    @Override
    public void onResume() {
        mResumed = true;

        super.onResume();

        mAdapter.clear();

        // Keeps products that belong to all addresses (AddressId 0) or to the current address and
        // are not deleted. The type then narrows them, and they are sorted by ExternalSort with
        // Title as the tie-break.
        QueryBuilder<PriceProduct> qb = Core.getInstance().getDaoSession().getPriceProductDao().queryBuilder();

        qb.whereOr(
                PriceProductDao.Properties.AddressId.eq(0L),
                PriceProductDao.Properties.AddressId.eq(Core.getInstance().getAddressId())
        ).where(PriceProductDao.Properties.Deleted.eq(false));

        switch (mType) {
            case New:
                qb.where(PriceProductDao.Properties.IsNew.eq(true));
                break;

            case Sale:
                qb.where(PriceProductDao.Properties.IsSale.eq(true));
                break;
        }
        qb.orderAsc(PriceProductDao.Properties.ExternalSort, PriceProductDao.Properties.Title);

        List<PriceProduct> productList = qb.list();

        mAdapter.addAll(productList);

        // The breadcrumb root shows the Russian label for the type, and no current item is set.
        mBreadCrumbs.setRootText((mType == Type.New) ? "Новинки" : "Распродажа");
        mBreadCrumbs.setCurrentItem(null);

        // Refreshes the total bar with the order-line count and total price, since the listener
        // reports only later changes.
        onTotalChange(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());
    }

    public enum Type {
        New, Sale
    }
}
