/*
 * Lists country or region dialing codes from the R.array.country_codes string array. A tap stores
 * the chosen name and code as a SortModel in the application params and closes the screen.
 * initData parses each entry into a name/code map, and that one list feeds both the SimpleAdapter
 * and the click handler, so a ListView position indexes countries directly.
 */
package com.altara.genshangtraveler.activity.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.base.custom.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择国家或地区区号。
 * The choice goes back through the application param "SortModel", which the caller reads in
 * onResume.
 */
public class SelectCountryActivity extends BaseActivity {

    private final List<Map<String, String>> countries = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_country);
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_center_title)).setText("选择国家或地区");
    }

    @Override
    public void initData() {
        // 每项为 "名称|区号"
        for (String item : getResources().getStringArray(R.array.country_codes)) {
            // The pipe is escaped because split takes a regex. "A|1" gives ["A","1"]. An entry
            // without a pipe has no parts[1] and throws, and any text after a second pipe is
            // dropped.
            String[] parts = item.split("\\|");
            Map<String, String> map = new HashMap<>();
            map.put("name", parts[0]);
            map.put("code", parts[1]);
            countries.add(map);
        }
        ListView listView = (ListView) findViewById(R.id.lv_country);
        listView.setAdapter(new SimpleAdapter(this, countries, android.R.layout.simple_list_item_2,
                new String[]{"name", "code"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> country = countries.get(position);
                // The choice is left in the application params, not returned as an activity
                // result, so the screen finishes without calling setResult.
                MyApplication.getInstance().addParam("SortModel", new SortModel(country.get("name"), country.get("code")));
                finish();
            }
        });
    }
}
