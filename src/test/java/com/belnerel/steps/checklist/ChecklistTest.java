/*
 * Drives the checklist screens against real local data and checks exactly what they store. Before
 * each test a new account signs up and logs in, and two checklists are saved: Clothes with order 1
 * holding Socks, and Papers with order 0 holding Passport and Tickets. Screens open the way the
 * app opens them. row() first advances the clock a second so layout runs and tap guards pass, and
 * deletions are committed through the snackbar's action. saved() renders the stored groups,
 * sorted, as name followed by item JSON, and each test compares that string.
 */
package com.belnerel.steps.checklist;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.checkListLibrary.*;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.custom.util.data.ComparatorCheckListGroup;
import com.belnerel.steps.model.local.Checklist;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.service.CheckListService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;
import com.nispok.snackbar.SnackbarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Checklist templates: my checklists, the editor's two tabs, choosing items for a step. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private Context app;

    @Before
    public void twoGroupsWithItems() throws Exception {
        TestApp.signUpAndLogIn("lists", "secret12");
        app = RuntimeEnvironment.getApplication();
        // Each entry is name, order id as text, and the item array as JSON.
        for (String[] g : new String[][]{{"Clothes", "1", "[\"Socks\"]"}, {"Papers", "0", "[\"Passport\",\"Tickets\"]"}}) {
            Checklist checklist = new Checklist().setName(g[0]).setOrderId(Integer.parseInt(g[1])).setValue(g[2]);
            // Owned by the local user that signUpAndLogIn just created, so the screens list them
            // for that user.
            checklist.setUser(UserService.getCurrentUser(app));
            checklist.saveWithTime();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Runs after the data is written, so each test starts with cleared tap times and no cached
        // user object.
        TestApp.resetStatics();
    }

    /** Lays the screens out and moves the clock past the tap guards. */
    private static void settle() {
        // Advances the paused main looper's clock by one second and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(ListView list, int position) {
        settle();
        // getChildAt takes a visible index, so the adapter position is shifted; position 5 with
        // first visible 2 is child 3, and an off-screen row gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void confirmSnackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        // The deletion waits for this action button; until it is tapped the row count does not
        // change.
        SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        settle();
    }

    private static void drop(ListView list, int from, int to) throws Exception {
        // Reads the list's private drop listener so a drag can be finished without touch events;
        // from and to are list positions.
        Field field = DragSortListView.class.getDeclaredField("dropListener");
        field.setAccessible(true);
        ((DragSortListView.DropListener) field.get(list)).drop(from, to);
    }

    /** Opens the editor as the app does: from my checklists' edit icon. */
    private static EditCheckListActivity openEditor() {
        MyCheckListActivity my = Robolectric.buildActivity(MyCheckListActivity.class).setup().get();
        settle();
        // On my checklists this view is the edit icon, which starts the editor.
        my.findViewById(R.id.ll_complete).performClick();
        Intent edit = shadowOf(my).getNextStartedActivity();
        assertEquals(EditCheckListActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(EditCheckListActivity.class, edit).setup().get();
    }

    /** The saved checklists in order, e.g. Papers["Passport","Tickets"]Clothes["Socks"]. */
    private String saved() {
        List<CheckListGroup> groups = CheckListService.getInstance().getCheckListGroups(app);
        // Sorting by the group comparator makes the string independent of storage order, so Papers
        // (order 0) comes before Clothes.
        Collections.sort(groups, new ComparatorCheckListGroup());
        String text = "";
        for (CheckListGroup group : groups) {
            text += group.getName() + CheckListService.getInstance().toJsonValue(group);
        }
        return text;
    }

    @Test
    public void minePageOpensMyChecklistsWithGroupsAndItems() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The mine page's checklist entry starts my checklists.
        new ExtraInfoView(home).getView().findViewById(R.id.ll_checklist).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCheckListActivity.class.getName(), intent.getComponent().getClassName());
        MyCheckListActivity my = Robolectric.buildActivity(MyCheckListActivity.class, intent).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) my.findViewById(R.id.list_view)).getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("Papers", ((CheckListGroup) groups.getGroup(0)).getName());
        assertEquals(2, groups.getChildrenCount(0));
        // Child 0 of group 1, the Clothes group.
        assertEquals("Socks", ((CheckListItem) groups.getChild(1, 0)).getContent());
    }

    @Test
    public void itemTabDeletesAddsAndSavesTheTextBeingTypedWhileBackSavesNothing() {
        EditCheckListActivity edit = openEditor();
        ListView items = (ListView) edit.findViewById(R.id.list_view);
        // Papers, Passport, Tickets, add, Clothes, Socks, add
        assertEquals(7, items.getCount());
        // Position 2 is Tickets. Delete only marks it, so the count stays 7 until the snackbar is
        // confirmed.
        row(items, 2).findViewById(R.id.iv_delete).performClick();
        assertEquals(7, items.getCount());
        confirmSnackbar();
        assertEquals(6, items.getCount());
        // The rows are now Papers, Passport, add, Clothes, Socks, add, so position 5 is Clothes'
        // add row. The blank item it inserts is then deleted at once, with no snackbar.
        row(items, 5).findViewById(R.id.ll_add).performClick();
        assertEquals(7, items.getCount());
        row(items, 5).findViewById(R.id.iv_delete).performClick();
        assertEquals(6, items.getCount());

        // Position 2 is Papers' add row; the new blank item takes that position and receives
        // focus.
        row(items, 2).findViewById(R.id.ll_add).performClick();
        EditText typed = row(items, 2).findViewById(R.id.edt_child);
        assertTrue(typed.hasFocus());
        typed.setText("Visa");
        // Complete must store the focused field's text without a focus change; the Tickets
        // deletion is also kept.
        edit.findViewById(R.id.ll_complete).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("Papers[\"Passport\",\"Visa\"]Clothes[\"Socks\"]", saved());

        EditCheckListActivity again = openEditor();
        ListView list = (ListView) again.findViewById(R.id.list_view);
        // Position 1 is Passport. Its confirmed deletion is dropped by back, so the stored string
        // is unchanged.
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        confirmSnackbar();
        again.findViewById(R.id.ll_back).performClick();
        assertTrue(again.isFinishing());
        assertEquals("Papers[\"Passport\",\"Visa\"]Clothes[\"Socks\"]", saved());
    }

    @Test
    public void itemAddedOnTheItemTabSurvivesAVisitToTheGroupTab() {
        EditCheckListActivity edit = openEditor();
        ListView items = (ListView) edit.findViewById(R.id.list_view);
        // Rows are Papers, Passport, Tickets, add, so position 3 is Papers' add row.
        row(items, 3).findViewById(R.id.ll_add).performClick();
        EditText typed = row(items, 3).findViewById(R.id.edt_child);
        typed.setText("Visa");
        // Leaving the field before switching tabs; the typed item must survive the group tab's
        // rebuild.
        typed.clearFocus();
        edit.findViewById(R.id.tv_check_group).performClick();
        edit.findViewById(R.id.tv_check_item).performClick();
        edit.findViewById(R.id.ll_complete).performClick();
        assertEquals("Papers[\"Passport\",\"Tickets\",\"Visa\"]Clothes[\"Socks\"]", saved());
    }

    @Test
    public void textBeingTypedIsSavedAfterItsRowScrollsAway() {
        // A shorter screen shows four rows, so scrolling 400 px takes row 2 out of view and its
        // field can be recycled.
        RuntimeEnvironment.setQualifiers("+h240dp"); // the item list shows four rows
        EditCheckListActivity edit = openEditor();
        ListView items = (ListView) edit.findViewById(R.id.list_view);
        // Position 2 is Tickets, whose text is replaced by Visa.
        EditText typed = row(items, 2).findViewById(R.id.edt_child);
        typed.requestFocus();
        typed.setText("Visa");
        items.scrollListBy(400);
        settle();
        edit.findViewById(R.id.ll_complete).performClick();
        assertEquals("Papers[\"Passport\",\"Visa\"]Clothes[\"Socks\"]", saved());
    }

    @Test
    public void itemDroppedIntoACollapsedGroupJoinsItAndStaysThereWhenItsOldGroupCollapses() throws Exception {
        EditCheckListActivity edit = openEditor();
        ListView items = (ListView) edit.findViewById(R.id.list_view);
        // Position 4 is the Clothes header; tapping it collapses the group and hides Socks and its
        // add row.
        items.performItemClick(row(items, 4), 4, 0);
        // Papers, Passport, Tickets, add, Clothes (collapsed)
        assertEquals(5, items.getCount());
        // Passport moves from position 1 onto collapsed Clothes at position 4 and is appended
        // after Socks.
        drop(items, 1, 4);
        // Collapsing Papers must not send Passport back to it.
        items.performItemClick(row(items, 0), 0, 0);
        edit.findViewById(R.id.ll_complete).performClick();
        assertEquals("Papers[\"Tickets\"]Clothes[\"Socks\",\"Passport\"]", saved());
    }

    @Test
    public void groupTabDeletesAddsMovesAndRenamesGroups() throws Exception {
        EditCheckListActivity edit = openEditor();
        // The group tab shows the draggable list in place of the item list.
        edit.findViewById(R.id.tv_check_group).performClick();
        ListView groups = (ListView) edit.findViewById(R.id.drag_list_view);
        assertEquals(View.VISIBLE, groups.getVisibility());
        // Papers, Clothes, add
        assertEquals(3, groups.getCount());
        // Position 1 is Clothes. After confirmation the rows are Papers and add, and tapping add
        // inserts a blank group, so the count returns to 3.
        row(groups, 1).findViewById(R.id.iv_delete).performClick();
        confirmSnackbar();
        row(groups, 1).performClick();
        assertEquals(3, groups.getCount());
        EditText added = row(groups, 1).findViewById(R.id.edt_parent);
        // Enter in the new group's name field adds another blank group, making four rows.
        added.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        added.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(4, groups.getCount());
        // The first blank group moves above Papers, so row 0 is it and row 1 is Papers.
        drop(groups, 1, 0);
        EditText food = row(groups, 0).findViewById(R.id.edt_parent);
        food.requestFocus();
        food.setText("Food");
        EditText papers = row(groups, 1).findViewById(R.id.edt_parent);
        papers.requestFocus();
        papers.setText("Documents");
        edit.findViewById(R.id.ll_complete).performClick();
        // The remaining blank group is stored with an empty name and no items, and sorts last.
        assertEquals("Food[]Documents[\"Passport\",\"Tickets\"][]", saved());
    }

    @Test
    public void chooseReturnsPickedItemsAndWholeGroupsAsStringList() {
        ChooseCheckListActivity choose = Robolectric.buildActivity(ChooseCheckListActivity.class).setup().get();
        settle();
        // With nothing chosen, complete leaves the screen open.
        choose.findViewById(R.id.ll_complete).performClick();
        assertFalse(choose.isFinishing());

        ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.list_view);
        // Row 1 is the Clothes group; its select-all picks Socks.
        row(list, 1).findViewById(R.id.tv_select_all).performClick();
        // Tapping the Papers group row expands it.
        list.performItemClick(row(list, 0), 0, 0);
        // Papers, Passport, Tickets, Clothes, Socks
        assertEquals(5, list.getCount());
        // Position 2 is Tickets in the expanded list.
        list.performItemClick(row(list, 2), 2, 0);
        choose.findViewById(R.id.ll_complete).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(1, shadowOf(choose).getResultCode());
        // The picked items come back as a string list extra, in list order.
        assertEquals("[Tickets, Socks]", shadowOf(choose).getResultIntent().getStringArrayListExtra("string_list").toString());
    }
}
