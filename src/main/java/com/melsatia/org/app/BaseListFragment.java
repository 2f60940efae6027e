package com.melsatia.org.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsatia.org.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.refresh.SuperAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen of the old (org) part: the subclass's layout holds a refresh layout
 * (base_list_refresh) around the list (base_list_view), and may hold a title (base_list_title) and
 * an empty-list picture (base_list_none). The list is the answer's msg.obj array of getUrl(),
 * each entry read as getObjClz(); it loads when the screen opens and on each pull.
 */
public abstract class BaseListFragment<T> extends Fragment {

    public enum ListType {
        RecylerView
    }

    private static final String TAG = "BaseListFragment";

    private final int layoutId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected List<T> mData = new ArrayList<>();
    protected Context baseContext;
    protected SmartRefreshLayout refreshLayout;
    protected View viewList;
    protected SuperAdapter<T> adapter;

    public BaseListFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract SuperAdapter<T> getListAdapter();

    protected abstract ListType getListType();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract String getUrl();

    protected abstract Class<?> getObjClz();

    protected abstract boolean getShowTitle();

    protected abstract boolean getShowImageNone();

    /** Sets up the subclass's own views, once the list has its adapter. */
    protected abstract void initOtherView();

    /** Fields sent with the request, as name, value, name, value...; none: a plain GET. */
    protected abstract String[] getListParams();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        baseContext = getActivity();
        View view = requireView();
        refreshLayout = view.findViewById(R.id.base_list_refresh);
        viewList = view.findViewById(R.id.base_list_view);
        View title = view.findViewById(R.id.base_list_title);
        if (title != null) {
            title.setVisibility(getShowTitle() ? View.VISIBLE : View.GONE);
        }
        if (getListType() == ListType.RecylerView) {
            ((RecyclerView) viewList).setLayoutManager(getLayoutManager());
            adapter = getListAdapter();
            ((RecyclerView) viewList).setAdapter(adapter);
        }
        refreshLayout.setOnRefreshListener(layout -> getThreadType(0));
        initOtherView();
        getThreadType(0);
    }

    /** Loads the list (types: why, 0 = opening or a pull) and shows it in place of the one shown. */
    protected void getThreadType(int types) {
        final String url = getUrl();
        final StringBuilder body = new StringBuilder();
        String[] params = getListParams();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(params[i]).append('=').append(params[i + 1]);
        }
        final Class<?> clz = getObjClz();
        CcThreadPoolUtils.execute(() -> {
            List<T> list = null;
            try {
                String response = NetWorkUtils.request(url, body.toString());
                List<T> read = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(response).getAsJsonObject()
                        .getAsJsonObject("msg").getAsJsonArray("obj")) {
                    @SuppressWarnings("unchecked") T item = (T) new Gson().fromJson(e, clz);
                    read.add(item);
                }
                list = read;
            } catch (Exception e) {
                L.i(TAG, url + ": " + e);
            }
            final List<T> result = list;
            mainHandler.post(() -> showList(result));
        });
    }

    private void showList(List<T> list) {
        if (getView() == null) {
            return;
        }
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshLayout.finishRefresh(0);
        View none = getView().findViewById(R.id.base_list_none);
        if (none != null) {
            none.setVisibility(getShowImageNone() && mData.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
