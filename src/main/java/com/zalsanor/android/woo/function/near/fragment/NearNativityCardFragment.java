/*
 * Shows a search button, a grid of card types fetched from the server, and a child fragment that
 * lists nearby cards. onCreateView wires the views, starts the asynchronous type request and
 * starts location. onActivityCreated then places the child list into fl_card. The grid adapter
 * reads cardList and the click handler reads cardTabList; the success callback fills the two lists
 * in the same loop, which keeps grid positions and types aligned.
 */
package com.zalsanor.android.woo.function.near.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.near.activity.NearCardSearchActivity;
import com.zalsanor.android.woo.function.near.activity.NearTypeCardActivity;
import com.zalsanor.android.woo.function.near.adapter.NearCardGridAdapter;
import com.zalsanor.android.woo.function.near.bean.NearCardMsgBean;
import com.zalsanor.android.woo.function.near.bean.NearCardTabBean;
import com.zalsanor.android.woo.function.near.bean.NearCardTabMsgBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 近在咫尺首页（卡券）：搜索入口、卡券类型网格和附近的卡券列表。
 * 点击类型进入该类型的卡券列表，列表本身由 NearCardPageListFragment 加载（不限类型）。
 */
public class NearNativityCardFragment extends Fragment {

    private static final String TAG = NearNativityCardFragment.class.getSimpleName();

    private Context context;
    private Button btnSearchCard;
    private GridView gvCard;
    private NearCardGridAdapter adapter;
    /**
     * 网格显示的条目，与 cardTabList 按位置一一对应
     */
    private List<NearCardMsgBean> cardList;
    /**
     * 服务器返回的卡券类型，点击时取它的id
     */
    private List<NearCardTabMsgBean> cardTabList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_nativity_card, container, false);
        // Set before initView and getCardTab, because the click handlers and the request both use
        // it.
        context = getActivity();

        initView(view);
        // Asynchronous: the grid is empty at first and fills only when the success callback runs.
        getCardTab();
        // 定位：结果存入 near_pos，附近的卡券列表随后带着位置加载
        ((WooApplication) getActivity().getApplication()).mLocationClient.start();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 附近的卡券列表放进本页的容器；页面重建时它已由FragmentManager恢复，不再重复添加
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fl_card) == null) {
            // 不传类型id时请求里不带cid，即不限类型
            fragmentManager.beginTransaction()
                    .add(R.id.fl_card, NearCardPageListFragment.newInstance(null))
                    .commit();
        }
    }

    private void initView(View view) {
        btnSearchCard = (Button) view.findViewById(R.id.btn_search_card);
        gvCard = (GridView) view.findViewById(R.id.gv_card);

        btnSearchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NearCardSearchActivity.class);
                startActivity(intent);
            }
        });

        cardList = new ArrayList<>();
        cardTabList = new ArrayList<>();
        // The adapter holds this same list instance, so the callback must change it in place and
        // then notify, not assign a new list.
        adapter = new NearCardGridAdapter(context, cardList);
        gvCard.setAdapter(adapter);

        gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the type list directly; for example, tapping the third tile
                // (position 2) sends cardTabList.get(2).getId().
                NearCardTabMsgBean cardTab = cardTabList.get(position);
                Intent intent = new Intent(context, NearTypeCardActivity.class);
                intent.putExtra("cardTypeId", cardTab.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取卡券类型
     */
    private void getCardTab() {
        NearServer.nearCardTab(context, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                NearCardTabBean bean = (NearCardTabBean) data;
                // 解析失败时也会走到这里，bean为null
                if (bean == null || !"1".equals(bean.getStatus()) || bean.getData() == null) {
                    return;
                }
                // Clearing both lists before refilling stops a repeat response from adding
                // duplicates and keeps the two lists the same length.
                cardTabList.clear();
                cardList.clear();
                for (NearCardTabMsgBean cardTab : bean.getData()) {
                    NearCardMsgBean cardMsgBean = new NearCardMsgBean();
                    // 类型没有自己的图标，统一用卡券图标
                    cardMsgBean.setIcon(R.drawable.card_quan);
                    cardMsgBean.setIconName(cardTab.getName());
                    cardTabList.add(cardTab);
                    cardList.add(cardMsgBean);
                }
                // Notified once, after both lists are complete.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String content) {
                // Failures and exceptions are only logged; the grid keeps whatever it showed
                // before.
                Log.e(TAG, content);
            }

            @Override
            public void onError(Exception error) {
                Log.e(TAG, "获取卡券类型异常", error);
            }
        });
    }
}
