/*
 * Lets the user invite a group member by entering a phone number. The number can be typed, picked
 * from the system contacts, or picked from the app's local contact list once READ_CONTACTS is
 * granted. The OK button is clickable only while the field has text. Pressing it sends the
 * normalized number and the member id from the intent through GroupPersonDetailedBiz. The screen
 * closes on return code 0; otherwise a toast appears and the screen stays open.
 */
package com.altara.genshangtraveler.activity.group;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.PermissionHelper;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.personalCenter.contact.LocalPhoneContactsActivity;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.contract.LocalContract;
import com.altara.genshangtraveler.business.GroupPersonDetailedBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

public class InviteJoinActivity extends BaseActivity implements View.OnClickListener {

    private static final String Person_Name = "Person_Name";
    private static final String Member_Id = "Member_Id";
    /**
     * The result code the local contact list returns. It is kept apart from the system picker's
     * RESULT_OK in onActivityResult.
     */
    private static final int RESULT_CODE = 2000;
    /**
     * The permission request code that onRequestPermissionsResult matches on.
     */
    private static final int CONTACTS_REQUEST_CODE = 1;
    private static final String CONTACTS_PERMISSION = Manifest.permission.READ_CONTACTS;
    private EditText et_invite_phone;
    private LoadingDialog loadingDialog;
    private PermissionHelper mPermissionHelper;
    private String memberId;
    private Button btn_ok;

    /**
     * person_name is used only in the prompt text. memberId is sent with the invite.
     */
    public static void actionStart(Context context, String person_name, String memberId) {
        Intent intent = new Intent(context, InviteJoinActivity.class);
        intent.putExtra(Person_Name, person_name);
        intent.putExtra(Member_Id, memberId);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_invite_join);
        mPermissionHelper = new PermissionHelper(this);
        loadingDialog = new LoadingDialog();
        initTitleBar();
    }

    private void initTitleBar() {
        ImageView bar_logo = (ImageView) findViewById(R.id.bar_logo);
        bar_logo.setImageResource(R.mipmap.btn_back);
        bar_logo.setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_center_title)).setText("邀请加入");

    }

    @Override
    public void initData() {
        memberId = getIntent().getStringExtra(Member_Id);
        TextView tv_show_people_name = (TextView) findViewById(R.id.tv_show_people_name);
        tv_show_people_name.setText("认识\"" + getIntent().getStringExtra(Person_Name) + "\"本人?那就邀请他加入团队吧!");
        findViewById(R.id.iv_select_invite_join).setOnClickListener(this);
        et_invite_phone = (EditText) findViewById(R.id.et_invite_phone);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // This must come after setOnClickListener, because attaching a listener makes an Android
        // view clickable again. The TextWatcher below then toggles clickability as the text
        // changes.
        btn_ok.setClickable(false);
        et_invite_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //check 手机号 按钮状态  和 改变按钮颜色
                checkEtForBtn();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_invite_join:
                checkContactsPermission();
                break;
            case R.id.bar_logo:
                this.finish();
                break;
            case R.id.btn_ok:
                // The loading dialog opens before the request, and both callbacks close it.
                loadingDialog.show(false, getFragmentManager());
                GroupPersonDetailedBiz groupPersonDetailedBiz = new GroupPersonDetailedBiz(this);
                // Spaces and dashes are dropped and +86 is prepended unless the number already has
                // a "+" country code, so "13800138000" and "+86 138-0013-8000" both send
                // "+8613800138000".
                String number = et_invite_phone.getText().toString().replaceAll("[\\s-]", "");
                groupPersonDetailedBiz.callNetSendInvite(memberId, number.startsWith("+") ? number : "+86" + number, new OnNetLinListener() {
                    @Override
                    public void netSuccess(Object bean) {
                        loadingDialog.stop();
                        BaseResponse baseResponse = (BaseResponse) bean;
                        // Only return code 0 counts as success and closes the screen. Any other
                        // code shows the server-error toast and keeps the entered number.
                        if (baseResponse.getRetCode() == 0) {
                            InviteJoinActivity.this.finish();
                        } else {
                            Toast.makeText(InviteJoinActivity.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void netFailed() {
                        loadingDialog.stop();
                        Toast.makeText(InviteJoinActivity.this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                    }
                });
                break;

        }
    }

    /**
     * Only an empty field disables the button; any text enables it. For example, a single space
     * enables the button, and after stripping it sends just "+86".
     */
    private void checkEtForBtn() {
        if (et_invite_phone.getText().toString().equals("")){
            btn_ok.setClickable(false);
            btn_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_login_nor));
        }else {
            btn_ok.setClickable(true);
            btn_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_login_pressed));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String usernumber;
        // A null data Intent, such as when the picker is cancelled, is ignored. The branch is
        // chosen by resultCode alone; requestCode is not checked.
        if (data != null) {

            switch (resultCode) {
                case RESULT_OK://系统通讯录获取
                    ContentResolver contentResolver = getContentResolver();
                    Uri contactData = data.getData();
                    Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    // Takes the contact id from the picked row and queries every phone row for
                    // that contact. Each row overwrites the field, so the last number wins. For
                    // example, a contact with two numbers leaves the second one in the field.
                    cursor.moveToFirst();
                    cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactId = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    Cursor phone = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);
                    while (phone.moveToNext()) {
                        usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        et_invite_phone.setText(usernumber);
                    }
                    phone.close();
                    break;
                // The local contact list returns a LocalContract under the "contract" extra.
                case RESULT_CODE://本地联系人列表返回
                    LocalContract contract = (LocalContract) data.getSerializableExtra("contract");
                    usernumber = contract.getContractNum();
                    et_invite_phone.setText(usernumber);
                    break;
            }
        }
    }

    /**
     * 检查联系人权限
     */
    private void checkContactsPermission() {
        // If permission is already granted, the local list opens right away. Otherwise the
        // permission is requested, and onRequestPermissionsResult opens the list if the user
        // grants it.
        boolean hasPermission = mPermissionHelper.checkPermission(CONTACTS_PERMISSION);
        if (!hasPermission) {
            mPermissionHelper.permissionsCheck(CONTACTS_REQUEST_CODE, CONTACTS_PERMISSION);
        } else {
            LocalPhoneContactsActivity.actionStartForResult(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACTS_REQUEST_CODE:
                // Empty grant results, for example from an interrupted request, count as a denial
                // and show the missing-permission dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocalPhoneContactsActivity.actionStartForResult(this);
                } else {
                    mPermissionHelper.showMissingPermissionDialog(getString(R.string.permission_contacts));
                }
                break;
            default:
                break;
        }
    }
}
