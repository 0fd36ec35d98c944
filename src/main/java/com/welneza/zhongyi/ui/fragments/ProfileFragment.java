/*
 * Profile tab showing the user's avatar, name and balance, order-status shortcuts, a
 * recommended-goods grid and the technician entry. onCreateView binds the views, sends every click
 * to onClick and creates the four presenters with this fragment as their listener.
 * onActivityCreated builds the recommendation list. onResume then refreshes the header and calls
 * init, which does nothing until the inherited ready flag is set. Recommended goods come from the
 * CacheUtils cache or from HomePresenter. Technician status comes from TechnicianPresenter. Both
 * network results return through onCompleted, which applies them on the UI thread. In onClick,
 * settings and contact work without a login, while every other action sends a logged-out user to
 * LoginActivity.
 */
package com.welneza.zhongyi.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.AddHealthProfileAcitivity;
import com.welneza.zhongyi.commercial.ui.activities.AddressMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.BussinessMgrActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderListActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShoppingCartActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianJoinActivity;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.BalanceActivity;
import com.welneza.zhongyi.ui.activities.FavouriteActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.ProfileEditActivity;
import com.welneza.zhongyi.ui.activities.SettingsActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.CartPresenter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.MsgPresenter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, SimpleSuccessFailListener {

    private final static String TAG = ProfileFragment.class.getSimpleName();


    @BindView(R.id.profile_settings)
    RelativeLayout profileSettings;
    @BindView(R.id.profile_charge)
    TextView profileCharge;

    @BindView(R.id.profile_avatar)
    CircularImage profileAvatar;
    @BindView(R.id.profile_nick)
    TextView profileNick;
    @BindView(R.id.profile_money)
    TextView profileMoney;
    @BindView(R.id.profile_profit)
    LinearLayout profileProfit;
    @BindView(R.id.profile_carts)
    LinearLayout shoppingCarts;

    @BindView(R.id.order_all)
    TextView orderAll;
    @BindView(R.id.status_cancelled)
    FrameLayout statusWaitingCancelled;
    @BindView(R.id.status_waiting_payment)
    FrameLayout statusWaitingPayment;
    @BindView(R.id.status_in_service)
    FrameLayout statusInService;
    @BindView(R.id.status_waiting_service)
    FrameLayout statusWaitingService;
    @BindView(R.id.status_waiting_comment)
    FrameLayout statusWaitingComment;

    @BindView(R.id.service_recommend_grid)
    UnScrollGridView serviceRecommendGrid;
    @BindView(R.id.address_mgr)
    LinearLayout addressMgr;
    @BindView(R.id.contact_us)
    LinearLayout contactUs;
    @BindView(R.id.profile_container)
    LinearLayout profileContainer;
    @BindView(R.id.profile_favourite)
    LinearLayout favourite;
    @BindView(R.id.join_entrance)
    LinearLayout joinEntrance;

    /**
     * Backing list shared with recommendAdapter. It is filled from the CacheUtils cache in init or
     * from a presenter result in onCompleted, always followed by an adapter notify.
     */
    private List<Good> recommendObjs;
    private ProductGridAdapter recommendAdapter;
    private CartPresenter cartPresenter;
    private TechnicianPresenter technicianPresenter;
    private MsgPresenter msgPresenter;
    private HomePresenter homePresenter;
    /**
     * Stays null until a successful technician result arrives. Its applyStatus chooses both the
     * join_entrance target and the joinLabel text.
     */
    private Technician myTechnician;
    @BindView(R.id.join_label)
    TextView joinLabel;

    @BindView(R.id.health_profile)
    LinearLayout healthProfile;

    /**
     * Set once init has run with ready true; callers read it through inited().
     */
    private boolean inited = false;

    /**
     * The user id is stored in the arguments under the key "userid".
     */
    public static ProfileFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        ProfileFragment fragement = new ProfileFragment();
        fragement.setArguments(bundle);
        return fragement;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, null);

        ButterKnife.bind(this, view);
        // All clickable views share this fragment as listener; onClick tells them apart by view
        // ID.
        profileSettings.setOnClickListener(this);
        profileCharge.setOnClickListener(this);
        orderAll.setOnClickListener(this);
        statusWaitingCancelled.setOnClickListener(this);
        statusWaitingPayment.setOnClickListener(this);
        statusWaitingComment.setOnClickListener(this);
        statusInService.setOnClickListener(this);
        statusWaitingService.setOnClickListener(this);
        profileContainer.setOnClickListener(this);
        favourite.setOnClickListener(this);
        addressMgr.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        joinEntrance.setOnClickListener(this);
        healthProfile.setOnClickListener(this);
        shoppingCarts.setOnClickListener(this);

        // Presenters are created here so they exist before onResume calls init and the fetches.
        msgPresenter = new MsgPresenter(this);
        cartPresenter = new CartPresenter(this);
        technicianPresenter = new TechnicianPresenter(this);
        homePresenter = new HomePresenter(this);
        return view;
    }

    public boolean inited() {
        return inited;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter must exist before init copies the cache into them, which holds
        // because onResume follows onActivityCreated.
        recommendObjs = new ArrayList<>();
        recommendAdapter = new ProductGridAdapter(getActivity(), recommendObjs);
        serviceRecommendGrid.setAdapter(recommendAdapter);
        // Gives the profile container at the top focus, so focus does not start on a lower child
        // such as the grid.
        fixScrollerPos();
    }


    public void init() {
        // Does nothing until the inherited ready flag is set; inited stays false in that case, so
        // callers can try again later.
        if (ready) {
            refreshUserInfoWhenResume();
            // Unread count, cart status and technician record are only requested for a logged-in
            // user.
            if (InitManager.getInstance().getUser() != null) {
                msgPresenter.getUnReadCount();
                cartPresenter.getCartStatusInfo();
                fetchMyTechnician();
            }

            // A null or empty cache leads to a network request, whose result fills the grid in
            // onCompleted. Otherwise the cached goods are copied into the grid at once, with no
            // request.
            if (CacheUtils.recommend == null || CacheUtils.recommend.isEmpty()) {
                homePresenter.getRecommend();
            } else {
                recommendObjs.clear();
                recommendObjs.addAll(CacheUtils.recommend);
                recommendAdapter.notifyDataSetChanged();
            }
            fetchMyTechnician();
            inited = true;
        }
    }

    public void fetchMyTechnician() {
        // Public and callable from outside, so it checks the presenter too, which is null before
        // onCreateView.
        if (InitManager.getInstance().getUser() != null && technicianPresenter != null) {
            technicianPresenter.getMyTechnician();
        }
    }

    private void fixScrollerPos() {
        profileContainer.setFocusableInTouchMode(true);
        profileContainer.setFocusable(true);
        profileContainer.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed on every resume, so a login or logout in another screen shows up
        // when the user returns.
        refreshUserInfoWhenResume();

        init();

        // These requests are repeated on every resume for a logged-in user, so the counts and
        // technician status are refetched each time.
        if (InitManager.getInstance().getUser() != null) {
            msgPresenter.getUnReadCount();
            cartPresenter.getCartStatusInfo();
            fetchMyTechnician();
        }

    }

    /**
     * Logged in: the avatar loads through Glide and falls back to the grey shape on error. The
     * balance comes from CacheUtils.memberInfo, or shows ¥0 when no member info is cached. Logged
     * out: grey avatar and a tap-to-log-in prompt.
     */
    private void refreshUserInfoWhenResume() {
        if (InitManager.getInstance().getUser() != null) {
            Glide.with(getActivity()).load(InitManager.getInstance().getUser().avatar).error(R.drawable.shape_default_grey).into(profileAvatar);
            profileNick.setText(InitManager.getInstance().getUser().name);
            if (CacheUtils.memberInfo != null)
                profileMoney.setText("¥" + CacheUtils.memberInfo.amount);
            else
                profileMoney.setText("¥" + 0);
        } else {
            profileAvatar.setImageResource(R.drawable.shape_default_grey);
            profileNick.setText("点击登录");
        }
    }

    @Override
    public void onClick(View view) {
        // Settings and contact open without a login; every other ID goes through the login check
        // below.
        if (view.getId() == R.id.profile_settings) {

            SettingsActivity.start(getActivity());

        } else if (view.getId() == R.id.contact_us) {

            // Shows the contact dialog with a fixed service phone number.
            new DlgMgr().showContactDialog(getActivity(), "4001058000");

        } else {

            if (InitManager.getInstance().getUser() == null) {
                LoginActivity.start(getActivity(), true);
                return;
            } else {
                switch (view.getId()) {
                    // The number given to OrderListActivity picks the order filter: 0 all, 1
                    // waiting payment, 2 waiting service, 3 in service, 4 waiting comment, 5
                    // cancelled.
                    case R.id.order_all:
                        OrderListActivity.start(getActivity(), 0);
                        break;
                    case R.id.profile_container:
                        ProfileEditActivity.start(getActivity(), InitManager.getInstance().getUser(), true);
                        break;
                    case R.id.profile_charge:
                        if (InitManager.getInstance().getUser() == null) {
                            LoginActivity.start(getActivity(), true);
                        } else {
                            BalanceActivity.start(getActivity());
                        }
                        break;
                    case R.id.status_waiting_payment:
                        OrderListActivity.start(getActivity(), 1);
                        break;
                    case R.id.status_waiting_service:
                        OrderListActivity.start(getActivity(), 2);
                        break;
                    case R.id.status_in_service:
                        OrderListActivity.start(getActivity(), 3);
                        break;
                    case R.id.status_waiting_comment:
                        OrderListActivity.start(getActivity(), 4);
                        break;
                    case R.id.status_cancelled:
                        OrderListActivity.start(getActivity(), 5);
                        break;
                    case R.id.profile_carts:
                        ShoppingCartActivity.start(getActivity());
                        break;
                    case R.id.address_mgr:
                        AddressMgrActivity.start(getActivity());
                        break;
                    case R.id.join_entrance:
                        // No technician record, or status "decline", opens the join form. Status
                        // "in-review" does nothing. Any other status opens business management
                        // with the record.
                        if (myTechnician == null) {
                            TechnicianJoinActivity.start(getActivity());
                        } else {
                            if ("decline".equals(myTechnician.applyStatus)) {
                                TechnicianJoinActivity.start(getActivity());
                            } else if (!"in-review".equals(myTechnician.applyStatus)) {
                                BussinessMgrActivity.start(getActivity(), myTechnician);
                            }
                        }
                        break;
                    case R.id.health_profile:
                        AddHealthProfileAcitivity.start(getActivity());
                        break;
                    case R.id.profile_favourite:
                        FavouriteActivity.start(getActivity());
                        break;
                }
            }

        }
    }


    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Recommended-goods result: it replaces the grid contents, and a null list leaves the
            // grid empty. The null checks cover a result that arrives before onActivityCreated has
            // created the list and adapter.
            case -2147482575:
                if (success) {
                    final List<Good> goods = (List<Good>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (recommendObjs != null) recommendObjs.clear();
                                if (goods != null) recommendObjs.addAll(goods);
                                if (recommendAdapter != null) recommendAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            // Technician result: it is stored for onClick, then joinLabel shows a review-failed or
            // under-review join text for "decline" or "in-review", and technician text for any
            // other status. A failed request keeps the previous record.
            case -2147482561:
                if (success) {
                    myTechnician = (Technician) resultObj;

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label update is skipped when the view is not bound.
                                if (joinLabel != null) {
                                    if (myTechnician.applyStatus.equals("decline")) {
                                        joinLabel.setText("我要加入\n(审核失败)");
                                    } else if (myTechnician.applyStatus.equals("in-review")) {
                                        joinLabel.setText("我要加入\n(审核中)");
                                    } else {
                                        joinLabel.setText("我是技师");
                                    }
                                }
                            }
                        });
                    }

                }
                break;
            default:
                break;
        }
    }

}
