/*
 * Exercises account flows end to end through the real screens against the local shop server:
 * registering, logging in and out, a forgotten password, and the login, pay and points-key
 * passwords. Each flow opens its screens in the order the app would, using next() to start the
 * activity the previous screen asked for, then fills fields, clicks, and waits on a toast text, an
 * EditText error or the activity finishing. Results are checked in the app's Preferences and in
 * the server's state, where the SMS codes it issued and the stored member passwords are read
 * directly. passwords() and clickGrid() lead from a freshly logged-in member's 我 tab into the
 * password menu.
 */
package com.jr.jrshop.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.SettingActivity;
import com.jr.jrshop.ui.activities.ToJFPwdActivity;
import com.jr.jrshop.ui.activities.user.ForgotPwdForIdentifyAccountActivity;
import com.jr.jrshop.ui.activities.user.ForgotPwdForResetPasswordActivity;
import com.jr.jrshop.ui.activities.user.PswManagerActivity;
import com.jr.jrshop.ui.activities.user.RegisterActivity;
import com.jr.jrshop.ui.activities.user.ToPayPwdActivity;
import com.jr.jrshop.ui.activities.user.TologinPwdActivity;
import com.jr.jrshop.ui.activities.user.UpPayPwdActivity;
import com.jr.jrshop.ui.activities.user.UploginPwdActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTestBase {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Polls until the most recent toast has exactly this text; an earlier toast with other text
     * does not count.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Null when the field shows no error.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * On a guest's 我 tab the main screen starts UserLoginActivity; next() builds that activity
     * from the recorded intent.
     */
    private UserLoginActivity loginFromMain(MainActivity main) {
        click(main, R.id.index_nav_btn_04);
        return next(main, UserLoginActivity.class);
    }

    /** A new member's 我 tab, then the 管理 grid's 密码管理. */
    private PswManagerActivity passwords() {
        // Logs in through its own UserLoginActivity first, so the MainActivity started afterwards
        // opens with a member.
        registerAndLogin();
        MainActivity main = startMain();
        click(main, R.id.index_nav_btn_04);
        clickGrid(main, 5);
        return next(main, PswManagerActivity.class);
    }

    /** Clicks an item of the 我 tab's 管理 grid, once the settings list has arrived. */
    private static void clickGrid(MainActivity main, int item) {
        // The grid is a row inside the settings list, which arrives from the server, so both the
        // list's adapter and a row holding setting_gv must exist first.
        waitFor(() -> main.findViewById(R.id.setting_lv) != null && grid((ListView) main.findViewById(R.id.setting_lv)) != null);
        GridView gv = grid((ListView) main.findViewById(R.id.setting_lv));
        // The item view is built by asking the grid's adapter directly, not found on screen, and
        // the click goes to its click_item child.
        gv.getAdapter().getView(item, null, gv).findViewById(R.id.click_item).performClick();
    }

    /** The agreement box enables the button; a wrong code is refused; the new account logs in. */
    @Test
    public void registerNewAccount() {
        UserLoginActivity login = loginFromMain(startMain());
        click(login, R.id.regist_in);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Until the agreement box is checked the register button is disabled.
        assertFalse(reg.findViewById(R.id.register).isEnabled());
        ((CheckBox) reg.findViewById(R.id.agress_this)).setChecked(true);
        assertTrue(reg.findViewById(R.id.register).isEnabled());
        // The 139 range plus the server's next id gives a number that differs on each call;
        // register() uses the 138 range.
        String phone = String.valueOf(13900000000L + server.state().nextId());
        fill(reg, R.id.phone_number, phone);
        fill(reg, R.id.login_pwd, "abc123");
        click(reg, R.id.Verification_send);
        toast("验证码已发送");
        // A code the server did not issue is refused and the screen stays open.
        fill(reg, R.id.Verification_code, "000000");
        click(reg, R.id.register);
        toast("验证码错误");
        assertFalse(reg.isFinishing());
        // The server keeps the code it sent for each phone, so the right one is read from its
        // state.
        fill(reg, R.id.Verification_code, server.state().smsCodes.get(phone));
        click(reg, R.id.register);
        waitFor(reg::isFinishing);
        login(phone, "abc123");
        assertEquals(phone, Preferences.getUserInfo().getUsername());
    }

    /** The 我 tab's login gate; a wrong password shows the server's msg; success stores the member. */
    @Test
    public void logIn() {
        // Registered on the server only; the app has stored no member yet.
        String phone = register();
        MainActivity main = startMain();
        UserLoginActivity login = loginFromMain(main);
        fill(login, R.id.etUserName, phone);
        fill(login, R.id.etPassWord, "wrong");
        click(login, R.id.btnLogin);
        toast("用户名或密码错误");
        // A refused login leaves no valid access token.
        assertFalse(AppUtils.IsValidAccessToken());
        fill(login, R.id.etPassWord, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        // RESULT_OK tells the caller that login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, Preferences.getUserInfo().getUsername());
        // The member info saved at login has the same uid as the user info, and the grade stored
        // is 1.
        assertEquals(Preferences.getUserInfo().getUid(), Preferences.getMemberinfo().UID);
        assertEquals(1, Preferences.getGread());
        click(main, R.id.index_nav_btn_01);
        click(main, R.id.index_nav_btn_04);
        // Once logged in, returning to the 我 tab starts no login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The 我 tab's dialog, the settings row and the 管理 grid's 退出 each leave the app logged out. */
    @Test
    public void logOut() {
        // Each pass registers a fresh member and leaves by a different route: 0 the exit dialog, 1
        // the settings row, 2 the grid item.
        for (int path = 0; path < 3; path++) {
            registerAndLogin();
            // A cart count of 2 makes the badge visible, so logout can be seen hiding it.
            Preferences.setCertCount(2);
            MainActivity main = startMain();
            click(main, R.id.index_nav_btn_04);
            waitFor(() -> main.findViewById(R.id.btnExitApp) != null);
            awaitReplies(); // the member's data is shown before the member logs out
            View badge = main.findViewById(R.id.certProductCountTextView);
            assertEquals(View.VISIBLE, badge.getVisibility());
            if (path == 0) {
                click(main, R.id.btnExitApp);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (path == 1) {
                click(main, R.id.messageImageView2);
                SettingActivity settings = next(main, SettingActivity.class);
                RecyclerView rv = settings.findViewById(R.id.setting_rv);
                // The RecyclerView gets a fixed 1080 by 20000 px size, tall enough that row 7 is
                // laid out and has a view holder.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 20000);
                // Row 7 of the settings list opens a dialog whose logout view confirms.
                rv.findViewHolderForAdapterPosition(7).itemView.performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
            } else {
                // Item 10 of the grid is the logout entry.
                clickGrid(main, 10);
            }
            // Runs what the logout posted to the main looper before the checks.
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_ui).getVisibility());
            assertNotEquals(View.VISIBLE, main.findViewById(R.id.logined_ui).getVisibility());
            // Logging out also hides the cart badge that the count of 2 had shown.
            assertNotEquals(View.VISIBLE, badge.getVisibility());
            assertGuest(main);
            while (shadowOf(main).getNextStartedActivity() != null) ;
            // With the started-activity queue emptied just above, the intent read after these two
            // clicks is the one the 我 tab makes now.
            click(main, R.id.index_nav_btn_01);
            click(main, R.id.index_nav_btn_04);
            Intent gate = shadowOf(main).getNextStartedActivity();
            assertEquals(UserLoginActivity.class.getName(), gate.getComponent().getClassName());
        }
        // Restarted while logged out: the dashboard of the last member is not loaded.
        MainActivity restarted = startMain();
        click(restarted, R.id.index_nav_btn_04);
        // Waits for any request the tab made, so a late dashboard reply would be shown before the
        // checks.
        awaitReplies();
        assertGuest(restarted);
        assertNull(((ListView) restarted.findViewById(R.id.setting_lv)).getAdapter());
    }

    /** The 我 tab shows the guest: no member name in the header, no dashboard. */
    private static void assertGuest(MainActivity main) {
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.nameTextView)).getText().toString());
        // Not VISIBLE covers both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.setting_lv).getVisibility());
    }

    /**
     * Builds each row of the settings list from its adapter and returns the first row's
     * setting_gv; null when there is no adapter yet or no row holds a grid.
     */
    private static GridView grid(ListView lv) {
        ListAdapter a = lv.getAdapter();
        if (a == null) return null;
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, lv);
            if (row != null && row.findViewById(R.id.setting_gv) != null) return row.findViewById(R.id.setting_gv);
        }
        return null;
    }

    /** Forgot password on the old backend, with the input checks of both steps. */
    @Test
    public void forgotPassword() {
        String phone = register();
        UserLoginActivity login = loginFromMain(startMain());
        click(login, R.id.forgot_pwd);
        ForgotPwdForIdentifyAccountActivity identify = next(login, ForgotPwdForIdentifyAccountActivity.class);
        // "abc" is neither a phone number nor an email, so the field shows the format error.
        fill(identify, R.id.etUserName, "abc");
        click(identify, R.id.nextButton);
        assertEquals(identify.getString(R.string.code_forgot_pwd_emailandphone_error), error(identify, R.id.etUserName));
        fill(identify, R.id.etUserName, phone);
        click(identify, R.id.nextButton);
        // The next screen starts only after the server's reply; peekNextStartedActivity looks
        // without removing the intent, which next() then takes.
        waitFor(() -> shadowOf(identify).peekNextStartedActivity() != null);
        ForgotPwdForResetPasswordActivity reset = next(identify, ForgotPwdForResetPasswordActivity.class);
        // Saving with an empty code sets the code field's error.
        click(reset, R.id.btnSave);
        assertEquals(reset.getString(R.string.code_user_login_verify_code_error), error(reset, R.id.etRegVerifyCode));
        fill(reset, R.id.etRegVerifyCode, server.state().smsCodes.get(phone));
        fill(reset, R.id.etRegPassWord, "new111");
        fill(reset, R.id.etRegPassWordAgain, "new222");
        click(reset, R.id.btnSave);
        // Two different new passwords put the mismatch error on the repeat field.
        assertEquals(reset.getString(R.string.code_user_login_pwd_error1), error(reset, R.id.etRegPassWordAgain));
        fill(reset, R.id.etRegPassWordAgain, "new111");
        click(reset, R.id.btnSave);
        waitFor(reset::isFinishing);
        // RESULT_OK tells the login screen that the reset succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        login(phone, "new111");
        assertTrue(AppUtils.IsValidAccessToken());
    }

    /** For the right SMS code only, the login password is reset to the new one typed, which then logs in. */
    @Test
    public void retrieveLoginPassword() {
        PswManagerActivity menu = passwords();
        String phone = Preferences.getUserInfo().getUsername();
        click(menu, R.id.tologin_pwd);
        TologinPwdActivity a = next(menu, TologinPwdActivity.class);
        fill(a, R.id.phone_number, phone);
        click(a, R.id.send_vcode);
        toast("验证码已发送");
        // A code the server did not issue is refused with the wrong-code toast.
        fill(a, R.id.vcode_et, "000000");
        fill(a, R.id.news_key, "new333");
        click(a, R.id.btn_return);
        toast("验证码错误");
        fill(a, R.id.vcode_et, server.state().smsCodes.get(phone));
        click(a, R.id.btn_return);
        toast("找回成功");
        // The activity is already finishing by the time the success toast is seen.
        assertTrue(a.isFinishing());
        login(phone, "new333");
        assertTrue(AppUtils.IsValidAccessToken());
    }

    /** The old password is checked and the new one then logs in. */
    @Test
    public void changeLoginPassword() {
        PswManagerActivity menu = passwords();
        String phone = Preferences.getUserInfo().getUsername();
        click(menu, R.id.uplogin_pwd);
        UploginPwdActivity a = next(menu, UploginPwdActivity.class);
        fill(a, R.id.old_key, "bad");
        fill(a, R.id.news_key, "pw2222");
        fill(a, R.id.again_news, "pw2222");
        click(a, R.id.btn_ok_up);
        toast("原密码错误");
        // Only the old password is corrected; both new fields keep pw2222.
        fill(a, R.id.old_key, PASSWORD);
        click(a, R.id.btn_ok_up);
        waitFor(a::isFinishing);
        login(phone, "pw2222");
        assertTrue(AppUtils.IsValidAccessToken());
    }

    /** Set the pay password (an "&" in it), then reset it by SMS on ToPayPwdActivity, which does not show it. */
    @Test
    public void payPassword() {
        PswManagerActivity menu = passwords();
        click(menu, R.id.uppay_pwd);
        UpPayPwdActivity up = next(menu, UpPayPwdActivity.class);
        // The "&" must reach the server as part of the value rather than split the form; the
        // stored value checked below shows it kept whole.
        fill(up, R.id.new_pay_key, "6543&21");
        fill(up, R.id.again, "6543&20");
        click(up, R.id.sumit);
        toast("两次输入的密码不一致");
        fill(up, R.id.again, "6543&21");
        click(up, R.id.sumit);
        waitFor(up::isFinishing);
        assertEquals("6543&21", server.state().members.get(Preferences.getUserInfo().getUsername()).payPwd);
        // The password menu is still open, so the next screen starts from it again.
        click(menu, R.id.topay_pwd);
        ToPayPwdActivity to = next(menu, ToPayPwdActivity.class);
        fill(to, R.id.phone_number, Preferences.getUserInfo().getUsername());
        click(to, R.id.send_vcode);
        toast("验证码已发送");
        fill(to, R.id.vcode_et, server.state().smsCodes.get(Preferences.getUserInfo().getUsername()));
        fill(to, R.id.news_key, "135&79");
        click(to, R.id.btn_return);
        toast("找回成功");
        assertEquals("135&79", server.state().members.get(Preferences.getUserInfo().getUsername()).payPwd);
    }

    /** The points key password is kept as typed, and the next change must give it as the old one. */
    @Test
    public void pointsKeyPassword() {
        PswManagerActivity menu = passwords();
        click(menu, R.id.tojifen_pwd);
        ToJFPwdActivity a = next(menu, ToJFPwdActivity.class);
        // The two entries differ in their last two characters, so the mismatch toast must appear
        // first.
        fill(a, R.id.new_pay_key, "jf@2468");
        fill(a, R.id.again, "jf@2486");
        click(a, R.id.sumit);
        toast("两次输入的密码不一致");
        fill(a, R.id.again, "jf@2468");
        click(a, R.id.sumit);
        waitFor(a::isFinishing);
        assertEquals("jf@2468", server.state().members.get(Preferences.getUserInfo().getUsername()).integralKey);
        // On the second visit the old-key field is left empty, so the server refuses until the
        // first key is given.
        click(menu, R.id.tojifen_pwd);
        ToJFPwdActivity b = next(menu, ToJFPwdActivity.class);
        fill(b, R.id.new_pay_key, "k2");
        fill(b, R.id.again, "k2");
        click(b, R.id.sumit);
        toast("原密钥密码错误");
        // Only the old key is filled in; the new and repeat fields keep k2.
        fill(b, R.id.old_pay_key, "jf@2468");
        click(b, R.id.sumit);
        waitFor(b::isFinishing);
    }
}
