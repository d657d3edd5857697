/*
 * Drives MainActivity through Robolectric against the local shop server: the first screen's goods,
 * recreation, the bottom tab bar, leaving the EventBus on close, the back-key exit dialog and the
 * cart badge. After each click the current tab is read through shown(), which also asserts that at
 * most one tab fragment is visible. Views that fill from HTTP replies are awaited with waitFor or
 * awaitReplies from ShopTestBase. Activities built with Robolectric.buildActivity instead of
 * startMain are paused, stopped and destroyed inside their own test.
 */
package com.jr.jrshop;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.entities.JiGuangInfoMsg;
import com.jr.jrshop.entities.SerachKeyToMsg;
import com.jr.jrshop.events.CertChangeEvent;
import com.jr.jrshop.home.HomePageTest;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.TabCategoryFragMent;
import com.jr.jrshop.ui.activities.TabCoalitionFragMent;
import com.jr.jrshop.ui.activities.TabHomeFragMent;
import com.jr.jrshop.ui.activities.TabShopsFragMent;
import com.jr.jrshop.ui.activities.TabUserCenterFragMent;
import com.jr.jrshop.ui.activities.msg.HomeInTypeMsg;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ShopTestBase {

    /**
     * Looks up the fragments tagged page1 to page5 and returns the visible one, or null if none is
     * added or all are hidden; a second visible one fails the assertion at once.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (int i = 1; i <= 5; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("page" + i);
            if (f != null && !f.isHidden()) {
                assertEquals("one tab shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void startShowsTheServersGoodsOnTheHomeTab() {
        MainActivity main = startMain();
        // The home list fills only after the server's reply is posted to the main looper, so the
        // test waits for a product name from it.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("有机大米5kg"));
        String screen = texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("蓝牙耳机"));
        // Prices are shown with the currency sign and two decimals.
        assertTrue(screen, screen.contains("￥59.00"));
        assertTrue(shown(main) instanceof TabHomeFragMent);

        // The permission request the start asks for; interrupted, the system answers with empty arrays.
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's effects run before the permission request recorded by the shadow is
        // read.
        waitFor(() -> true);
        assertEquals(12, shadowOf(main).getLastRequestedPermission().requestCode);
        // Request code 12 comes back with empty arrays, as for an interrupted request; the call
        // must return without throwing.
        main.onRequestPermissionsResult(12, new String[0], new int[0]);
    }

    /** The system recreates the main screen (rotation, process death): the home tab is back and its zones work. */
    @Test
    public void aRecreatedMainScreenShowsTheHomeTabAgain() {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> c.get().findViewById(R.id.five_area) != null);
        // recreate() builds a new instance from saved state; the controller's get() now returns
        // that new one.
        MainActivity main = c.recreate().get();
        waitFor(() -> main.findViewById(R.id.five_area) != null);
        assertTrue(shown(main) instanceof TabHomeFragMent);
        // five_area is a zone on the home page; clicking it switches to the category tab.
        main.findViewById(R.id.five_area).performClick();
        waitFor(() -> shown(main) instanceof TabCategoryFragMent);
        awaitReplies(); // the category tab's first page, which opens the 5x area
        // A second wait lets a reply to a request made after the first reply arrive too.
        awaitReplies();
        // Built without open(), so it is not on the base class's teardown list and is destroyed
        // here.
        c.pause().stop().destroy();
    }

    @Test
    public void bottomButtonsSwitchTabsAndTheMeTabAsksAGuestToLogIn() {
        MainActivity main = startMain();
        // buttons[i] must bring up tabs[i]; index_nav_btn_04 is left out because for a guest it
        // also starts an activity.
        int[] buttons = {R.id.index_nav_btn_02, R.id.index_nav_btn_05, R.id.index_nav_btn_03, R.id.index_nav_btn_01};
        Class<?>[] tabs = {TabCategoryFragMent.class, TabShopsFragMent.class, TabCoalitionFragMent.class, TabHomeFragMent.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            waitFor(() -> true);
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shown(main)));
        }
        // None of these four tabs starts another activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.index_nav_btn_04).performClick();
        waitFor(() -> true);
        assertTrue(shown(main) instanceof TabUserCenterFragMent);
        // A guest on the 我 tab is sent to UserLoginActivity; getNextStartedActivity also removes
        // that intent from the shadow's queue, so the next check sees only a new start.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once made, the 我 tab is shown again from another tab, and asks again.
        main.findViewById(R.id.index_nav_btn_01).performClick();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        waitFor(() -> true);
        assertTrue(shown(main) instanceof TabUserCenterFragMent);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closed, the main screen leaves the EventBus: its tabs and their lists, also one the home refresh replaced. */
    @Test
    public void aClosedMainScreenNoLongerListens() {
        // Built by hand instead of open() so that the close happens here, before the checks.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ListView home = main.findViewById(R.id.lvData);
        // The banner header appears inside the home list once the first page has arrived.
        waitFor(() -> home.findViewById(R.id.banner) != null);
        ListAdapter first = home.getAdapter();
        // A pull-down refresh installs a new adapter; waiting until the adapter reference changes
        // makes sure the replacement exists before the close, so its unregistering is covered too.
        HomePageTest.pullDown(home);
        waitFor(() -> home.getAdapter() != first);
        // Opening the category tab and waiting for its left list's adapter lets that tab and its
        // list take part before the close.
        main.findViewById(R.id.index_nav_btn_02).performClick();
        waitFor(() -> main.findViewById(R.id.left_lv) != null && ((ListView) main.findViewById(R.id.left_lv)).getAdapter() != null);
        c.pause().stop().destroy();
        // After destroy, none of these event types may have a subscriber left on the default bus.
        for (Class<?> event : new Class<?>[]{JiGuangInfoMsg.class, HomeInTypeMsg.class, SerachKeyToMsg.class}) {
            assertFalse(event.getSimpleName(), EventBus.getDefault().hasSubscriberForEvent(event));
        }
    }

    @Test
    public void backAsksBeforeQuittingAndOkCloses() {
        MainActivity main = startMain();
        // Only ACTION_DOWN is dispatched; the dialog must appear on that alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出应用吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void cartBadgeFollowsCertChangeEvents() {
        MainActivity main = startMain();
        TextView badge = main.findViewById(R.id.certProductCountTextView);
        // With no count posted yet the badge starts invisible.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The badge is checked right after post returns, with no looper idling, so the update must
        // happen during the post.
        EventBus.getDefault().post(new CertChangeEvent(3));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // A count of 0 hides the badge again instead of showing 0.
        EventBus.getDefault().post(new CertChangeEvent(0));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
