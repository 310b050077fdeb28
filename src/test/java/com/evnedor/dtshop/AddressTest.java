/*
 * Tests the delivery address list, add form and edit form against scripted portal replies. setUp
 * logs in through Host, answers the contacts list with two addresses (the first default) and gives
 * the default, delete and update actions the same success row. Each test starts the list and
 * drives rows, confirm dialogs (accepted through Shop.confirm) and form fields, then checks the
 * parameters sent and the toasts. tearDown clears the static score-task map, which one test fills.
 */
package com.evnedor.dtshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.huaihua.Host;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.userscore.UserScoreMode;
import com.evnedor.dtshop.activity.GoodaAddressRegActivity;
import com.evnedor.dtshop.activity.GoodsAddressActivity;
import com.evnedor.dtshop.activity.GoodsAddressUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: the list (GoodsAddressActivity), adding (GoodaAddressRegActivity) and editing (GoodsAddressUpdateActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The service path shared by every contacts action scripted in these tests.
     */
    private static final String API = "Interface/RegisterUserContactsAPI.ashx";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(tmp.newFolder("portal"));
        host.login();
        // a1 is marked default with "True", a2 with "False"; the edit test relies on a1 being the
        // default.
        host.answer(API, "GetContactsDataByUserGUID", "{\"RegisterUserContacts\":[" + address("a1", "王五", "True") + ","
                + address("a2", "赵六", "False") + "]}");
        // A success row for a2: the encoded ID plus a plain Result "Success" spliced in before the
        // closing brace.
        String done = "{\"RegisterUserContacts\":[" + Host.b64Object("ID", "a2").replace("}", ",\"Result\":\"Success\"}") + "]}";
        // The same success row answers setting the default, deleting and updating, so every test
        // finds its reply.
        for (String action : new String[] {"UpdateContactsDefaultData", "DelContactsData", "UpdateContactsData"}) {
            host.answer(API, action, done);
        }
    }

    @After
    public void tearDown() {
        // ScoreMap is static, so the task added by the add test is removed here to keep it out of
        // the other tests.
        UserScoreConstant.ScoreMap.clear();
        host.close();
    }

    /**
     * One contacts row; IsDefault goes in as the strings "True" or "False" like the other fields.
     */
    private static String address(String id, String name, String isDefault) {
        return Host.b64Object("ID", id, "ContactsName", name, "ContactsPhone", "13900000000", "ContactsArea", "湖南省怀化市",
                "ContactsAddress", "迎丰路1号", "ContactsZippost", "418000", "IsDefault", isDefault);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theAddressesAreListedAndOneIsMadeTheDefaultOrDeleted() {
        Activity list = host.start(new Intent(host.app, GoodsAddressActivity.class));
        host.settle();
        ListView rows = list.findViewById(R.id.goodsaddress_listview1);
        // Three rows: the two addresses plus a last row holding the create button, which the add
        // test taps at index 2.
        assertEquals(3, rows.getCount());
        assertEquals("赵六", ((TextView) rows.getChildAt(1).findViewById(R.id.goodsaddress_contactsname)).getText().toString());

        // The radio on row 1 asks to make a2 the default; Shop.confirm accepts the dialog before
        // the request is sent.
        rows.getChildAt(1).findViewById(R.id.goodsaddress_radiobutton).performClick();
        Shop.confirm();
        host.settle();
        assertEquals("a2", host.portal.last("UpdateContactsDefaultData").param("ID"));
        // guid-1 is the GUID of the user that host.login stored.
        assertEquals("guid-1", host.portal.last("UpdateContactsDefaultData").param("UserGUID"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The update button puts the list in edit mode so the delete buttons can be tapped.
        list.findViewById(R.id.goodsaddress_update).performClick();
        host.settle();
        rows.getChildAt(1).findViewById(R.id.goodsaddress_delbtn).performClick();
        Shop.confirm();
        host.settle();
        assertEquals("a2", host.portal.last("DelContactsData").param("ID"));
        assertEquals("guid-1", host.portal.last("DelContactsData").param("UserGUID"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressIsAddedWithItsChecksAndAwardsTheScoreTask() {
        // Task 100503 is registered, and GetTaskNumByUserGUID answers TaskNum "0", so saving an
        // address also reports the task to the score service.
        UserScoreConstant.ScoreMap.put("100503", new UserScoreMode("添加收货地址", 2, 1, "100503"));
        host.answer("Interface/RegisterUserScoreAPI.ashx", "GetTaskNumByUserGUID", Host.b64Object("TaskNum", "0"));
        Activity list = host.start(new Intent(host.app, GoodsAddressActivity.class));
        host.settle();
        ListView rows = list.findViewById(R.id.goodsaddress_listview1);
        rows.getChildAt(2).findViewById(R.id.goodsaddress_create).performClick();
        Activity add = host.settle().get(0);
        assertEquals(GoodaAddressRegActivity.class, add.getClass());
        type(add, R.id.address_register_name, "孙");
        add.findViewById(R.id.address_register_save).performClick();
        // A name of one character is refused before any request is sent.
        assertEquals("收货人长度小于2", ShadowToast.getTextOfLatestToast());
        type(add, R.id.address_register_name, "孙七");
        type(add, R.id.address_register_phone, "1390000");
        add.findViewById(R.id.address_register_save).performClick();
        // Seven digits are refused; the phone must have 11.
        assertEquals("手机号码为11位", ShadowToast.getTextOfLatestToast());
        type(add, R.id.address_register_phone, "13900000001");
        type(add, R.id.address_register_address, "湖南省怀化市");
        type(add, R.id.address_register_addressdetail, "人民路2号");
        type(add, R.id.address_register_post, "418000");
        // No answer from the portal: the form stays, the service does not fail.
        add.findViewById(R.id.address_register_save).performClick();
        host.settle();
        assertFalse(add.isFinishing());

        host.answer(API, "InsertUserContacts", "{\"RegisterUserContacts\":[" + Host.b64Object("ID", "a3").replace("}", ",\"Result\":\"Success\"}") + "]}");
        add.findViewById(R.id.address_register_save).performClick();
        host.settle();
        assertEquals("孙七", host.portal.last("InsertUserContacts").param("ContactsName"));
        assertEquals("人民路2号", host.portal.last("InsertUserContacts").param("ContactsAddress"));
        assertEquals("guid-1", host.portal.last("InsertUserContacts").param("UserGUID"));
        assertEquals("100503", host.portal.last("InsertUserScore").param("TaskCode"));
        // With the reply scripted the insert goes through, the score task is reported and the form
        // closes.
        assertTrue(add.isFinishing());
    }

    @Test
    public void anAddressIsEditedKeepingWhetherItIsTheDefault() {
        Activity list = host.start(new Intent(host.app, GoodsAddressActivity.class));
        host.settle();
        ListView rows = list.findViewById(R.id.goodsaddress_listview1);
        // Tapping row 0 opens the edit form prefilled from a1, whose "True" flag checks the
        // default box.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity edit = host.settle().get(0);
        assertEquals(GoodsAddressUpdateActivity.class, edit.getClass());
        assertEquals("王五", ((EditText) edit.findViewById(R.id.address_register_name)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.address_register_radiobtn)).isChecked());
        type(edit, R.id.address_register_name, "王");
        edit.findViewById(R.id.address_register_save).performClick();
        assertEquals("收货人长度小于2", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.address_register_name, "王五");
        type(edit, R.id.address_register_addressdetail, "迎丰路9号");
        edit.findViewById(R.id.address_register_save).performClick();
        host.settle();
        assertEquals("a1", host.portal.last("UpdateContactsData").param("ID"));
        assertEquals("迎丰路9号", host.portal.last("UpdateContactsData").param("ContactsAddress"));
        // The default flag is kept and sent as "1", though only the detail address was changed.
        assertEquals("1", host.portal.last("UpdateContactsData").param("IsDefault"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
