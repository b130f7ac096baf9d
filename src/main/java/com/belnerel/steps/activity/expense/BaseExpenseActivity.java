/*
 * Base screen for entering an expense from a category, amount, date, currency, note and step, with
 * subclasses deciding what saving and deleting do. onCreate inflates the layout, injects views and
 * asks the canStart hook, then wires listeners and defaults in initViews and loads the currency
 * list used by the currency sheet. Listeners and the getters that subclasses read share field
 * state: the category string, the Calendar edited by the date picker, the chosen Currency and
 * Step, and the edit-mode flag. fillFromExpense lets a subclass preload an existing expense.
 */
package com.belnerel.steps.activity.expense;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.CustomScrollView;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.StepUtils;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.model.local.Currency;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.TimeZone;
import com.belnerel.steps.service.ExpenseService;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.Calendar;
import java.util.List;

public class BaseExpenseActivity extends BaseFragmentActivity {

    @InjectView(R.id.iv_transport_expense)
    ImageView ivTransport;
    @InjectView(R.id.iv_hotel_expense)
    ImageView ivHotel;
    @InjectView(R.id.iv_place_expense)
    ImageView ivPlace;
    @InjectView(R.id.iv_restaurant_expense)
    ImageView ivRestaurant;
    @InjectView(R.id.iv_shopping_expense)
    ImageView ivShopping;
    @InjectView(R.id.iv_other_expense)
    ImageView ivOther;
    @InjectView(R.id.ll_expense_transport)
    LinearLayout llTransport;
    @InjectView(R.id.ll_expense_hotel)
    LinearLayout llHotel;
    @InjectView(R.id.ll_expense_place)
    LinearLayout llPlace;
    @InjectView(R.id.ll_expense_restaurant)
    LinearLayout llRestaurant;
    @InjectView(R.id.ll_expense_shopping)
    LinearLayout llShopping;
    @InjectView(R.id.ll_expense_other)
    LinearLayout llOther;
    @InjectView(R.id.tv_add_to_step)
    TextView tvAddToStep;
    @InjectView(R.id.edt_money)
    EditText edtMoney;
    @InjectView(R.id.ll_add_to_step)
    LinearLayout llStep;
    @InjectView(R.id.ll_time)
    LinearLayout llTime;
    @InjectView(R.id.ll_currency)
    LinearLayout llCurrency;
    @InjectView(R.id.edt_note)
    protected EditText edtNote;
    @InjectView(R.id.btn_delete)
    Button btnDelete;
    @InjectView(R.id.btn_save_and_next)
    Button btnSaveToNext;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_currency)
    TextView tvCurrency;
    @InjectView(R.id.scroll_view)
    CustomScrollView scrollView;

    private boolean editMode = false;// 默认不是 edit mode

    private Step step;
    /**
     * Created in initViews and changed in place by setTime and the date picker, so getCalendar
     * hands out the live instance.
     */
    protected Calendar calendar;
    private Currency currency;
    /**
     * Holds Transport, Hotel, Place, Restaurant, Shopping or Other when set from the category
     * views; selectCategory stores whatever string it is given.
     */
    private String category;

    /**
     * Entry i is the formatted label of currencies.get(i); the currency sheet relies on this to
     * map a tapped row back to its Currency.
     */
    private String[] currencyNames;
    private List<Currency> currencies;
    private Handler handler;

    private TitleFragment titleFragment;

    /**
     * Views are injected before canStart, so an overriding hook may use them; when it returns
     * false, no listeners, defaults or currencies are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_create);

        ButterKnife.inject(this);
        if (!canStart()) {
            return;
        }
        initViews();
        loadCurrencies();
    }

    /**
     * Hook that lets subclasses refuse the launch, for example when required intent extras are
     * absent; the base class always proceeds.
     */
    protected boolean canStart() {
        return true;
    }

    /**
     * Hides the soft keyboard while the activity is still alive, before the superclass tears it
     * down.
     */
    @Override
    protected void onDestroy() {
        BasicUiUtils.hiddenKeyboard(this, this);
        super.onDestroy();
    }

    /**
     * Default save does nothing and reports success, so the complete button just closes the
     * screen. continuous is true for save-and-next and false for the complete button.
     */
    protected boolean saveExpense(boolean continuous) {
        Log.d("cai", "saveExpense of super.class");
        return true;
    }

    /**
     * Copies an existing expense into the form; each part is applied only when present, and
     * initViews must have run first because setTime reads the field calendar.
     */
    protected void fillFromExpense(Expense expense) {
        selectCategory(expense.getCategory());

        // A zero amount counts as a new entry: with 12.5 the screen enters edit mode and shows
        // 12.5, with 0 it stays in create mode and the amount box is untouched.
        if (expense.getAmount() != 0) {
            enterEditMode();
            setAmount(expense.getAmount());
        }

        // A null time falls back to now; this local Calendar only carries the instant, which
        // setTime copies into the field calendar.
        Calendar calendar = Calendar.getInstance();
        if (expense.getTime() != null)
            calendar.setTime(expense.getTime());
        setTime(calendar);

        if (expense.getCurrencyCode() != null) {
            Currency currency = CurrencyDAO.getInstance().findByCode(expense.getCurrencyCode());
            setCurrency(currency);
        }

        if (BasicUtils.judgeNotNull(expense.getNotes())) {
            setNote(expense.getNotes());
        }
        if (expense.getStep() != null) {
            setStep(expense.getStep());
        }
    }

    /**
     * Reads all stored currencies once and builds their labels in the same order; a list that
     * BasicUtils.judgeNotNull rejects gives an empty label array, so the sheet offers no rows.
     */
    private void loadCurrencies() {
        this.currencies = CurrencyDAO.getInstance().listAll();
        if (BasicUtils.judgeNotNull(currencies)) {
            currencyNames = new String[currencies.size()];
            for (int i = 0; i < currencies.size(); i++) {
                currencyNames[i] = ExpenseService.getInstance().formatCurrency(currencies.get(i));
            }
        } else {
            currencyNames = new String[0];
        }

    }

    /**
     * Expects a TitleFragment at R.id.fragment_title. Wires the title, category, time, step and
     * currency controls, then seeds the date from the stored default expense date and the currency
     * from the stored default.
     */
    protected void initViews() {
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.create_expense));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                // Closing depends on the save result, so a failed save keeps the form and its
                // input open.
                if (saveExpense(false))
                    finish();
            }
        });

        scrollView.setOnGestureDownListener(new CustomScrollView.OnGestureDownListener() {
            @Override
            public void onGestureDown() {
                BasicUiUtils.hiddenKeyboard(BaseExpenseActivity.this, BaseExpenseActivity.this);
            }
        });

        // Each category icon is a font drawable tinted with the theme color; the same drawable
        // objects are kept in fields and recolored when the selection changes.
        transportIcon = new IconicFontDrawable(this, StepIcon.EXPENSE_TRANSPORT);
        transportIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivTransport.setBackground(transportIcon);
        hotelIcon = new IconicFontDrawable(this, StepIcon.EXPENSE_HOTEL);
        hotelIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivHotel.setBackground(hotelIcon);
        placeIcon = new IconicFontDrawable(this, StepIcon.EXPENSE_PLACE);
        placeIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivPlace.setBackground(placeIcon);
        restaurantIcon = new IconicFontDrawable(this, StepIcon.EXPENSE_RESTAURANT);
        restaurantIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivRestaurant.setBackground(restaurantIcon);
        shoppingIcon = new IconicFontDrawable(this, StepIcon.EXPENSE_SHOPPING);
        shoppingIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivShopping.setBackground(shoppingIcon);
        otherIcon = new IconicFontDrawable(this, StepIcon.EXPENSE_OTHER);
        otherIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivOther.setBackground(otherIcon);
        llTransport.setOnClickListener(categoryClickListener);
        llHotel.setOnClickListener(categoryClickListener);
        llPlace.setOnClickListener(categoryClickListener);
        llShopping.setOnClickListener(categoryClickListener);
        llOther.setOnClickListener(categoryClickListener);
        llRestaurant.setOnClickListener(categoryClickListener);

        // Time, step and currency taps first pass CommonUtils.isClickAllowed and are ignored when
        // it returns false.
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) return;
                showTimePicker();
            }
        });
        llStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) return;
                BaseExpenseActivity.this.onAddToStepClick();
            }
        });
        llCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) return;
                loadWindowAnimations();
            }
        });

        // The field calendar has to exist before setTime runs, because setTime(null) reads it to
        // fill the time label without changing it.
        calendar = Calendar.getInstance();
        calendar.setTime(DataUtils.getInstance().getDefaultExpenseDate(this));
        setTime((Calendar) null);
        setCurrency(ExpenseService.getInstance().getDefaultCurrency(BaseExpenseActivity.this));

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) return;
                AVAnalytics.onEvent(BaseExpenseActivity.this, "Expense_Actions", "Delete");
                BaseExpenseActivity.this.onDeleteClick();
            }
        });
        // Unlike the other buttons this one skips the click check and ignores the save result; the
        // activity stays open either way.
        btnSaveToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveExpense(true);
            }
        });
    }

    /**
     * Swaps save-and-next for delete and retitles the screen; it has to run after initViews, which
     * finds the title fragment it uses.
     */
    protected void enterEditMode() {
        this.editMode = true;
        btnSaveToNext.setVisibility(View.GONE);
        btnDelete.setVisibility(View.VISIBLE);
        titleFragment.setTitle(getString(R.string.edit_expense));
    }

    /**
     * Maps a category view id to its category string; ll_expense_other and any unlisted id both
     * give Other.
     */
    private String categoryForViewId(int id) {
        switch (id) {
            case R.id.ll_expense_transport:
                return "Transport";
            case R.id.ll_expense_hotel:
                return "Hotel";
            case R.id.ll_expense_place:
                return "Place";
            case R.id.ll_expense_restaurant:
                return "Restaurant";
            case R.id.ll_expense_shopping:
                return "Shopping";
            default:
                return "Other";
        }
    }

    /**
     * Shared by all six category views: it first returns the previously chosen category to its
     * resting look, then gives the tapped one the selected look.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            highlightSelectedCategory();
            selectCategory(categoryForViewId(v.getId()));
        }
    };

    /**
     * Returns the current category's views to the resting look, a theme-colored icon and no row
     * background; a string outside the six names changes nothing.
     */
    private void highlightSelectedCategory() {
        switch (category) {
            case "Transport":
                highlightCategory(ivTransport, transportIcon, llTransport);
                break;
            case "Hotel":
                highlightCategory(ivHotel, hotelIcon, llHotel);
                break;
            case "Place":
                highlightCategory(ivPlace, placeIcon, llPlace);
                break;
            case "Restaurant":
                highlightCategory(ivRestaurant, restaurantIcon, llRestaurant);
                break;
            case "Shopping":
                highlightCategory(ivShopping, shoppingIcon, llShopping);
                break;
            case "Other":
                highlightCategory(ivOther, otherIcon, llOther);
                break;
        }
    }

    /**
     * Gives the named category's views the selected look, a white icon over the circle background
     * from CommonMethod, then records the name; an unknown name is still stored though no view
     * changes.
     */
    protected void selectCategory(String category) {
        switch (category) {
            case "Transport":
                unhighlightCategory(ivTransport, transportIcon, llTransport);
                break;
            case "Hotel":
                unhighlightCategory(ivHotel, hotelIcon, llHotel);
                break;
            case "Place":
                unhighlightCategory(ivPlace, placeIcon, llPlace);
                break;
            case "Restaurant":
                unhighlightCategory(ivRestaurant, restaurantIcon, llRestaurant);
                break;
            case "Shopping":
                unhighlightCategory(ivShopping, shoppingIcon, llShopping);
                break;
            case "Other":
                unhighlightCategory(ivOther, otherIcon, llOther);
                break;
        }

        this.category = category;
    }

    protected void onAddToStepClick() {
    }

    /**
     * On the first focus gain only, waits 500 ms, then focuses the amount box and opens the soft
     * keyboard; later focus changes return early because handler is already set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (handler != null) return;
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (edtMoney != null) {
                        edtMoney.requestFocus();
                        InputMethodManager imm = (InputMethodManager) edtMoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edtMoney, 0);
                    }

                }
            }, 500);
        }
    }

    /**
     * A null argument keeps the stored date and only refreshes the label; otherwise the argument's
     * instant is copied into the field calendar.
     */
    protected void setTime(Calendar time) {
        if (time != null)
            calendar.setTime(time.getTime());

        tvTime.setText(DateUtils.getInstance().formatDateStyle(calendar.getTime(), 6));
    }

    protected void setAmount(Double amount) {
        edtMoney.setText(ExpenseService.getInstance().formatDecimal(amount));
    }

    protected Double getAmount() {
        String strAmount = edtMoney.getText().toString().trim();
        return ExpenseService.getInstance().parseAmount(strAmount);
    }

    /**
     * Stores the currency and shows its label in the same format as the currency sheet rows.
     */
    protected void setCurrency(Currency currency) {
        this.currency = currency;
        tvCurrency.setText(ExpenseService.getInstance().formatCurrency(currency));
    }

    protected Currency getCurrency() {
        return currency;
    }

    protected String getCategory() {
        return category;
    }

    protected String getNote() {
        return edtNote.getText().toString().trim();
    }

    protected void setNote(String note) {
        edtNote.setText(note);
    }

    protected void onDeleteClick() {
    }

    protected Step getStep() {
        return step;
    }

    protected void setStep(Step step) {
        this.step = step;
        tvAddToStep.setText(StepUtils.getStepDisplayText(this, step));
    }

    protected Calendar getCalendar() {
        return calendar;
    }

    protected void setStepLabel(String label) {
        tvAddToStep.setText(label);
    }

    private void highlightCategory(ImageView iv, IconicFontDrawable icon, LinearLayout ll) {
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        iv.setBackground(icon);
        ll.setBackground(null);
    }

    private void unhighlightCategory(ImageView iv, IconicFontDrawable icon, LinearLayout ll) {
        icon.setIconColor(getResources().getColor(R.color.white));
        iv.setBackground(icon);
        CommonMethod.setCircleSelectBackground(ll);
    }

    public void hideStepView() {
        llStep.setVisibility(View.GONE);
    }

    protected boolean isEditMode() {
        return editMode;
    }

    /**
     * Opens an action sheet listing currencyNames; tapping row n takes currencies.get(n), which
     * matches because loadCurrencies builds both in one order.
     */
    protected void loadWindowAnimations() {
        final BaseExpenseActivity activity = this;
        final ActionSheetDialog dialog = new ActionSheetDialog(this, currencyNames, null);
        dialog.title(getString(R.string.currency)).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                Currency currency = currencies.get(position);
                // The pick is persisted through DataUtils as the default currency before it is
                // shown, and the sheet then closes.
                DataUtils.getInstance().saveDefaultCurrency(activity, currency);
                setCurrency(currency);
                dialog.dismiss();
            }

        });
    }

    /**
     * 点击了日期
     */
    protected void showTimePicker() {
        // Opens the picker seeded with the field calendar; cancelling or choosing a time zone is
        // ignored, so the date stays as it was.
        TimePickerUtils.getInstance().showPicker(this, true, calendar, null, new SublimePickerFragment.Callback() {

            @Override
            public void onCancelled() {

            }

            @Override
            public void onTimeZoneSet(TimeZone timeZone) {

            }

            @Override
            public void onDateTimeRecurrenceSet(int year, int month, int day, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                // Only year, month and day are taken, so the hour and minute already in the
                // calendar survive; setTime then refreshes the label.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                setTime(calendar);
            }
        });
    }

    IconicFontDrawable transportIcon;
    IconicFontDrawable hotelIcon;
    IconicFontDrawable placeIcon;
    IconicFontDrawable restaurantIcon;
    IconicFontDrawable shoppingIcon;
    IconicFontDrawable otherIcon;
}
