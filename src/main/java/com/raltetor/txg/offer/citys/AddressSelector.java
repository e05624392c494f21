/*
 * Builds a four-level address picker in code: a title, one tab per level, a small progress bar,
 * and a list whose rows are the names at the level shown. Choosing a row stores that item, clears
 * the deeper choices, shows loading and asks the provider for the next level. A reply is accepted
 * only while the same parent is still chosen and nothing below it has been picked, so answers that
 * arrive after the user moved on are dropped. Preset ids from initData are consumed one level at a
 * time by autoSelect as each list arrives.
 */
package com.raltetor.txg.offer.citys;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * 省 / 市 / 区县 / 街道 逐级选择。点一项后取下一级，下一级为空（或选了街道）即选择完成，
 * 把四级（没有的为 null）交给 {@link OnAddressSelectedListener}。
 * initData 给出已选的各级 id 时，打开后自动逐级选中它们。
 */
public class AddressSelector {

    /**
     * The level numbers double as indexes into tabs, presetIds and the chosen array in
     * refreshTabs, so their order must stay province, city, county, street.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int COUNTY = 2;
    private static final int STREET = 3;

    private final AddressProvider provider;
    private final View view;
    private final TextView[] tabs = new TextView[4];
    private final ProgressBar progressBar;
    private final ArrayAdapter<String> adapter;
    private OnAddressSelectedListener listener;

    /**
     * Each list holds one level's items for the current parent. load clears the level being
     * fetched and every deeper one, so a list is non-empty only once it has arrived for the
     * current choice.
     */
    private final List<Province> provinces = new ArrayList<Province>();
    private final List<City> cities = new ArrayList<City>();
    private final List<County> counties = new ArrayList<County>();
    private final List<Street> streets = new ArrayList<Street>();
    private Province province;
    private City city;
    private County county;
    private Street street;
    /** 当前显示的一级 */
    private int level = PROVINCE;
    /** initData 给出的、还待自动选中的各级 id */
    private final int[] presetIds = {-1, -1, -1, -1};

    public AddressSelector(Context context) {
        this.provider = new NewAddressProvider(context);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#222222"));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout tabBar = new LinearLayout(context);
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(context);
            tab.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int tabLevel = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click switches to that level's list. showLevel ignores levels whose
                    // list is empty, except the province level.
                    showLevel(tabLevel);
                }
            });
            tabs[i] = tab;
            tabBar.addView(tab);
        }
        root.addView(tabBar);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
        plp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(progressBar, plp);

        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 用户自己点选后不再自动选中预设的 id
                for (int i = 0; i < presetIds.length; i++) {
                    presetIds[i] = -1;
                }
                // level is the level on screen, so the tapped position indexes that level's list.
                select(level, position, false);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * density)));
        view = root;

        refreshTabs();
        // Provinces start loading as soon as the selector exists, so initData must cope with them
        // having arrived already or not.
        loadProvinces();
    }

    /** 已选的省、市、区县、街道 id（没有为 -1），打开后自动逐级选中 */
    public void initData(int provinceId, int cityId, int countyId, int streetId) {
        presetIds[PROVINCE] = provinceId;
        presetIds[CITY] = cityId;
        presetIds[COUNTY] = countyId;
        presetIds[STREET] = streetId;
        // If the provinces are already in, the province preset is applied now. Otherwise the
        // loadProvinces callback applies it when they arrive.
        if (!provinces.isEmpty()) {
            autoSelect(PROVINCE);
        }
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void loadProvinces() {
        progressBar.setVisibility(View.VISIBLE);
        provider.provideProvinces(new AddressReceiver<Province>() {
            @Override
            public void send(List<Province> data) {
                progressBar.setVisibility(View.GONE);
                provinces.clear();
                if (data != null) {
                    provinces.addAll(data);
                }
                if (level == PROVINCE) {
                    showLevel(PROVINCE);
                }
                autoSelect(PROVINCE);
            }
        });
    }

    /** 选中第 lvl 级的第 position 项；auto 为按预设 id 自动选中（不算选择完成） */
    private void select(int lvl, int position, final boolean auto) {
        switch (lvl) {
            case PROVINCE:
                province = provinces.get(position);
                city = null;
                county = null;
                street = null;
                // The chosen province is captured so the callback can check it still matches.
                // Example: if the user picks another province before the cities return, p no
                // longer equals province and that stale list is dropped.
                final Province p = province;
                load(CITY);
                provider.provideCitiesWith(p.id, new AddressReceiver<City>() {
                    @Override
                    public void send(List<City> data) {
                        if (p == province && city == null) {
                            received(CITY, cities, data, auto);
                        }
                    }
                });
                break;
            case CITY:
                city = cities.get(position);
                county = null;
                street = null;
                final City c = city;
                load(COUNTY);
                provider.provideCountiesWith(c.id, new AddressReceiver<County>() {
                    @Override
                    public void send(List<County> data) {
                        if (c == city && county == null) {
                            received(COUNTY, counties, data, auto);
                        }
                    }
                });
                break;
            case COUNTY:
                county = counties.get(position);
                street = null;
                final County co = county;
                load(STREET);
                provider.provideStreetsWith(co.id, new AddressReceiver<Street>() {
                    @Override
                    public void send(List<Street> data) {
                        if (co == county && street == null) {
                            received(STREET, streets, data, auto);
                        }
                    }
                });
                break;
            default:
                // A street is the last level, so choosing one ends the selection directly. When
                // auto is set, a preset street is shown as chosen but the listener is not called.
                street = streets.get(position);
                refreshTabs();
                if (!auto) {
                    finish();
                }
                break;
        }
    }

    /** 开始取第 lvl 级：清空该级及以下，显示加载中 */
    private void load(int lvl) {
        // Clearing the lower lists hides tabs left from an earlier choice, because refreshTabs
        // shows a tab when its list is non-empty.
        if (lvl <= CITY) {
            cities.clear();
        }
        if (lvl <= COUNTY) {
            counties.clear();
        }
        streets.clear();
        level = lvl;
        adapter.clear();
        progressBar.setVisibility(View.VISIBLE);
        refreshTabs();
    }

    /**
     * Handles a provider reply for level lvl. A null reply means the fetch failed, an empty list
     * means the parent is the deepest level, and otherwise the list is shown and any preset for it
     * applied. The data is copied into the selector's own list for that level.
     */
    private <T> void received(int lvl, List<T> target, List<T> data, boolean auto) {
        progressBar.setVisibility(View.GONE);
        if (data == null) {
            // 取下一级失败：回到上一级，可再点一次
            showLevel(lvl - 1);
            return;
        }
        target.clear();
        target.addAll(data);
        // Example: a county with no streets returns an empty list. The county list stays shown
        // with that county chosen, and the listener gets street as null, but only for a tapped
        // choice, not an automatic one.
        if (target.isEmpty()) {
            // 没有下一级：选择完成
            showLevel(lvl - 1);
            if (!auto) {
                finish();
            }
            return;
        }
        showLevel(lvl);
        // Applying the preset after showing the list keeps the chain going: a preset city found
        // here calls select, which fetches counties, and so on down the levels.
        autoSelect(lvl);
    }

    /** 第 lvl 级的列表到了，若有预设 id 就自动选中它 */
    private void autoSelect(int lvl) {
        // -1 means there is no preset at this level.
        int id = presetIds[lvl];
        if (id == -1) {
            return;
        }
        // The preset is cleared before the search, so it is applied at most once. If no item has
        // that id, the chain stops at this level and the list waits for a tap.
        presetIds[lvl] = -1;
        List<?> list = listOf(lvl);
        for (int i = 0; i < list.size(); i++) {
            if (idOf(list.get(i)) == id) {
                select(lvl, i, true);
                return;
            }
        }
    }

    private void finish() {
        if (listener != null) {
            listener.onAddressSelected(province, city, county, street);
        }
    }

    private void showLevel(int lvl) {
        List<?> list = listOf(lvl);
        // An empty deeper level is never shown, so tapping its tab leaves the view as it is. The
        // province level is shown even when empty.
        if (lvl != PROVINCE && list.isEmpty()) {
            return;
        }
        level = lvl;
        adapter.clear();
        for (Object o : list) {
            adapter.add(nameOf(o));
        }
        refreshTabs();
    }

    private void refreshTabs() {
        Object[] chosen = {province, city, county, street};
        for (int i = 0; i < tabs.length; i++) {
            // Example: with a province chosen and cities still loading, the city tab has chosen[0]
            // set and level == CITY, so it shows "请选择". The county tab stays hidden until a city
            // is chosen and counties are loading or loaded.
            boolean reachable = i == PROVINCE || chosen[i - 1] != null && (chosen[i] != null || !listOf(i).isEmpty() || level == i);
            tabs[i].setVisibility(reachable ? View.VISIBLE : View.GONE);
            tabs[i].setText(chosen[i] != null ? nameOf(chosen[i]) : "请选择");
            // The tab of the level on screen is drawn in the accent colour.
            tabs[i].setTextColor(Color.parseColor(i == level ? "#FF6D00" : "#222222"));
        }
    }

    private List<?> listOf(int lvl) {
        switch (lvl) {
            case PROVINCE:
                return provinces;
            case CITY:
                return cities;
            case COUNTY:
                return counties;
            default:
                return streets;
        }
    }

    /**
     * Any object that is not a province, city or county is cast to Street, here and in nameOf, so
     * the lists must hold only these four model types.
     */
    private static int idOf(Object o) {
        if (o instanceof Province) {
            return ((Province) o).id;
        } else if (o instanceof City) {
            return ((City) o).id;
        } else if (o instanceof County) {
            return ((County) o).id;
        }
        return ((Street) o).id;
    }

    private static String nameOf(Object o) {
        if (o instanceof Province) {
            return ((Province) o).name;
        } else if (o instanceof City) {
            return ((City) o).name;
        } else if (o instanceof County) {
            return ((County) o).name;
        }
        return ((Street) o).name;
    }
}
