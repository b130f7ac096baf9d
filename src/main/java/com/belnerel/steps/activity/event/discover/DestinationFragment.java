/*
 * Shows a two-column grid of hot destinations, either domestic or international, fetched from a
 * LeanCloud cloud function. newInstance stores the tab position in the arguments, and onCreate
 * reads it back. onCreateView builds the grid and calls setupList, which creates the country list
 * and its adapter before it starts the request. The asynchronous callback appends the parsed
 * countries to that same list, recomputes the item spacing from the new count and tells the
 * adapter to redraw.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.aspsine.irecyclerview.IRecyclerView;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.DestinationDataAdapter;
import com.belnerel.steps.activity.event.DestinationItemDecoration;
import com.belnerel.steps.model.transientObject.Country;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 目的地发现页面
 */
public class DestinationFragment extends Fragment {
    private Context context;
    /**
     * 0 selects "domestic" in the request; any other value selects "international".
     */
    private int position;//要显示的是国内目的地 还是 国外目的地
    /**
     * Passed to the adapter as its list and filled later by the cloud callback, so it must exist
     * before the request starts.
     */
    private LinkedList<Country> countries;
    private DestinationDataAdapter adapter;
    private DestinationItemDecoration itemDecoration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // getArguments is null unless the fragment was built through newInstance, so a bare
        // constructor leads to a NullPointerException here.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_destination,null);
        IRecyclerView iRecyclerView = (IRecyclerView) view.findViewById(R.id.ircv_destination);
        //设置为两列的网格布局
        iRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        //设置item之间的间距
        itemDecoration = new DestinationItemDecoration(context);
        iRecyclerView.addItemDecoration(itemDecoration);

        //设置适配器与获取数据
        setupList(iRecyclerView);
        return view;
    }

    public static DestinationFragment newInstance(int position) {
        DestinationFragment destinationFragment = new DestinationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        destinationFragment.setArguments(bundle);
        return destinationFragment;
    }


    /**
     * 获取国内或国外的热门目的地数据
     */
    private void loadHotDestinations(){
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("type", position == 0 ? "domestic" : "international");//domestic表示国内
        AVCloud.callFunctionInBackground("getHotDestinations", parameters, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException avException) {
                // Only an exception with a non-empty message counts as failure; a null exception,
                // or one without a message, takes the success path.
                if (avException == null || !BasicUtils.judgeNotNull(avException.getMessage())) {
                    // 调用成功，返回结果
                    if(object != null) {
                        // The cloud result is an untyped object, so it is serialised to JSON text
                        // and then parsed into Country objects.
                        String res = JSON.toJSONString(object);
                        if (res != null) {
                            countries.addAll(JSON.parseArray(res, Country.class));
                            // Spacing is computed from the total after appending; for example, 6
                            // countries pass 6.
                            itemDecoration.setSpacing(countries.size());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 处理返回错误 的处理
                    ToastUtil.showShort(context, avException.getMessage());
                }
            }
        });
    }



    /**
     * 设置适配器与获取数据
     * @param view
     */
    private void setupList(IRecyclerView view) {
        // The list and adapter are created before loadHotDestinations because its callback appends
        // to the list and notifies the adapter.
        countries = new LinkedList<>();
        adapter = new DestinationDataAdapter(getActivity(), countries);
        view.setIAdapter(adapter);
        loadHotDestinations();
    }
}
