/*
 * Runs the user search screen. onCreate binds views, records the activity in a static field, sets
 * the search icon and list adapter, attaches listeners and slides the search bar in. An Enter or
 * search key starts page 0 for the trimmed keyword, pull-to-refresh repeats page 0 and load-more
 * asks for the next page, all through ApiClient.searchUsers with the list view passed in. Tapping
 * a row opens the selected friend.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.eftimoff.androidplayer.Player;
import com.eftimoff.androidplayer.actions.property.PropertyAction;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * 类描述：用户搜索页面视图
 */

public class SearchUserActivity extends BaseActivity {

	@InjectView(R.id.iv_icon) ImageView ivIcon;
	@InjectView(R.id.tv_cancel) TextView tvCancel;
	@InjectView(R.id.edt_search) EditText edtSearch;
	@InjectView(R.id.list_view) SwipyListView swipyListView;
	@InjectView(R.id.ll_search_bar) LinearLayout llSearchBar;
	private UserListAdapter adapter;
	/**
	 * Zero-based page index shared by all three search triggers. It is reset to 0 on a new search
	 * or refresh and raised by one on each load-more.
	 */
	private int searchPage = 0;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
	 * after destruction.
	 */
	private static SearchUserActivity instance = null;
	/**
	 * Kept from the last Enter press and reused by refresh and load-more, so before any search
	 * those query with an empty keyword.
	 */
	private String searchKeyword = "";

	private void setupListeners(){

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		edtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter or search triggers, so one press starts one search
				// rather than one for the down and one for the up. Returning false lets the event
				// continue to default handling.
				if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH))
						&& (event.getAction() == KeyEvent.ACTION_DOWN)){
					searchPage = 0;

					searchKeyword = edtSearch.getText().toString().trim();
					if (BasicUtils.judgeNotNull(searchKeyword)){
						LoadingDialog.getInstance(SearchUserActivity.this).showLoadingRes(R.string.msg_searching);
						// The boolean is false for a first page, here and on refresh, and true
						// only on load-more.
						ApiClient.getInstance().searchUsers(searchPage, searchKeyword, swipyListView, false);
					}else {
						ToastUtil.showShort(SearchUserActivity.this, R.string.msg_no_search_content);
					}
				}
				return false;
			}
		});

		swipyListView.setOnRefreshListener(new SwipyListView.RefreshListener(){
			@Override
			public void onRefresh(){
				searchPage = 0;
				ApiClient.getInstance().searchUsers(searchPage, searchKeyword, swipyListView, false);
			}
		});

		swipyListView.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				searchPage += 1;
				ApiClient.getInstance().searchUsers(searchPage, searchKeyword, swipyListView, true);
			}
		});

		final Context context = SearchUserActivity.this;
		swipyListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// initAdapter runs before the listeners are attached, so the adapter exists
				// whenever a row can be clicked; a null item is ignored.
				Friend friend = (Friend) adapter.getItem(position);
				if (friend != null){
					UIHelper.getInstance().onFriendSelected(context, friend);
				}
			}
		});
		swipyListView.getListView().setDivider(null);
		swipyListView.getListView().setDividerHeight(0);
		edtSearch.requestFocus();
	}

	private void initAdapter(){
		IconicFontDrawable iconicFontDrawable =
				new IconicFontDrawable(SearchUserActivity.this, StepIcon.MAGNIFYING_GLASS);
		iconicFontDrawable.setIconColor(getResources().getColor(R.color.STEP_GREY_DARK));
		ivIcon.setBackground(iconicFontDrawable);

		adapter = new UserListAdapter(SearchUserActivity.this, R.layout.item_relation_list);
		swipyListView.setAdapter(adapter);
	}

	private void playSearchBarAnimation(){
		PropertyAction.Builder builder = PropertyAction.newPropertyAction(llSearchBar);
		// The bar starts shifted up by the title height in pixels and eases back into place over
		// 500 ms.
		builder.fromTranslationY(-getResources().getDimensionPixelSize(R.dimen.title_height));
		builder.duration(500);
		builder.interpolator(new AccelerateDecelerateInterpolator());
		PropertyAction decreaseAction = builder.build();
		Player player = Player.init();
		player.animate(decreaseAction);
		player.play();
	}


	public void finish(){
		super.finish();
		// Runs after super.finish, so leaving through cancel or any other path uses the fade-out
		// transition.
		this.fadeOutTransition();
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		ButterKnife.inject(this);
		SearchUserActivity.instance = this;
		initAdapter();
		setupListeners();
		playSearchBarAnimation();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	public static SearchUserActivity getInstance() {
		return instance;
	}
}
