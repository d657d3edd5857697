/*
 * Drives the address screens against the test server through Robolectric. Addresses are put on the
 * server with Address/add_address or typed into the add screen, then read back from the rows of
 * the manager's and the picker's lists. Each test logs in first, because every address call
 * carries the member's uid. Rows are built straight from the list adapters, so a check sees what
 * the adapter would show even before the list is laid out. Most checks wait on a condition,
 * because the lists fill only after the server's reply.
 */
package com.jr.jrshop.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.user.AddAddressActivity;
import com.jr.jrshop.ui.activities.user.AdressManagerActivity;
import com.jr.jrshop.ui.activities.user.ChangeAdressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ShopTestBase {

    /** The 我 tab's address entry lists the member's addresses, stores the default one, deletes one. */
    @Test
    public void listDefaultAndDelete() {
        int uid = login();
        // With is_default "2" for 王五 and "1" for 赵六, only 赵六's row shows its switch on below, so
        // "1" is the value that marks the default here.
        addOnServer(uid, "王五", "2");
        addOnServer(uid, "赵六", "1");
        MainActivity main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        // The 我 tab's content appears only after the click is handled, so the entry is clicked
        // once it exists.
        waitFor(() -> main.findViewById(R.id.my_address) != null);
        main.findViewById(R.id.my_address).performClick();
        AdressManagerActivity manager = next(main, AdressManagerActivity.class);
        ListView list = manager.findViewById(R.id.adress_lv);
        waitFor(() -> count(list) == 2);
        View first = row(list, 0);
        View second = row(list, 1);
        // The removed text is the labels of the switch, edit and delete controls. What remains is
        // the name, the phone and the area parts joined by two spaces.
        assertEquals("赵六\n手机号：13900000000\n北京  北京市  东城区  一号院\n", texts(second).replace("默认地址\n编辑\n删除\n", ""));
        assertTrue(((Switch) second.findViewById(R.id.is_default)).isChecked());
        assertFalse(((Switch) first.findViewById(R.id.is_default)).isChecked());
        // The default row the manager shows is also what Preferences holds afterwards.
        assertEquals("赵六", Preferences.getDefaultAddress().getName());

        // Deleting the first row (王五) must leave the default, 赵六, as the only row.
        first.findViewById(R.id.delete_address).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("赵六", name(list, 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Two addresses added (defaults and an "&" in the address, then another area), one refused for a missing name, one edited. */
    @Test
    public void addTwoAndEdit() {
        login();
        // The controller is kept so that pause().resume() can later make the manager load its list
        // again after each add or edit.
        ActivityController<AdressManagerActivity> controller = Robolectric.buildActivity(AdressManagerActivity.class).setup();
        AdressManagerActivity manager = controller.get();
        ListView list = manager.findViewById(R.id.adress_lv);

        AddAddressActivity add = openAdd(manager);
        // area() joins the three spinners with single spaces, unlike the list rows. These values
        // are what the add screen shows before anything is picked.
        assertEquals("北京 北京市 东城区", area(add));
        // The empty form stops at the name, so nothing is sent and the screen stays open.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        fill(add, R.id.concat_person, "张三");
        fill(add, R.id.phone_number, "13800000001");
        // The "&" checks that the detail reaches the server whole; the list row later shows it
        // unchanged.
        fill(add, R.id.address_detial, "东四北大街1号 A&B座");
        add.findViewById(R.id.submit).performClick();
        // The add screen finishes itself after a successful save, so finishing marks the server's
        // reply.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        AddAddressActivity add2 = openAdd(manager);
        // Positions 4, 1 and 1 of province, city and county, picked in this order, give 广东 深圳市
        // 南山区.
        pick(add2, R.id.province_sn, 4);
        pick(add2, R.id.city_sn, 1);
        pick(add2, R.id.county_sn, 1);
        assertEquals("广东 深圳市 南山区", area(add2));
        fill(add2, R.id.concat_person, "李四");
        fill(add2, R.id.phone_number, "13800000002");
        fill(add2, R.id.address_detial, "科技园1栋");
        ((Switch) add2.findViewById(R.id.default_address)).setChecked(true);
        // With the default switch on, this second address becomes the default row of the list.
        add2.findViewById(R.id.submit).performClick();
        waitFor(add2::isFinishing);

        // Pausing and resuming the manager makes it fetch the list again, now with both new
        // addresses.
        controller.pause().resume();
        waitFor(() -> count(list) == 2);
        assertTrue(texts(row(list, 0)).contains("北京  北京市  东城区  东四北大街1号 A&B座"));
        assertTrue(((Switch) row(list, 1).findViewById(R.id.is_default)).isChecked());

        // Editing opens the same add screen as adding, filled from the row tapped.
        row(list, 1).findViewById(R.id.update_address).performClick();
        AddAddressActivity edit = next(manager, AddAddressActivity.class);
        EditText name = edit.findViewById(R.id.concat_person);
        // The fields fill only once the screen has loaded the address, so the name is awaited
        // before it is changed.
        waitFor(() -> name.getText().toString().equals("李四"));
        name.setText("李四新");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // Both conditions are waited on together, because the count is already 2 before the reload
        // shows the new name.
        waitFor(() -> count(list) == 2 && name(list, 1).equals("李四新"));
        assertTrue(texts(row(list, 1)).contains("广东  深圳市  南山区  科技园1栋"));
    }

    /** An address edited before the area list is cached shows its stored area, however the two arrive. */
    @Test
    public void editBeforeTheAreasAreCached() {
        int uid = login();
        // The pids 4, 1 and 1 are the same positions that addTwoAndEdit picks for this area.
        call("Address/add_address", "uid=" + uid + "&name=李四&phone=13800000002&address=科技园1栋&province_name=广东"
                + "&city_name=深圳市&country_name=南山区&province_pid=4&city_pid=1&country_pid=1&is_default=1");
        AdressManagerActivity manager = open(AdressManagerActivity.class, null);
        ListView list = manager.findViewById(R.id.adress_lv);
        waitFor(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.update_address).performClick();
        AddAddressActivity edit = next(manager, AddAddressActivity.class);
        // As in openAdd, the area is read only after the county spinner has an adapter.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.county_sn)).getAdapter() != null);
        // Whichever of the stored address and the area list arrives first, the spinners must end
        // on the stored area.
        assertEquals("广东 深圳市 南山区", area(edit));
    }

    /** Picking an address for an order hands it back with result 200 under addressID. */
    @Test
    public void pickForOrder() {
        int uid = login();
        // Here 赵六 is added with "2", not as the default, so picking the second row shows that the
        // picker returns the row tapped.
        addOnServer(uid, "王五", "1");
        addOnServer(uid, "赵六", "2");
        ChangeAdressActivity picker = Robolectric.buildActivity(ChangeAdressActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.select_adress_lv);
        waitFor(() -> count(list) == 2);
        row(list, 1).findViewById(R.id.sele_address).performClick();
        // The picker answers with result code 200 and the whole bean under addressID, then
        // finishes.
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("赵六", ((AddressManagerBean.DataBean) shadowOf(picker).getResultIntent().getSerializableExtra("addressID")).getName());
        assertTrue(picker.isFinishing());
    }

    private int login() {
        // The value registerAndLogin returns is the key into the server's member map, and that
        // member's entry holds the uid.
        return server.state().members.get(registerAndLogin()).uid;
    }

    private static void addOnServer(int uid, String name, String isDefault) {
        // Every address added here shares the phone, the street and the 北京 area, so rows differ
        // only by name and default flag.
        call("Address/add_address", "uid=" + uid + "&name=" + name + "&phone=13900000000&address=一号院&province_name=北京"
                + "&city_name=北京市&country_name=东城区&is_default=" + isDefault);
    }

    private static AddAddressActivity openAdd(AdressManagerActivity manager) {
        manager.findViewById(R.id.add_btn).performClick();
        AddAddressActivity add = next(manager, AddAddressActivity.class);
        // The add screen is handed back only once the county spinner has an adapter, so area() and
        // pick() have lists to read.
        waitFor(() -> ((Spinner) add.findViewById(R.id.county_sn)).getAdapter() != null);
        return add;
    }

    /** Picks a spinner row as a person would: the selection, then the spinner's callback. */
    private static void pick(AddAddressActivity add, int spinnerId, int position) {
        Spinner spinner = add.findViewById(spinnerId);
        // The listener is called by hand after setSelection, so the activity reacts at once. The
        // row id passed is just the position.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static String area(AddAddressActivity add) {
        return ((Spinner) add.findViewById(R.id.province_sn)).getSelectedItem() + " " + ((Spinner) add.findViewById(R.id.city_sn)).getSelectedItem()
                + " " + ((Spinner) add.findViewById(R.id.county_sn)).getSelectedItem();
    }

    private static int count(ListView list) {
        // Returning -1 while no adapter is set keeps a wait for a count of 1 or 2 from passing
        // before the first load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, and the tests still
        // click the handlers set on it.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        // The name is read from the row's name_address view.
        return ((android.widget.TextView) row(list, position).findViewById(R.id.name_address)).getText().toString();
    }
}
