/*
 * Lets the user pick a phone contact and hands it back to the caller. loadContacts reads every
 * phone-number row into contacts before the ListView is built. The tapped row becomes a
 * LocalContract stored under "contract" in the result intent, returned with result code 2000.
 * actionStartForResult also passes that same constant as the request code.
 */
package com.altara.genshangtraveler.activity.personalCenter.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.contract.LocalContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地通讯录：列出有号码的联系人，点击后以结果码 2000 返回 "contract"
 */
public class LocalPhoneContactsActivity extends BaseActivity {

    private static final int RESULT_CODE = 2000;
    private final List<Map<String, String>> contacts = new ArrayList<>();

    /**
     * The caller only checks the result code, so the request code is free.
     */
    public static void actionStartForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LocalPhoneContactsActivity.class), RESULT_CODE);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_local_phone_contacts);
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_center_title)).setText("通讯录");
    }

    @Override
    public void initData() {
        // This runs before setAdapter so the list is already full when the adapter first reads it;
        // nothing notifies the adapter of later changes.
        loadContacts();
        ListView listView = (ListView) findViewById(R.id.lv_contacts);
        // With no rows, for example when reading contacts failed, tv_no_contacts is shown instead
        // of the list.
        listView.setEmptyView(findViewById(R.id.tv_no_contacts));
        listView.setAdapter(new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
                new String[]{"name", "num"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> contact = contacts.get(position);
                Intent data = new Intent();
                data.putExtra("contract", new LocalContract(contact.get("name"), contact.get("num")));
                setResult(RESULT_CODE, data);
                finish();
            }
        });
    }

    /**
     * 读取手机联系人（READ_CONTACTS 由调用方申请）
     */
    private void loadContacts() {
        Cursor cursor = null;
        try {
            // Phone.CONTENT_URI has one row per phone number, so a contact with two numbers
            // appears twice. The projection order fixes the indexes read below: 0 is the display
            // name and 1 is the number. Rows come back sorted by name.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // query can return null, so the cursor is checked on every pass.
            while (cursor != null && cursor.moveToNext()) {
                String num = cursor.getString(1);
                if (TextUtils.isEmpty(num)) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                // A contact without a display name is listed under its number. For example, a
                // number stored as "12 34-56" is then shown and returned as "123456".
                map.put("name", cursor.getString(0) == null ? num : cursor.getString(0));
                // 去掉号码中的空格和横线
                map.put("num", num.replaceAll("[\\s-]", ""));
                contacts.add(map);
            }
        } catch (SecurityException e) {
            // Without the READ_CONTACTS permission the query throws SecurityException. It is
            // printed, the list stays empty, and the empty view appears.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
