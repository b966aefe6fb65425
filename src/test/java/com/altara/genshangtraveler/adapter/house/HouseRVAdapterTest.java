/*
 * Drives the room adapter inside a real RecyclerView on a plain activity. It starts with two
 * rooms, the first with one occupant and the second with two, plus listeners that add an empty
 * room, record removed members, and remove a room. The test checks that only the selected room
 * shows its delete icons and that tapping a room number moves the selection. It also checks that
 * editing a name writes the trimmed text back, and that deleting the selected last room moves the
 * selection back. Last, the add row after the rooms must call this adapter's own listener even
 * after another adapter sets one.
 */
package com.altara.genshangtraveler.adapter.house;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.im.GroupHouseInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 22: the editable room list as a rooms screen would use it. */
@RunWith(RobolectricTestRunner.class)
public class HouseRVAdapterTest {

    private RecyclerView list;

    /**
     * Builds a room with up to two occupants; null leaves that place empty.
     */
    private static GroupHouseInfo room(String name, MemberEntity m1, MemberEntity m2) {
        GroupHouseInfo info = new GroupHouseInfo();
        info.setHouseName(name);
        info.setMemberEntity1(m1);
        info.setMemberEntity2(m2);
        return info;
    }

    private static MemberEntity member(String name, int sex) {
        // Members are built from JSON through Gson, setting only name and sex.
        return new Gson().fromJson("{\"realName\":\"" + name + "\",\"sex\":" + sex + "}", MemberEntity.class);
    }

    private View row(int position, int id) {
        // Measures and lays out the list before each lookup so rows rebuilt by the last data
        // change exist when findViewByPosition is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    @Test
    public void selectDeleteAddAndRenameRooms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final MemberEntity zhang = member("张三", 1);
        final MemberEntity li = member("李四", 2);
        final List<GroupHouseInfo> rooms = new ArrayList<>();
        rooms.add(room("8101", zhang, null));
        rooms.add(room("8102", li, member("王五", 2)));
        // The adapter shares the rooms list with the listeners below, so their edits show once
        // they call notifyDataSetChanged.
        final HouseRVAdapter adapter = new HouseRVAdapter(activity, 0, rooms);
        final List<Object> events = new ArrayList<>();
        adapter.setOnAddLitener(new HouseRVAdapter.OnAddLitener() {
            @Override
            public void onAddClick() {
                rooms.add(room("", null, null));
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnDeletePersonLitener(new HouseRVAdapter.OnDeletePersonLitener() {
            @Override
            public void onDeletePerson(MemberEntity member) {
                // This listener only records the member and leaves the room data untouched.
                events.add(member);
            }
        });
        adapter.setOnDeleteHouseLitener(new HouseRVAdapter.OnDeleteHouseLitener() {
            @Override
            public void onDeleteHouse(GroupHouseInfo info) {
                rooms.remove(info);
                adapter.notifyDataSetChanged();
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        // room 1 is selected first: only its delete icons for occupied places show
        assertEquals("2号房间", ((TextView) row(1, R.id.tv_house_number)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.iv_delete_house).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.iv_delete_person_1).getVisibility());
        // Room 1's second place is empty, so its delete icon stays hidden.
        assertEquals(View.GONE, row(0, R.id.iv_delete_person_2).getVisibility());
        // Room 2 is not selected yet, so its icons stay hidden even though it is full.
        assertEquals(View.GONE, row(1, R.id.iv_delete_person_1).getVisibility());
        assertEquals("李四", ((TextView) row(1, R.id.tv_member_1)).getText().toString());

        // select room 2, delete a person there
        row(1, R.id.tv_house_number).performClick();
        assertEquals(View.GONE, row(0, R.id.iv_delete_house).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.iv_delete_person_2).getVisibility());
        row(1, R.id.iv_delete_person_1).performClick();
        // The listener receives the exact member object of that place.
        assertSame(li, events.get(0));

        // rename room 1
        ((EditText) row(0, R.id.et_house_name)).setText(" 8201 ");
        // The name is written back to the room trimmed.
        assertEquals("8201", rooms.get(0).getHouseName());

        // delete the selected last room: the selection steps back to room 1
        row(1, R.id.iv_delete_house).performClick();
        assertEquals(1, rooms.size());
        // Removing the selected last room moves the selection back to index 0, which shows its
        // delete icon again.
        assertEquals(0, adapter.getIsSelect());
        assertEquals(View.VISIBLE, row(0, R.id.iv_delete_house).getVisibility());

        // the add row adds an empty room, though another adapter has listeners of its own
        new HouseRVAdapter(activity, 0, new ArrayList<>()).setOnAddLitener(() -> events.add("other"));
        // With one room left, position 1 is the add row.
        row(1, R.id.iv_add_house).performClick();
        // Two rooms plus the add row make three items.
        assertEquals(3, adapter.getItemCount());
        assertEquals("2号房间", ((TextView) row(1, R.id.tv_house_number)).getText().toString());
        // The new room has no occupants, and room 1's new name survives the redraw.
        assertEquals("", ((TextView) row(1, R.id.tv_member_1)).getText().toString());
        assertEquals("8201", ((EditText) row(0, R.id.et_house_name)).getText().toString());
    }
}
