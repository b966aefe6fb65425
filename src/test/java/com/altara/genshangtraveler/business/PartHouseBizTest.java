/*
 * Checks how getGroupHouseInfos turns rooms into cells: one cell per room, in order, named by the
 * room number. The first one or two members go into the member slots only when the room holds one
 * or two people. Rooms A to D hold zero to three people and are parsed by Gson from lenient JSON
 * that uses single quotes.
 */
package com.altara.genshangtraveler.business;

import com.altara.genshangtraveler.bean.house.RoomEntity;
import com.altara.genshangtraveler.bean.im.GroupHouseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rule: a room's one or two people fill the cell; an empty or fuller room keeps only its number. */
public class PartHouseBizTest {

    @Test
    public void oneOrTwoPeopleFillTheCellOthersKeepOnlyTheNumber() {
        // The TypeToken keeps the List element type, so Gson builds RoomEntity objects rather than
        // maps.
        List<RoomEntity> rooms = new Gson().fromJson("[{roomNum:'A',roomDetailList:[]},"
                + "{roomNum:'B',roomDetailList:[{memberEntity:{realName:'甲'}}]},"
                + "{roomNum:'C',roomDetailList:[{memberEntity:{realName:'乙'}},{memberEntity:{realName:'丙'}}]},"
                + "{roomNum:'D',roomDetailList:[{memberEntity:{}},{memberEntity:{}},{memberEntity:{}}]}]",
                new TypeToken<List<RoomEntity>>() { }.getType());
        List<GroupHouseInfo> cells = new PartHouseBiz().getGroupHouseInfos(rooms);
        assertEquals(4, cells.size());
        assertEquals("A", cells.get(0).getHouseName());
        assertNull(cells.get(0).getMemberEntity1());
        // The name and the member are joined into one string so that a single assertion covers
        // both.
        assertEquals("B 甲", cells.get(1).getHouseName() + " " + cells.get(1).getMemberEntity1().getRealName());
        assertNull(cells.get(1).getMemberEntity2());
        assertEquals("C 乙 丙", cells.get(2).getHouseName() + " " + cells.get(2).getMemberEntity1().getRealName()
                + " " + cells.get(2).getMemberEntity2().getRealName());
        // Room D has three members, so neither slot is filled, even though each member exists.
        assertEquals("D", cells.get(3).getHouseName());
        assertNull(cells.get(3).getMemberEntity1());
        assertNull(cells.get(3).getMemberEntity2());
    }
}
