/*
 * Shows a vertical RecyclerView of notice details through an InformStateAdapter, which receives
 * the StateEnum given to the constructor. The list handed to the adapter starts empty, and this
 * class never adds entries to it. Tapping a row shows a toast with its position; long presses do
 * nothing.
 */
package com.altara.genshangtraveler.frag.inform;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.adapter.inform.InformStateAdapter;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeDetailEntity;
import com.altara.genshangtraveler.common.StateEnum;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InformStateNoFragment extends Fragment implements InformStateAdapter.OnItemClickLitener {
    /**
     * Starts empty; no code in this class fills it.
     */
    private List<NoticeDetailEntity> noticeDetailEntities = new ArrayList<>();
    /**
     * Null when the system recreates the fragment through the empty constructor; it is passed to
     * the adapter as is.
     */
    private StateEnum mType;
    private InformStateAdapter adapter;

    public InformStateNoFragment() {

    }

    public InformStateNoFragment(StateEnum type) {
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rollcall_state, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are wired here, after onCreateView has inflated the layout.
        initViews(view);
    }


    private void initViews(View v) {
        RecyclerView recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview_state);
        //设置布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置Adapter
        recyclerview.setHasFixedSize(true);
        adapter = new InformStateAdapter(getActivity(), mType, noticeDetailEntities);
        recyclerview.setAdapter(adapter);

        // Routes row taps and long presses to the two methods below.
        adapter.setOnItemClickLitener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(getActivity(), "position==" + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


}
