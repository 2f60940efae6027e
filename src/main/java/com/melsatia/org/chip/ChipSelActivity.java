/*
 * Shows a list of terms or teaching zones fetched from the server and lets the user pick one.
 * onCreate reads the title, sel_type and term_id extras. A pool thread then fetches the choices,
 * turns them into ChipTermInfo or ChipScopeInfo models and hands them to a ChipSelListAdapter on
 * the UI thread. Passing this activity as the adapter's context is what makes a tap broadcast
 * "chip_sel_param" and close the screen.
 */
package com.melsatia.org.chip;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.ChipScopeInfo;
import com.melsatia.org.util.model.ChipTermInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Picks a term (sel_type 1) or a zone of term "term_id" (sel_type 3) for the fragment-record edit
 * screen; ChipSelListAdapter sends the choice back on "chip_sel_param".
 */
public class ChipSelActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chip_sel);
        ((TextView) findViewById(R.id.chip_sel_title)).setText(getIntent().getStringExtra("chip_sel_title"));
        findViewById(R.id.chip_back).setOnClickListener(v -> finish());
        final RecyclerView list = findViewById(R.id.chip_sel_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A missing sel_type means terms; any value other than 1 loads zones.
        final int selType = getIntent().getIntExtra("sel_type", 1);
        final String termId = getIntent().getStringExtra("term_id");
        CcThreadPoolUtils.execute(() -> {
            List<Object> items = new ArrayList<>();
            try {
                // Only the path and query matter here: NetWorkUtils.request sends them to the
                // server address setting, and the empty body makes it a GET. A term_id of null or
                // "-1" leaves the zone query without a term filter.
                String url = "http://" + CommonUtil.userInfo.kinder_domain + (selType == 1
                        ? "/api/pub/selectTermsAjax?term_name_str=学期&user_id=" + CommonUtil.userInfo.user_id
                        : "/api/pub/selectTeachZoneListAjax?user_id=" + CommonUtil.userInfo.user_id
                        + (termId != null && !"-1".equals(termId) ? "&term_id=" + termId : ""));
                JSONObject msg = new JSONObject(NetWorkUtils.request(url, "")).getJSONObject("msg");
                if (selType == 1) {
                    JSONArray terms = msg.getJSONArray("obj");
                    for (int i = 0; i < terms.length(); i++) {
                        ChipTermInfo term = new ChipTermInfo();
                        term.id = terms.getJSONObject(i).getString("id");
                        term.other_name = terms.getJSONObject(i).getString("other_name");
                        items.add(term);
                    }
                } else {
                    // For zones msg.obj is an object, not an array; each of its values is one
                    // zone, taken in the order its keys iterate.
                    JSONObject zones = msg.getJSONObject("obj");
                    for (Iterator<String> keys = zones.keys(); keys.hasNext(); ) {
                        JSONObject zone = zones.getJSONObject(keys.next());
                        ChipScopeInfo scope = new ChipScopeInfo();
                        scope.id = zone.getString("id");
                        scope.zone_name = zone.getString("zone_name");
                        items.add(scope);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a failure the list is still built below, from whatever entries were read
                // before it, possibly none.
                runOnUiThread(() -> Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show());
            }
            runOnUiThread(() -> list.setAdapter(new ChipSelListAdapter(this, items, R.layout.chip_sel_list_item, selType)));
        });
    }
}
