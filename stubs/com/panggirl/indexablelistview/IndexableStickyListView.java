// Small working stand-in for the outside library com.panggirl.indexablelistview, written for this app.
package com.panggirl.indexablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按名称首字母分组的列表：顶部是 IndexHeaderEntity 的分组，然后是 A-Z 和 # 分组，右侧是索引条。
 * 汉字的首字母用中文排序规则和每个字母的第一个字比较得出（无拼音库）。
 */
public class IndexableStickyListView extends FrameLayout {

    public interface OnItemContentClickListener {
        void onItemClick(View v, IndexEntity indexEntity);
    }

    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    // 每个字母的第一个字：GB2312 排序（JVM）和拼音排序（Android ICU）各一组，取排序更靠前的
    private static final String FIRST_GB = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String FIRST_PY = "阿八嚓咑妸发旮铪讥咔垃妈拏噢妑七呥仨他屲夕丫帀";
    private static final String LAST = "座";
    private static final String GROUPS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Collator collator = Collator.getInstance(Locale.CHINA);
    private final String[] firsts = new String[LETTERS.length()];

    private final ListView listView;
    private final IndexBar indexBar;
    private IndexableAdapter<IndexEntity> adapter;
    private OnItemContentClickListener listener;

    // String 为标题行，IndexEntity 为内容行
    private final List<Object> rows = new ArrayList<>();
    private final List<String> indexes = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();

    private final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof String) {
                TextView title;
                if (convertView == null) {
                    title = adapter.onCreateTitleViewHolder(parent);
                    // 标题 TextView 可能在一个布局里，整行用最外层的布局
                    convertView = title;
                    while (convertView.getParent() instanceof View) {
                        convertView = (View) convertView.getParent();
                    }
                    convertView.setTag(title);
                } else {
                    title = (TextView) convertView.getTag();
                }
                title.setText((String) row);
            } else {
                IndexableAdapter.ViewHolder holder;
                if (convertView == null) {
                    holder = adapter.onCreateViewHolder(parent);
                    convertView = holder.itemView;
                    convertView.setTag(holder);
                } else {
                    holder = (IndexableAdapter.ViewHolder) convertView.getTag();
                }
                adapter.onBindViewHolder(holder, (IndexEntity) row);
            }
            return convertView;
        }
    };

    public IndexableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < firsts.length; i++) {
            String gb = FIRST_GB.substring(i, i + 1);
            String py = FIRST_PY.substring(i, i + 1);
            firsts[i] = collator.compare(gb, py) <= 0 ? gb : py;
        }
        listView = new ListView(context);
        listView.setAdapter(rowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = rows.get(position);
                if (listener != null && row instanceof IndexEntity) {
                    listener.onItemClick(view, (IndexEntity) row);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indexBar, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(IndexableAdapter<? extends IndexEntity> adapter) {
        this.adapter = (IndexableAdapter<IndexEntity>) adapter;
        this.adapter.mObserver = new Runnable() {
            @Override
            public void run() {
                rowAdapter.notifyDataSetChanged();
            }
        };
        rowAdapter.notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * 先放各个 header（标题行加它的列表），再按首字母分组（组内按名称排序），# 组在最后。
     */
    @SafeVarargs
    public final <T extends IndexEntity> void bindDatas(List<T> items, IndexHeaderEntity<T>... headers) {
        rows.clear();
        indexes.clear();
        positions.clear();
        if (headers != null) {
            for (IndexHeaderEntity<T> header : headers) {
                if (header == null) {
                    continue;
                }
                List<T> list = header.getHeaderList();
                boolean hasList = list != null && !list.isEmpty();
                if (header.getHeaderTitle() == null && !hasList) {
                    continue;
                }
                if (header.getIndex() != null) {
                    addIndex(header.getIndex());
                }
                if (header.getHeaderTitle() != null) {
                    rows.add(header.getHeaderTitle());
                }
                if (hasList) {
                    rows.addAll(list);
                }
            }
        }
        Map<String, List<T>> groups = new HashMap<>();
        if (items != null) {
            for (T item : items) {
                String letter = initial(item.getName());
                List<T> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(item);
            }
        }
        Comparator<T> byName = new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return collator.compare(a.getName() == null ? "" : a.getName(), b.getName() == null ? "" : b.getName());
            }
        };
        for (int i = 0; i < GROUPS.length(); i++) {
            String letter = GROUPS.substring(i, i + 1);
            List<T> group = groups.get(letter);
            if (group != null) {
                Collections.sort(group, byName);
                addIndex(letter);
                rows.add(letter);
                rows.addAll(group);
            }
        }
        rowAdapter.notifyDataSetChanged();
        indexBar.invalidate();
    }

    private void addIndex(String index) {
        indexes.add(index);
        positions.add(rows.size());
    }

    // 名称的首字母：拉丁字母直接取，汉字按排序查表，其他为 #
    private String initial(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        String s = String.valueOf(c);
        if (c < 0x4E00 || c > 0x9FFF || collator.compare(s, LAST) > 0) {
            return "#";
        }
        for (int i = firsts.length - 1; i >= 0; i--) {
            if (collator.compare(s, firsts[i]) >= 0) {
                return LETTERS.substring(i, i + 1);
            }
        }
        return "#";
    }

    // 右侧索引条，按下或滑动时跳到对应分组
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float maxCell;

        IndexBar(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            maxCell = 18 * density;
            paint.setTextSize(12 * density);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private float cell() {
            return indexes.isEmpty() ? 0 : Math.min(maxCell, (float) getHeight() / indexes.size());
        }

        private float top() {
            return (getHeight() - cell() * indexes.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = cell();
            float y = top() + cell / 2 - (paint.ascent() + paint.descent()) / 2;
            for (String index : indexes) {
                canvas.drawText(index, getWidth() / 2f, y, paint);
                y += cell;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (indexes.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundColor(0x22000000);
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    int i = (int) ((event.getY() - top()) / cell());
                    i = Math.max(0, Math.min(indexes.size() - 1, i));
                    listView.setSelection(positions.get(i));
                    break;
                default:
                    setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            return true;
        }
    }
}
