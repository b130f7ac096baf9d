/*
 * Hosts the form for creating or editing one step of an event. The step or event comes in through
 * intent extras, and subclasses supply the content fragment and build the Step. Optional sections
 * (alarm, check list, note, photos, expenses, links, files) are added from the action fragment and
 * removed after a short hide animation. Each section lives in its own field, and a null field is
 * what tells collectStepData to clear that part of the step on save. Photo picking and expense
 * editing return through onActivityResult. Saving or deleting refreshes any live event and step
 * detail screens, then closes this one.
 */
package com.belnerel.steps.activity.step;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.expense.ExpenseEditInStepActivity;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.CustomScrollView;
import com.belnerel.steps.activity.general.StepActionFragment;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.step.anim.HideAnimation;
import com.belnerel.steps.activity.step.anim.StepAnimMethod;
import com.belnerel.steps.activity.step.create.StepCreateFragment;
import com.belnerel.steps.activity.step.section.SectionAlarmFragment;
import com.belnerel.steps.activity.step.section.SectionCheckListFragment;
import com.belnerel.steps.activity.step.section.SectionExpenseFragment;
import com.belnerel.steps.activity.step.section.SectionFileFragment;
import com.belnerel.steps.activity.step.section.SectionFragment;
import com.belnerel.steps.activity.step.section.SectionLinkFragment;
import com.belnerel.steps.activity.step.section.SectionNoteFragment;
import com.belnerel.steps.activity.step.section.SectionPhotoFragment;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.PermissionUtil;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.AlarmService;
import com.belnerel.steps.service.ExpenseService;
import com.belnerel.steps.service.LinkService;
import com.belnerel.steps.service.StepService;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class StepCreateActivity extends BaseFragmentActivity {

    /**
     * Found in setupHeader; stays null until then, which is why refreshActionFragment checks it.
     */
    private StepActionFragment actionFragment;

    /**
     * Each section field is non-null only while its fragment is on screen. animateOutSection nulls
     * it on removal, and collectStepData then clears the matching part of the step instead of
     * reading from the section.
     */
    private SectionAlarmFragment alarmSection;
    private SectionPhotoFragment photoSection;
    private SectionCheckListFragment checkListSection;
    private SectionNoteFragment noteSection;
    private SectionExpenseFragment expenseSection;
    private SectionLinkFragment linkSection;
    private SectionFileFragment fileSection;

    @InjectView(R.id.scroll_view)
    CustomScrollView scrollView;

    @InjectView(R.id.btn_save_and_next)
    Button btnNext;

    @InjectView(R.id.btn_delete)
    Button btnDelete;

    @InjectView(R.id.config_hidden)
    TextView hiddenText;

    /**
     * step is non-null in edit mode (loaded by id) and also when a step without id is passed in.
     * Edit mode proper, with a Delete button, needs step.getId() to be non-null.
     */
    private Step step;
    private Event event;

    /**
     * These must stay final with constant initializers, because animateOutSection uses them as
     * case labels. The numbers match the action types handled in addSectionOfType.
     */
    private final int firstSectionType = 1;
    private final int secondSectionType = 2;
    protected final int thirdSectionType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_create);
        ButterKnife.inject(this);

        // Stays 1 when there is no intent or no stepIndex extra. It only feeds the title and the
        // index passed to the next create screen.
        int stepIndex = 1;

        Intent intent = getIntent();
        if (intent != null) {
            stepIndex = getIntent().getIntExtra("stepIndex", 1);

            // An id of 0, the default when the extra is absent, is treated as "not given", so
            // nothing is loaded.
            long eventID = getIntent().getLongExtra("event_id", 0);
            if (eventID != 0)
                event = Event.load(Event.class, eventID);

            long stepID = getIntent().getLongExtra("step_id", 0);
            if (stepID != 0) {
                step = Step.load(Step.class, stepID);
            } else {
                // Without a step id, a serialized step may be passed instead. If that extra is
                // also absent, the cast yields null and the screen works in create mode.
                Serializable withoutID = getIntent().getSerializableExtra("step_without_id");
                step = (Step) withoutID;
            }
        }

        // The screen needs at least one of event or step; with neither, it shows an error and
        // closes before any view wiring.
        if (event == null && step == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
            return;
        }

        final Context activity = this;
        // A downward gesture on the scroll view hides the soft keyboard, so typing in a section
        // doesn't leave it open while scrolling.
        scrollView.setOnGestureDownListener(new CustomScrollView.OnGestureDownListener() {
            @Override
            public void onGestureDown() {
                BasicUiUtils.hiddenKeyboard(activity, StepCreateActivity.this);
            }
        });

        // The subclass hook runs before setupHeader, so anything it prepares is in place when the
        // title, buttons and action listener are wired.
        onPrepareData();
        setupHeader(stepIndex);

        // Runs after all setup, so on opening, focus sits on hiddenText and not on another
        // focusable view.
        hiddenText.requestFocus();
    }

    protected void onPrepareData() {
    }

    /**
     * Returns the held step unchanged; subclasses may override it.
     */
    protected Step loadWindowAnimations() {
        return step;
    }

    protected void onSectionsReady() {
    }

    protected void onStepDetailsReady() {
    }

    /**
     * Used by openExpenseEditor to preset the new expense's category; the base returns null.
     */
    protected String getCategoryName() {
        return null;
    }

    /**
     * The subclass builds the step first; a null result skips everything and is returned as is,
     * which makes saveStep report failure. Otherwise StepService prepares the step for the event.
     * Then each of the seven sections either writes its data into the step or, when absent, its
     * static clear method wipes that part. So a section removed during editing erases the stored
     * data on save.
     */
    private Step collectStepData() throws IllegalArgumentException {
        Step subStep = loadSubStepData();

        if (subStep != null) {
            StepService.getInstance().prepareStep(event, subStep);

            if (alarmSection != null) {
                // The alarm is built relative to the step's start time, so prepareStep and the
                // subclass must have set that time by now.
                subStep.setAlarm(alarmSection.createAlarm(subStep.getStartTime()));
            } else {
                SectionAlarmFragment.clearAlarm(subStep);
            }

            if (checkListSection != null) {
                subStep.setCheckListItems(checkListSection.serializeItems());
            } else {
                SectionCheckListFragment.clearCheckList(subStep);
            }

            if (noteSection != null) {
                subStep.setNotes(noteSection.getNote());
            } else {
                SectionNoteFragment.clearNote(subStep);
            }

            if (photoSection != null) {
                photoSection.saveStepPhotos(subStep);
            } else {
                SectionPhotoFragment.markStepPhotosDeleted(subStep);
            }

            if (linkSection != null) {
                linkSection.syncLinks(subStep);
            } else {
                SectionLinkFragment.clearLinks(subStep);
            }

            if (fileSection != null) {
                fileSection.syncAttachments(subStep);
            } else {
                SectionFileFragment.clearAttachments(subStep);
            }

            if (expenseSection != null) {
                expenseSection.syncExpenses(subStep);
            } else {
                SectionExpenseFragment.clearExpenses(subStep);
            }
        }
        return subStep;
    }

    // Subclasses build the step from their own form; the base has none.
    protected Step loadSubStepData() {
        // Reaching this base version means no subclass supplied a form. The null result makes
        // collectStepData return null and saveStep return false.
        Log.d("StepCreate", "you are calling getSubStepData of its parent");
        return null;
    }

    /**
     * Subclasses may call this to hide the alarm action; it does nothing before setupHeader has
     * found actionFragment.
     */
    protected void refreshActionFragment() {
        if (actionFragment != null) {
            actionFragment.hideAlarmAction();
        }
    }

    /**
     * option is the index picked in the alarm chooser, and index 0 is the one that removes. With
     * no section, any other index creates one showing that description, while 0 does nothing. With
     * a section, 0 animates it out and any other index renames it. For example, picking 2 with no
     * alarm section shows a new section named by getDescriptionAt(2).
     */
    private void onAlarmSelected(final int option) {
        if (alarmSection == null && option != 0) {
            String desc = AlarmService.getInstance(this).getDescriptionAt(option);
            showAlarm(desc);
        } else if (alarmSection == null || option == 0) {
            if (alarmSection != null){
                animateOutSection(alarmSection.getView(), firstSectionType);
            }
        } else {
            alarmSection.setAlarmName(AlarmService.getInstance(this).getDescriptionAt(option));
        }
    }

    /**
     * Plays a HideAnimation over 200 ms, and only when it ends removes the section of the given
     * type and nulls its field. The fragment therefore stays in place while it animates. Types
     * with no case, such as 6, animate but are never removed. The null checks skip removal if the
     * section is already gone.
     */
    private void animateOutSection(View view, final int sectionType) {
        StepAnimMethod.animateView(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fresh transaction per animation end; each case commits only when its section
                // still exists.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                switch (sectionType) {
                    case firstSectionType:
                        if (alarmSection != null) {
                            ft.remove(alarmSection);
                            ft.commit();
                            alarmSection = null;
                        }
                        break;
                    case secondSectionType:
                        if (checkListSection != null) {
                            ft.remove(checkListSection);
                            ft.commit();
                            checkListSection = null;
                        }
                        break;
                    case thirdSectionType:
                        if (noteSection != null) {
                            ft.remove(noteSection);
                            ft.commit();
                            noteSection = null;
                        }
                        break;
                    case 4:
                        if (photoSection != null) {
                            ft.remove(photoSection);
                            ft.commit();
                            photoSection = null;
                        }
                        break;
                    case 5:
                        if (expenseSection != null) {
                            ft.remove(expenseSection);
                            ft.commit();
                            expenseSection = null;
                        }
                        break;
                    case 7:
                        if (linkSection != null) {
                            ft.remove(linkSection);
                            ft.commit();
                            linkSection = null;
                        }
                        break;
                    case 8:
                        if (fileSection != null) {
                            ft.remove(fileSection);
                            ft.commit();
                            fileSection = null;
                        }
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, new HideAnimation(view), 200L);
    }

    /**
     * commit only schedules the add, so the init listener set just after is in place before the
     * fragment starts. The listener is set only when a step exists (edit or passed-in step): after
     * the fragment initializes, the two hooks run, then the step's stored parts reopen their
     * sections.
     */
    protected void attachContentFragment(StepCreateFragment contentFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.ll_content, contentFragment);
        transaction.commit();

        if (step != null) {
            contentFragment.setAfterInitListener(new StepCreateFragment.AfterInitListener() {
                @Override
                public void onInitialized() {
                    onSectionsReady();
                    onStepDetailsReady();

                    restoreSections();
                }
            });
        }
    }

    /**
     * Reopens a section for each part the step already has, without the scale-in animation except
     * for the alarm, whose showAlarm always animates. Each section's data is filled in from its
     * AfterInitListener, because the fragment has just been committed and isn't set up yet.
     */
    private void restoreSections() {
        if (step.getNotes() != null) {
            addSection(3, false);
            noteSection.setInitListener(new SectionFragment.AfterInitListener() {
                @Override
                public void onAfterInit() {
                    noteSection.setNote(step.getNotes());
                }
            });
        }

        if (step.getCheckListItems() != null) {
            addSection(2, false);
            checkListSection.setInitListener(new SectionFragment.AfterInitListener() {
                @Override
                public void onAfterInit() {
                    checkListSection.loadItems(step.getCheckListItems());
                }
            });
        }

        if (step.getAlarm() != null) {
            // The stored alarm's value is used as the section's display name; no chooser is shown.
            showAlarm(step.getAlarm().getValue());
        }

        List<Document> documents = step.currentPhotos();
        // judgeNotNull gates each list, so a step without photos, attachments, links or expenses
        // gets no empty section for them.
        if (BasicUtils.judgeNotNull(documents)) {
            showDocumentPhotos(documents, false);
        }

        final List attachments = step.currentAttachments();
        if (BasicUtils.judgeNotNull(attachments)) {
            addFileSection(false);
            fileSection.setInitListener(new SectionFragment.AfterInitListener() {
                @Override
                public void onAfterInit() {
                    fileSection.addAttachments(attachments);
                }
            });
        }

        // Links are stored in one value on the step and parsed into a list here; an empty parse
        // adds no link section.
        final List links = LinkService.getInstance().parseLinks(step.getLinks());
        if (BasicUtils.judgeNotNull(links)) {
            addSection(7, false);
            linkSection.setInitListener(new SectionFragment.AfterInitListener() {
                @Override
                public void onAfterInit() {
                    linkSection.loadLinks(links);
                }
            });
        }

        final List<Expense> expenses = step.currentExpense();
        if (BasicUtils.judgeNotNull(expenses)) {
            showExpenses(expenses, false);
        }
    }

    // Local photos are shown by stored file name, remote ones by URL.
    private void showDocumentPhotos(List<Document> documents, boolean focus) {
        ArrayList<String> photos = new ArrayList<>();
        for (Document document: documents) {
            // When both are set, the stored name wins over the URL.
            if (document.getStoredName() != null) {
                photos.add(document.getStoredName());
            } else {
                photos.add(document.getUrl());
            }
        }
        showPhotos(photos, focus);
    }

    /**
     * With animate, the added fragment scales in; the 0 leaves the exit animation unset, since
     * sections leave through animateOutSection instead.
     */
    private FragmentTransaction beginTransaction(boolean animate) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (animate) {
            ft.setCustomAnimations(R.anim.fragment_scale_in, 0);
        }
        return ft;
    }

    /**
     * Always creates a new expense section, so callers invoke it only when expenseSection is null.
     * The given expenses are added one by one, unanimated, once the section has initialized.
     */
    private void showExpenses(final List<Expense> expenses, boolean animate) {
        FragmentTransaction ft = beginTransaction(animate);
        expenseSection = new SectionExpenseFragment();
        expenseSection.setRemoveListener(new SectionFragment.OnFragmentRemoveListener() {
            @Override
            public void remove() {
                // Removal goes through the shared 200 ms hide; type 5 makes animateOutSection
                // remove this section and null expenseSection.
                animateOutSection(expenseSection.getView(), 5);
            }
        });
        ft.add(R.id.ll_expense, expenseSection);
        ft.commit();

        expenseSection.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                for (Expense expense: expenses) {
                    expenseSection.addExpense(expense, false);
                }
            }
        });
    }

    private void showPhotos(final ArrayList<String> photos, boolean focus) {
        // A null or empty list adds no section. For example, a picker result with zero photos
        // leaves photoSection null.
        if (photos == null || photos.size() == 0) {
            return;
        }

        // focus doubles as the animation flag: restored photos appear at once, newly picked ones
        // scale in.
        FragmentTransaction ft = beginTransaction(focus);
        photoSection = new SectionPhotoFragment();
        photoSection.setRemoveListener(new SectionFragment.OnFragmentRemoveListener() {
            @Override
            public void remove() {
                animateOutSection(photoSection.getView(), 4);
            }
        });

        ft.add(R.id.ll_photo, photoSection);
        ft.commit();

        photoSection.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                photoSection.addPhotos(photos);
            }
        });
    }

    /**
     * Unlike the other sections, the alarm section gets no remove listener. Tapping it reopens the
     * chooser, where index 0 removes it.
     */
    private void showAlarm(final String desc) {
        FragmentTransaction ft = beginTransaction(true);
        alarmSection = new SectionAlarmFragment();
        alarmSection.setClickListener(new SectionAlarmFragment.OnClickListener() {
            @Override
            public void onClick() {
                showAlarmChooser();
            }
        });
        ft.add(R.id.ll_alarm, alarmSection);
        ft.commit();

        alarmSection.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                alarmSection.setAlarmName(desc);
            }
        });
    }

    /**
     * Guards against a second file section; the caller fills it with attachments afterwards
     * through its init listener.
     */
    private void addFileSection(boolean animate) {
        if (fileSection == null) {
            FragmentTransaction ft = beginTransaction(animate);
            fileSection = new SectionFileFragment();
            fileSection.setRemoveListener(new SectionFragment.OnFragmentRemoveListener() {
                @Override
                public void remove() {
                    animateOutSection(fileSection.getView(), 8);
                }
            });
            ft.add(R.id.ll_file, fileSection);
            ft.commit();
        }
    }

    /**
     * position is the step's index, shown in the title and incremented for the next step. Edit
     * mode (step with id) hides Next and shows Delete behind a snackbar confirmation. Otherwise
     * Next saves and opens the choose screen for position + 1. The title reads create or edit, a
     * dash, then the number and step strings around position. For position 3 that gives: the
     * create string, " - ", the number string, 3, then the step string.
     */
    private void setupHeader(final int position) {
        FragmentManager fm = getSupportFragmentManager();
        TitleFragment titleFragment = (TitleFragment) fm.findFragmentById(R.id.fragment_title);

        String title = getResources().getString(R.string.create);

        CommonMethod.setGreenRadiusBackground(btnNext);

        if (step != null && step.getId() != null) {
            title = getResources().getString(R.string.edit);
            btnNext.setVisibility(View.GONE);

            btnDelete.setVisibility(View.VISIBLE);
            final Context activity = this;
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canClick throttles repeated taps; a rejected tap does nothing.
                    if (!CommonUtils.canClick()) {
                        return;
                    }

                    // Deletion happens only from the snackbar's action, so a tap on Delete alone
                    // never removes the step.
                    UIHelper.getInstance().showSnackbar(activity, activity.getString(R.string.confirm_delete_step), new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            AVAnalytics.onEvent(activity, "Step_Actions", "Delete");
                            deleteStep();
                        }
                    });
                }
            });
        } else {
            final Context activity = this;
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.canClick()) {
                        return;
                    }

                    AVAnalytics.onEvent(activity, "Step_Actions", "Create_and_Next");

                    // Only a successful save moves on. This screen finishes right after starting
                    // the next create screen, so back doesn't return to the saved form.
                    if (saveStep()) {
                        EventDetailActivity eventActivity = EventDetailActivity.getInstance();
                        if (eventActivity != null) {
                            eventActivity.showCoverPopup();
                        }

                        UIHelper.getInstance().startStepCreateChoose(activity, event.getId(), position + 1);
                        StepCreateActivity.this.finish();
                    }
                }
            });
        }

        titleFragment.setTitle(title + " - " +
                getResources().getString(R.string.number) + position + getResources().getString(R.string.step));

        final Context activity = this;
        // The complete button saves in both modes and closes only on success. The analytics label
        // is Create only when no step is held, so a passed-in step without id counts as Update.
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                if (step == null) {
                    AVAnalytics.onEvent(activity, "Step_Actions", "Create");
                } else {
                    AVAnalytics.onEvent(activity, "Step_Actions", "Update");
                }

                if (saveStep()) {
                    finish();
                }
            }
        });

        titleFragment.setBackIconSize((int) getResources().getDimension(R.dimen.icon_mini_width));

        actionFragment = (StepActionFragment) fm.findFragmentById(R.id.fragment_step_action);
        // Taps in the action fragment always add sections with animation and without focus,
        // through addSection.
        actionFragment.setOnActionClickListener(new StepActionFragment.OnActionClickListener() {
            @Override
            public void onActionClick(int actionType) {
                addSection(actionType, true);
            }
        });
    }

    /**
     * Always passes focus false, so addSectionOfType hides the keyboard afterwards.
     */
    protected void addSection(int position, boolean animate) {
        addSectionOfType(position, false, animate);
    }

    /**
     * position is a section type from 1 to 8; 6 and any other value add nothing. Types 1, 4, 5 and
     * 8 open a chooser, picker, editor or import screen instead of adding a section directly. For
     * 2, 3 and 7, an existing section is asked to focus a new entry rather than being duplicated.
     */
    protected void addSectionOfType(int position, boolean focus, boolean animate) {
        FragmentTransaction ft;
        switch (position) {
            case 1:
                showAlarmChooser();
                break;

            case 2:
                if (checkListSection == null) {
                    ft = beginTransaction(animate);
                    checkListSection = new SectionCheckListFragment();
                    checkListSection.setFocusOnAdd(focus);
                    checkListSection.setRemoveListener(new SectionFragment.OnFragmentRemoveListener() {
                        @Override
                        public void remove() {
                            animateOutSection(checkListSection.getView(), 2);
                        }
                    });
                    ft.add(R.id.ll_check_list, checkListSection);
                    ft.commit();
                } else {
                    checkListSection.focusNewItem();
                }
                break;

            case 3:
                if (noteSection == null) {
                    ft = beginTransaction(animate);
                    noteSection = new SectionNoteFragment();
                    noteSection.setAutoFocus(focus);
                    noteSection.setRemoveListener(new SectionFragment.OnFragmentRemoveListener() {
                        @Override
                        public void remove() {
                            animateOutSection(noteSection.getView(), 3);
                        }
                    });
                    ft.add(R.id.ll_note, noteSection);
                    ft.commit();
                } else {
                    noteSection.focusNote();
                }
                break;

            case 4:
                // Opens the picker only when checkAndRequestStoragePermissions returns true.
                // onRequestPermissionsResult opens it for a grant under request code 10003.
                if (PermissionUtil.checkAndRequestStoragePermissions(this)) {
                    openPhotoPicker();
                }
                break;

            case 5:
                openExpenseEditor();
                break;

            case 7:
                if (linkSection == null) {
                    ft = beginTransaction(animate);
                    linkSection = new SectionLinkFragment();
                    linkSection.setFocusOnAdd(focus);
                    linkSection.setRemoveListener(new SectionFragment.OnFragmentRemoveListener() {
                        @Override
                        public void remove() {
                            animateOutSection(linkSection.getView(), 7);
                        }
                    });
                    ft.add(R.id.ll_link, linkSection);
                    ft.commit();
                } else {
                    linkSection.addAndFocusLink();
                }
                break;

            case 8:
                UIHelper.getInstance().startFileImport(this);
                break;
        }

        // Without focus the keyboard is hidden, even when an existing section was just asked to
        // focus an entry.
        if (!focus) {
            BasicUiUtils.hiddenKeyboard(this, this);
        }
    }

    private void showAlarmChooser() {
        // Dialog rows are AlarmService's descriptions, so a row's position is the same index
        // onAlarmSelected passes to getDescriptionAt.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, AlarmService.getInstance(this).getDescriptions(), null);
        dialog.title(this.getString(R.string.choose_alarm_time)).titleTextSize_SP(14.5f).layoutAnimation(null)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAlarmSelected(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the expense editor with a new expense preset to the category from getCategoryName. The
     * result returns under request code 3, which onActivityResult handles.
     */
    public void openExpenseEditor() {
        if (!CommonUtils.canClick()) {
            return;
        }

        Intent intent = new Intent(this, ExpenseEditInStepActivity.class);

        Expense expense = new Expense();
        expense.setCategory(ExpenseService.getInstance().toCategoryName(getCategoryName()));

        intent.putExtra("expense", expense);
        startActivityForResult(intent, 3);
    }

    public void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(StepCreateActivity.this);
        // At most 9 photos per pick; the result returns under request code 2.
        intent.setPhotoCount(9);
        intent.setShowCamera(true);

        startActivityForResult(intent, 2);
    }

    /**
     * Returns true only when a step was collected and saved; callers finish the screen only then.
     * A refused form, as IllegalArgumentException or null, keeps the screen open with its data.
     * Create mode hands the new step to the live event screen; edit mode refreshes both detail
     * screens.
     */
    private boolean saveStep() {
        // Hides the keyboard first so it doesn't stay up whether or not the save succeeds.
        BasicUiUtils.hiddenKeyboard(this, this);

        if (step == null) {
            Step newStep;

            try {
                newStep = collectStepData();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

            if (newStep != null) {
                // The held step stays null after a create; callers then finish the screen.
                StepService.getInstance().saveStepWithAlarm(this, event, newStep);
                if (EventDetailActivity.getInstance() != null) {
                    EventDetailActivity.getInstance().addStep(newStep);
                }

                return true;
            }
        } else {
            Step edited;
            try {
                // In edit mode, the held step is replaced by the collected one before it is saved;
                // a refused form (null) keeps the held step, so the next save is still an edit.
                edited = collectStepData();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

            if (edited != null) {
                step = edited;
                StepService.getInstance().saveStepWithAlarm(this, event, step);

                StepDetailActivity stepDetailActivity = StepDetailActivity.getInstance();
                if (stepDetailActivity != null) {
                    stepDetailActivity.refreshSteps();
                }

                EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
                if (eventDetailActivity != null) {
                    eventDetailActivity.refreshSteps();
                }

                return true;
            }
        }

        return false;
    }

    private void deleteStep() {
        // Reachable only from the Delete button, which exists only when the step has an id. The
        // whole step tree is deleted before the open detail screens refresh and this screen
        // closes.
        StepService.getInstance().deleteStepTree(step, true);

        StepDetailActivity stepDetailActivity = StepDetailActivity.getInstance();
        if (stepDetailActivity != null) {
            stepDetailActivity.refreshSteps();
        }

        EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
        if (eventDetailActivity != null) {
            eventDetailActivity.refreshSteps();
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data == null) {
                        return;
                    }

                    // With no photo section, showPhotos creates one and skips an empty list; with
                    // one, the picked photos are appended.
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (photoSection == null) {
                        showPhotos(photos, true);
                    } else {
                        photoSection.addPhotos(photos);
                    }
                    break;

                case 3:
                    if (data == null) {
                        return;
                    }
                    Bundle extras = data.getExtras();
                    // The editor returns the expense under expense_return; without one, nothing
                    // changes and the editor is not reopened.
                    Expense expense = (Expense) extras.get("expense_return");
                    if (expense == null) {
                        return;
                    }

                    if (expenseSection == null) {
                        addExpense(expense, true);
                    } else {
                        expenseSection.addExpense(expense, true);
                    }

                    // The editor can ask to add another expense, which reopens it for a new blank
                    // expense.
                    boolean more = data.getBooleanExtra("expense_again", false);
                    if (more) {
                        openExpenseEditor();
                    }

                    break;
            }
        }
    }

    /**
     * Wraps one expense in a list so the section can be created through showExpenses with that
     * single entry.
     */
    private void addExpense(Expense expense, boolean animate) {
        List<Expense> expenses = new ArrayList<>();
        expenses.add(expense);

        showExpenses(expenses, animate);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and only under request code 10003; a grant there
        // reopens the photo picker.
        if (requestCode == 10003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPhotoPicker();
            }
        }
    }
}
