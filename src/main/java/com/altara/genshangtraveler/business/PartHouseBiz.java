/*
 * Turns a list of rooms into one GroupHouseInfo per room, in the same order. Each entry is named
 * by its room number and fills up to two member slots from the room's detail list.
 */
package com.altara.genshangtraveler.business;

import com.altara.genshangtraveler.bean.house.RoomEntity;
import com.altara.genshangtraveler.bean.im.GroupHouseInfo;

import java.util.ArrayList;
import java.util.List;

public class PartHouseBiz {
    /**
     * 根据房间列表生成分房信息
     *
     * @param roomEntityList
     * @return
     */
    public List<GroupHouseInfo> getGroupHouseInfos(List<RoomEntity> roomEntityList) {
        List<GroupHouseInfo> groupHouseInfoList = new ArrayList<>();

        // A null list throws here; an empty list gives an empty result.
        for (int i = 0; i < roomEntityList.size(); i++) {
            RoomEntity roomEntity = roomEntityList.get(i);
            GroupHouseInfo groupHouseInfo = new GroupHouseInfo();
            // Only sizes one and two fill members; any other size, including zero, leaves both
            // slots unset, but the entry is still named and added.
            switch (roomEntity.getRoomDetailList().size()) {
                case 1:
                    groupHouseInfo.setMemberEntity1(roomEntity.getRoomDetailList().get(0).getMemberEntity());
                    break;
                case 2:
                    groupHouseInfo.setMemberEntity1(roomEntity.getRoomDetailList().get(0).getMemberEntity());
                    groupHouseInfo.setMemberEntity2(roomEntity.getRoomDetailList().get(1).getMemberEntity());
                    break;
            }
            groupHouseInfo.setHouseName(roomEntity.getRoomNum());
            groupHouseInfoList.add(groupHouseInfo);
        }
        return groupHouseInfoList;
    }

}
