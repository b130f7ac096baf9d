/*
 * Shows an event's expenses under currency summary rows, on one of two tabs: a list tab ordered by
 * step, time or category, and a category tab of per-currency totals. onCreate loads the event, and
 * setupViews then builds the buttons and adapter. Every reload goes through loadExpenses or
 * loadExpensesForCurrency, which clear the adapter, rebuild the summary rows through
 * ExpenseService, and let displayExpenses append rows in the chosen mode. Sort codes are 0 for
 * step, 1 for time, 2 for category list and 3 for category totals. A static instance lets the
 * editor screens refresh this list or open a new editor through it.
 */
package com.belnerel.steps.activity.expense;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.transientObject.SummaryExpense;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.ExpenseService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionListView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.kanak.emptylayout.EmptyLayout;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseSummaryActivity extends BaseFragmentActivity {

	@InjectView(R.id.ll_create_expense)
	LinearLayout llCreateExpense;

	@InjectView(R.id.list_view)
	PinnedSectionListView listView;
	@InjectView(R.id.tv_expense)
	TextView tvLeftTab;
	@InjectView(R.id.tv_kinds)
	TextView tvRightTab;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.iv_back)
	ImageView ivBack;
	@InjectView(R.id.ll_order)
	LinearLayout llOrder;
	@InjectView(R.id.iv_order)
	ImageView ivOrder;
	@InjectView(R.id.iv_add)
	ImageView ivAdd;
	@InjectView(R.id.ll_container)
	RelativeLayout llContainer;

	private EmptyLayout emptyLayout;
	private ExpenseSummaryAdapter adapter;
	private List<Expense> expenses;
	private Event event;
	private boolean eventEditable;
	/**
	 * Last list-tab order (0, 1 or 2); displayExpenses never stores 3 here.
	 */
	private int sortMode;
	/**
	 * Index i holds the label for sort code i, so the sort dialog's position is passed on
	 * unchanged.
	 */
	private String[] sortLabels = new String[3];
	/**
	 * 0 when the screen was not opened for a step; it picks the first order and whether
	 * scrollToStep scrolls.
	 */
	private long stepId = 0;
	/**
	 * True on the right tab; it changes how taps on summary rows are handled.
	 */
	private boolean byCategory = false;
	private static ExpenseSummaryActivity instance;

	public static ExpenseSummaryActivity getInstance() {
		return instance;
	}

	/**
	 * Reads eventEditable, so setupViews must set it before calling this method.
	 */
	private void setupList() {
		adapter = new ExpenseSummaryAdapter(this, R.layout.item_summay_expense, stepId);
		listView.setAdapter(adapter);
		
		emptyLayout = new EmptyLayout(this, listView);
		emptyLayout.setEmptyViewRes(R.layout.viewstub_expense_empty_view);
		LinearLayout llEmptyView = (LinearLayout) emptyLayout.getEmptyView();
		if (llEmptyView != null) {
			TextView tvAddExpenseTip = (TextView) llEmptyView.findViewById(R.id.tv_add_expense_tip);
			// The add-expense tip is hidden when the event cannot take new expenses.
			if (tvAddExpenseTip!=null&&!eventEditable) {
				tvAddExpenseTip.setVisibility(View.GONE);
			}
		}
		
		listView.setShadowVisible(false);
		final ExpenseSummaryActivity activity = this;
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				SummaryExpense item = (SummaryExpense) parent.getAdapter().getItem(position);
				// Only type 0 rows react. A currency summary row toggles the currency filter; an
				// expense row opens the editor unless the event is "Temp" or an editor is already
				// open.
				if (item != null && item.type == 0) {
					if (item.isCrrencySummary) {
						handleItemClick(item, position);
					} else {
						if (event != null && "Temp".equals(event.getRowStatus())) {
							return;
						}
						// Stops a second editor from stacking on top of one that is still alive.
						if (ExpenseEditInEventActivity.getInstance()!=null) {
							return;
						}
						Intent intent = new Intent(activity, ExpenseEditInEventActivity.class);
						intent.putExtra("expense_id", item.expense.getId());
						startActivity(intent);
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// "Temp" events are read-only; returning true still consumes the long press.
				if (event != null && "Temp".equals(event.getRowStatus())) {
					return true;
				}
				final SummaryExpense item = (SummaryExpense) parent.getAdapter().getItem(position);
				if (item != null && item.type == 0) {
					if (!item.isCrrencySummary) {
						// Nothing is deleted until the snackbar action is tapped; the list then
						// reloads in the last list order.
						UIHelper.getInstance().showSnackbar(activity, getString(R.string.confirm_delete_expense), new ActionClickListener() {
							@Override
							public void onActionClicked(Snackbar snackbar) {
								ExpenseService.getInstance().removeExpense(item.expense, true);
								refreshExpenses();
							}
						});
					}
				}
				return true;
			}
		});
		// First load is by time when there is no step, and by step when a step id was given.
		if (stepId == 0) {
			loadExpenses(1);
		} else {
			loadExpenses(0);
		}

	}

	private void initSortLabels() {
		sortLabels[0] = getString(R.string.expense_order_by_step);
		sortLabels[1] = getString(R.string.expense_order_by_time);
		sortLabels[2] = getString(R.string.expense_order_by_category);
	}

	private void setupButtons() {
		IconicFontDrawable drawable = new IconicFontDrawable(this, StepIcon.CANCEL);
		drawable.setIconColor(getResources().getColor(R.color.white));
		ivBack.setBackground(drawable);

		drawable = new IconicFontDrawable(this, StepIcon.SORT_ARRAY_DOWN);
		drawable.setIconColor(getResources().getColor(R.color.white));
		ivOrder.setBackground(drawable);

		drawable = new IconicFontDrawable(this, StepIcon.PLUS);
		drawable.setIconColor(getResources().getColor(R.color.white));
		ivAdd.setBackground(drawable);

		tvLeftTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLeftTab();
			}
		});

		tvRightTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRightTab();
			}
		});

		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		llOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog();
			}
		});
	}

	private void setupViews() {
		// A missing event, a null row status or "Temp" hides the create button and leaves
		// eventEditable false.
		if (this.event == null || this.event.getRowStatus() == null || (this.event.getRowStatus().equals("Temp"))) {
			llCreateExpense.setVisibility(View.GONE);
		} else {
			eventEditable = true;
			llCreateExpense.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Users who are not paid are sent to the paid flow instead of the editor.
					if (!CommonMethod.isPaidUser()) {
						UIHelper.getInstance().startPaid(ExpenseSummaryActivity.this);
			    		return;
					}
					AVAnalytics.onEvent(ExpenseSummaryActivity.this, "Bar_Button_Actions", "New_Expense");
					loadWindowAnimations();
				}
			});
		}

		setupButtons();
		setupList();
	}

	private void showSortDialog() {
		final ActionSheetDialog dialog = new ActionSheetDialog(this, sortLabels, null);
		dialog.title(getString(R.string.choose_expense_order)).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				AVAnalytics.onEvent(ExpenseSummaryActivity.this, "Bar_Button_Actions", "Sort_Expenses");
				loadExpenses(position);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returning to the list tab restores the stored sortMode and shows the order button again.
	 */
	private void selectLeftTab() {
		byCategory = false;
		tvLeftTab.setBackgroundResource(R.drawable.expense_tab_left_white);
		tvLeftTab.setTextColor(getResources().getColor(R.color.black));
		tvRightTab.setBackgroundResource(R.drawable.expense_tab_right);
		tvRightTab.setTextColor(getResources().getColor(R.color.white));
		llOrder.setVisibility(View.VISIBLE);

		loadExpenses(sortMode);
	}

	private void selectRightTab() {
		byCategory = true;
		tvRightTab.setBackgroundResource(R.drawable.expense_tab_right_white);
		tvRightTab.setTextColor(getResources().getColor(R.color.black));
		tvLeftTab.setBackgroundResource(R.drawable.expense_tab_left);
		tvLeftTab.setTextColor(getResources().getColor(R.color.white));
		// INVISIBLE rather than GONE keeps the button's space in the header.
		llOrder.setVisibility(View.INVISIBLE);

		loadExpenses(3);
	}

	private void scrollToStep() {
		// Scrolls only when a step id was given and the adapter's highlight index lies between 1
		// and count minus 1.
		int index = adapter.getHighlightPosition();
		if (stepId != 0 && index > 0) {
			if (index < adapter.getCount()) {
				listView.setSelection(adapter.getHighlightPosition());
			}
		}
	}

	/**
	 * New Expense in event
	 * 
	 */
	public void loadWindowAnimations() {
		// Throttled by isClickAllowed; it opens the event editor in create mode by passing only
		// event_id.
		if (!CommonUtils.isClickAllowed()) {
			return;
		}

		Intent intent = new Intent(this, ExpenseEditInEventActivity.class);
		intent.putExtra("event_id", event.getId());
		startActivityForResult(intent, RESULT_OK);
	}

	public void refreshExpenses() {
		loadExpenses(sortMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_summary);
		ButterKnife.inject(this);
		// Registered before validation; a failed start finishes, and onDestroy then clears it.
		instance=this;

		if (getIntent() != null) {
			long eventId = getIntent().getLongExtra("event_id", 0);
			if (eventId != 0) {
				this.event = Model.load(Event.class, eventId);
			}

			stepId = getIntent().getLongExtra("step_id", 0);
		}

		// With no event the screen ends before setupViews, so the adapter and list are never
		// built.
		if (this.event == null) {
			ToastUtil.showShort(this, R.string.error_event_lose);
			finish();
			return;
		}

		setupViews();
		initSortLabels();
		// Runs after setupViews, because the adapter is only filled by setupList.
		scrollToStep();
		EventService.getInstance().setBlurredBackground(this, this.event, llContainer, getResources());
	}

	/**
	 * sort by step
	 */
	private void loadByStep(List<Expense> expenses) {
		// Expenses with a step are sorted with ComparatorExpenseTime and added first; stepless
		// ones follow in the order received. All rows use mode 0. For A (step), B (no step) and C
		// (step), the result is A and C in comparator order, then B.
		List<Expense> orderedExpenses = new ArrayList<>();
		List<Expense> nullStepExpenses = new ArrayList<>();
		for (Expense expense : expenses) {
			if (expense.getStep() == null) {
				nullStepExpenses.add(expense);
			} else {
				orderedExpenses.add(expense);
			}
		}
		if (orderedExpenses.size() > 0) {
			Collections.sort(orderedExpenses, new ComparatorExpenseTime());
			for (Expense expense : orderedExpenses) {
				adapter.addExpense(expense, 0);
			}
		}
		if (nullStepExpenses.size() > 0) {
			for (Expense expense : nullStepExpenses) {
				adapter.addExpense(expense, 0);
			}
		}

	}

	/**
	 * sort by time
	 */
	private void loadByTime(List<Expense> expenses) {
		// Sorts the caller's list in place before adding every row with mode 1.
		Collections.sort(expenses, new ComparatorExpenseTime());
		for (Expense expense : expenses) {
			adapter.addExpense(expense, 1);
		}
	}

	/**
	 * Tapping the summary row that is already selected reloads without a filter; tapping another
	 * filters by its currency. On the category tab, positions at or after currencySummaryCount are
	 * category total rows and are ignored.
	 */
	private void handleItemClick(SummaryExpense item, int position) {
		if (!byCategory) {
			if (adapter.getSelectedPosition() != -1 && adapter.getSelectedPosition() == position) {
				loadExpenses(sortMode);
			} else {
				loadExpensesForCurrency(sortMode, item.expense, position);
			}
		} else {
			// category
			if (position >= adapter.getCurrencySummaryCount()) {
				return;
			}

			if (adapter.getSelectedPosition() != -1 && adapter.getSelectedPosition() == position) {
				loadExpenses(3);
			} else {
				loadExpensesForCurrency(3, item.expense, position);
			}
		}
	}

	/**
	 * A null or empty list only shows the empty layout. Code 3 leaves sortMode alone, so
	 * selectLeftTab can restore the earlier list order.
	 */
	private void displayExpenses(int sortStyle, List<Expense> expenses) {
		if (BasicUtils.judgeNotNull(expenses)) {
			switch (sortStyle) {
			case 2:
				loadByCategory(expenses, false);
				sortMode = 2;
				break;
			case 3:
				loadByCategory(expenses, true);
				break;
			case 0:
				loadByStep(expenses);
				sortMode = 0;
				break;
			case 1:
				loadByTime(expenses);
				sortMode = 1;
				break;
			default:
				break;
			}
		} else {
			emptyLayout.showEmpty();
		}
	}

	private void loadExpenses(int sorted) {
		if (event == null) {
			return;
		}

		// Expenses are fetched using the event's own row status.
		List<Expense> expenses = event.expenses(event.getRowStatus());
		// clear adapter for all condition.
		adapter.clear();
		// buildSummaryList adds the currency summary rows to the adapter; the size of the returned
		// list is stored, so positions below it are summary rows.
		this.expenses = ExpenseService.getInstance().buildSummaryList(expenses, adapter);
		if (this.expenses != null) {
			adapter.setCurrencySummaryCount(this.expenses.size());
		}
		displayExpenses(sorted, expenses);
	}

	private void loadExpensesForCurrency(int sorted, Expense expense, int position) {
		if (event == null || expense == null || expense.getCurrencyCode() == null) {
			return;
		}
		List<Expense> expenses = event.expenses(event.getRowStatus());
		adapter.clear();
		// add selected position
		adapter.setSelectedPosition(position);
		this.expenses = ExpenseService.getInstance().buildSummaryList(expenses, adapter);
		if (this.expenses != null) {
			adapter.setCurrencySummaryCount(this.expenses.size());
		}
		List<Expense> targetGroup = new ArrayList<>();
		// add group
		if (BasicUtils.judgeNotNull(expenses)) {
			for (Expense ep : expenses) {
				// Keeps only expenses in the tapped row's currency; for example, tapping the EUR
				// summary leaves just EUR expenses below all the summary rows.
				if (ep != null && expense.getCurrencyCode().equals(ep.getCurrencyCode())) {
					targetGroup.add(ep);
				}
			}
		}
		displayExpenses(sorted, targetGroup);
	}

	private void loadByCategory(List<Expense> expenses, boolean addCurrencySummary) {

		List<Expense> transportGroup = new ArrayList<>();

		List<Expense> hotelGroup = new ArrayList<>();

		List<Expense> placeGroup = new ArrayList<>();

		List<Expense> restaurantGroup = new ArrayList<>();

		List<Expense> shoppingGroup = new ArrayList<>();

		List<Expense> otherGroup = new ArrayList<>();

		// Expenses whose category is not one of these six names are left out of every group.
		for (Expense expense : expenses) {

			switch (expense.getCategory()) {
			case "Transport":
				transportGroup.add(expense);
				break;
			case "Hotel":
				hotelGroup.add(expense);
				break;
			case "Restaurant":
				restaurantGroup.add(expense);

				break;
			case "Place":
				placeGroup.add(expense);

				break;
			case "Shopping":
				shoppingGroup.add(expense);

				break;
			case "Other":
				otherGroup.add(expense);

				break;

			default:
				break;
			}
		}
		// Code 3 adds a default summary and then per-currency totals for each category; code 2
		// adds the individual rows. Both use the order Transport, Hotel, Place, Restaurant,
		// Shopping, Other.
		if (addCurrencySummary) {
			adapter.addDefaultSummary();
			addCurrencySummary(transportGroup, "Transport");
			addCurrencySummary(hotelGroup, "Hotel");
			addCurrencySummary(placeGroup, "Place");
			addCurrencySummary(restaurantGroup, "Restaurant");
			addCurrencySummary(shoppingGroup, "Shopping");
			addCurrencySummary(otherGroup, "Other");
		} else {
			addCategoryRows(transportGroup);
			addCategoryRows(hotelGroup);
			addCategoryRows(placeGroup);
			addCategoryRows(restaurantGroup);
			addCategoryRows(shoppingGroup);
			addCategoryRows(otherGroup);
		}

	}

	private void addCategoryRows(List<Expense> expenses) {
		if (BasicUtils.judgeNotNull(expenses)) {
			for (Expense expense : expenses) {
				adapter.addExpense(expense, 2);
			}
		}
	}

	/**
	 * Sums amounts per currency within one category. For example, Hotel expenses of 10 USD, 5 USD
	 * and 3 EUR give two rows: Hotel/USD 15 and Hotel/EUR 3. HashMap iteration leaves the order of
	 * the currency rows unfixed.
	 */
	private void addCurrencySummary(List<Expense> expenses, String categoryName) {

		if (BasicUtils.judgeNotNull(expenses)) {
			Map<String, Double> totalMap = new HashMap<>();
			for (Expense expense : expenses) {
				if (totalMap.get(expense.getCurrencyCode()) == null) {
					totalMap.put(expense.getCurrencyCode(), expense.getAmount());
				} else {
					double total = totalMap.get(expense.getCurrencyCode());
					total += expense.getAmount();
					totalMap.put(expense.getCurrencyCode(), total);
				}
			}
			for (Map.Entry<String, Double> entry : totalMap.entrySet()) {
				String currencyCode = entry.getKey();
				double amount = entry.getValue();
				// A new Expense holds only the total for display and is passed straight to the
				// adapter.
				Expense expense = new Expense();
				expense.setCategory(categoryName);
				expense.setCurrencyCode(currencyCode);
				expense.setAmount(amount);
				adapter.addCategorySummary(expense);
			}
		}
	}
}
