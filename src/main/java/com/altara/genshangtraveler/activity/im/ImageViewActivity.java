/*
 * Full-screen pager over the image messages of a chat, with one page for each original-size image.
 * The message list arrives through MyApplication's param store under the key "list" and is removed
 * after it is read, so each launch consumes it once. The "uuid" extra selects the starting page.
 * Each kept message adds a page for every original image in its first element, and each page is
 * labelled with the message's 1-based position among the image messages.
 */
package com.altara.genshangtraveler.activity.im;

import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.im.MyFragmentPagerAdapter;
import com.altara.genshangtraveler.base.BaseFragmentActivity;
import com.altara.genshangtraveler.bean.im.Message;
import com.altara.genshangtraveler.frag.im.ImageFragment;
import com.altara.genshangtraveler.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击图像显示大图
 * 同时使用滑动缩放ImageFragment
 */

public class ImageViewActivity extends BaseFragmentActivity {

    private ArrayList<ImageFragment> fragmentList;

    private List<Message> list;
    private String uuid;//当前的图像
    private String file;
    private int position;

    private ViewPager mPager;

    @Override
    protected void setContentViewId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view1);
        mPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initContent() {
        StatusBarUtils.setColor(this,getResources().getColor(R.color.black));
        getList();
    }

    private void getList() {
        // uuid must not be null, because it is dereferenced in the matching loop whenever at least
        // one image message exists.
        uuid = getIntent().getStringExtra("uuid");

        Object object = MyApplication.getInstance().getParam("list");

        List<Message> listtemp = new ArrayList<>();

        list = new ArrayList<>();

        if (object != null) {
            listtemp = (List<Message>) object;
            for (int i=0; i<listtemp.size(); i++) {
                // Only each message's first element is checked, and a message is kept only if that
                // element is an image, so the cast to TIMImageElem further down holds for every
                // kept message.
                if (listtemp.get(i).getMessage().getElement(0).getType() == TIMElemType.Image) {
                    list.add(listtemp.get(i));
                }
            }
        }

        // The param is removed whether or not it was present, so a later launch finds nothing
        // unless the caller stores the list again.
        MyApplication.getInstance().reMoveParam("list");

        fragmentList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // The uuid extra is matched against the message timestamp as text. The match opens on
            // that message's first page; if nothing matches, position stays 0.
            if (uuid.equals("" + list.get(i).getMessage().timestamp())) {
                position = fragmentList.size();
            }

            ArrayList<TIMImage> temp = ((TIMImageElem) list.get(i).getMessage().getElement(0)).getImageList();

            for (TIMImage elm : temp) {
                if (elm.getType() == TIMImageType.Original) {
                    // Example: the third of five image messages gives the label "3/5", and every
                    // page built from one message shares that label.
                    fragmentList.add(new ImageFragment(this,elm,(i+1)+"/"+list.size()));
                }
            }
        }

        // All pages are built up front, one fragment for each original image, before the adapter
        // is set.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        // position counts pages, so it holds when a message yields no Original image or several.
        mPager.setCurrentItem(position);
    }
}
