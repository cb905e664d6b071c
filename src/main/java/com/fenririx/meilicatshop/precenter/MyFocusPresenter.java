/*
 * Presenter for a focus-settings screen: it loads city and market, style and age option lists from
 * MemberService, then picks out the entries whose ids the subclass returns from getFocusMarketID,
 * getFocusStyleId and getFocusAgeId, and keeps them in the focus lists. Each load starts in a
 * get*FromService/Server method whose success callback fills the matching list, then calls the
 * matching refreshFocus* method, so selections can only be matched after their option list has
 * arrived. Adapters are fetched from the view by the ADAPTER_TYPE_* keys and told to redraw after
 * each change. The class also keeps a list of contract image Uris whose last slot may hold an
 * add-button placeholder.
 */
package com.fenririx.meilicatshop.precenter;

import android.net.Uri;
import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MarketEntity;
import com.fenririx.meilicatshop.model.entity.MyFocusEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.adapter.LeasingContractAdapter;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyFocusPresenter extends BasePresenter<MyFocusView, MemberService> {
    /**
     * Keys passed to dataView.getAdapter to pick which list adapter is told to redraw after its
     * backing list changes.
     */
    public static final int ADAPTER_TYPE_FOCUS_MARKET = 1;
    public static final int ADAPTER_TYPE_INDUSTRY_CITY = 2;
    public static final int ADAPTER_TYPE_INDUSTRY_MARKET = 3;
    public static final int ADAPTER_TYPE_STYLE = 4;
    public static final int ADAPTER_TYPE_AGE = 5;
    protected MemberService service;
    protected MyFocusView dataView;
    /**
     * Cities, each with its markets in getMaketList; getMarketById searches every city's list, so
     * focus markets can come from any city.
     */
    protected List<MarketEntity> cityData;//所有的数据
    protected List<MarketEntity> marketData;//显示当前选择的City
    protected List<MyFocusEntity> styleData;//所有的数据
    protected List<MyFocusEntity> ageData;//所有的数据
    protected List<MarketEntity> focusMarketData;
    protected List<MyFocusEntity> focusStyleData;
    protected List<MyFocusEntity> focusAgeData;
    protected List<Uri> contractUrls;

    public MyFocusPresenter(MyFocusView dataView, MemberService service) {
        super(dataView, service);
        this.service = service;
        this.dataView = dataView;
        cityData = new ArrayList<>();
        marketData = new ArrayList<>();
        styleData = new ArrayList<>();
        ageData = new ArrayList<>();
        focusMarketData = new ArrayList<>();
        focusStyleData = new ArrayList<>();
        focusAgeData = new ArrayList<>();
        contractUrls = new ArrayList<>();
    }

    public void getMarketDataFromService() {
        dataView.showDialog();
        service.getIndustryBeltList(new MyAsynTask.PostUI<List<MarketEntity>>() {
            @Override
            public void onSuccessPostUI(ResponseResult<List<MarketEntity>> result) {
                dataView.hideDialog();
                // The city list is filled before either refresh runs, because both read cityData
                // and do nothing while it is empty.
                cityData.addAll(result.result);
                dataView.getAdapter(ADAPTER_TYPE_INDUSTRY_CITY).notifyDataSetChanged();
                refreshFocusMarketData();
                // Shows the markets of the first city as the default selection.
                refreshMarketData(0);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * Looks up each id from getFocusMarketID across all cities and appends the matches, in the
     * order of the id array, to whatever focusMarketData already holds; unknown ids are skipped,
     * and nothing is redrawn if there are no ids.
     */
    protected void refreshFocusMarketData() {
        if (!cityData.isEmpty()) {
            String marketIds[] = getFocusMarketID();
            if (marketIds != null && marketIds.length > 0) {
                for (String id : marketIds) {
                    MarketEntity item = getMarketById(id);
                    if (item != null) {
                        focusMarketData.add(item);
                    }
                }
                dataView.getAdapter(ADAPTER_TYPE_FOCUS_MARKET).notifyDataSetChanged();
            }
        }
    }

    public abstract String[] getFocusMarketID();

    public void refreshMarketData(int cityIndex) {
        // An index past the end, for example 3 when only 3 cities are loaded, leaves marketData
        // and the adapter untouched.
        if (!cityData.isEmpty() && cityData.size() > cityIndex) {
            marketData.clear();
            // A city with a null or empty market list still clears marketData, so the market
            // adapter then shows an empty list.
            if (cityData.get(cityIndex) != null && cityData.get(cityIndex).getMaketList() != null && !cityData.get(cityIndex).getMaketList().isEmpty()) {
                marketData.addAll(cityData.get(cityIndex).getMaketList());
            }
            dataView.getAdapter(ADAPTER_TYPE_INDUSTRY_MARKET).notifyDataSetChanged();
        }
    }

    public void getStyleDataFromServer() {
        dataView.showDialog();
        service.getStyle(new MyAsynTask.PostUI<List<MyFocusEntity>>() {
            @Override
            public void onSuccessPostUI(ResponseResult<List<MyFocusEntity>> result) {
                dataView.hideDialog();
                styleData.addAll(result.result);
                refreshFocusStyleData();
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    public abstract String[] getFocusStyleId();

    /**
     * For each wanted id, adds only the first style with that id and skips null entries or entries
     * without an id; the adapter is redrawn whenever styles exist, even with no wanted ids.
     */
    protected void refreshFocusStyleData() {
        if (!styleData.isEmpty()) {
            String focusStyleId[] = getFocusStyleId();
            if (focusStyleId != null && focusStyleId.length > 0) {
                for (String id : focusStyleId) {
                    for (MyFocusEntity item : styleData) {
                        if (item != null && !TextUtils.isEmpty(item.getId()) && id.equals(item.getId())) {
                            focusStyleData.add(item);
                            break;
                        }
                    }
                }
            }
            dataView.getAdapter(ADAPTER_TYPE_STYLE).notifyDataSetChanged();
        }
    }

    public void getAgeDataFromServer() {
        dataView.showDialog();
        service.getAgeRange(new MyAsynTask.PostUI<List<MyFocusEntity>>() {
            @Override
            public void onSuccessPostUI(ResponseResult<List<MyFocusEntity>> result) {
                dataView.hideDialog();
                ageData.addAll(result.result);
                refreshFocusAgeData();
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    public abstract String[] getFocusAgeId();

    /**
     * Same matching as for styles, but each age entry's id is compared directly, with no check for
     * null entries.
     */
    protected void refreshFocusAgeData() {
        if (!ageData.isEmpty()) {
            String focusAgeId[] = getFocusAgeId();
            if (focusAgeId != null && focusAgeId.length > 0) {
                for (String id : focusAgeId) {
                    for (MyFocusEntity item : ageData) {
                        if (id.equals(item.getId())) {
                            focusAgeData.add(item);
                            break;
                        }
                    }
                }
            }
            dataView.getAdapter(ADAPTER_TYPE_AGE).notifyDataSetChanged();
        }
    }

    /**
     * Linear search over every city's market list; returns the first market with the id, or null
     * for an empty id, no cities or no match.
     */
    private MarketEntity getMarketById(String marketId) {
        if (cityData == null || cityData.isEmpty() || TextUtils.isEmpty(marketId)) {
            return null;
        }
        for (MarketEntity city : cityData) {
            if (city.getMaketList() != null && !city.getMaketList().isEmpty()) {
                for (MarketEntity item : city.getMaketList()) {
                    if (marketId.equals(item.getId())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public List<MarketEntity> getFocusMarketData() {
        return focusMarketData;
    }

    public void addFocusMarket(MarketEntity market) {
        focusMarketData.add(market);
        dataView.getAdapter(ADAPTER_TYPE_FOCUS_MARKET).notifyDataSetChanged();
    }

    /**
     * Removes only the first focus market with this id, and the break right after removal is
     * required because removing inside a for-each loop would throw ConcurrentModificationException
     * on the next iteration. An empty id changes nothing and redraws nothing.
     */
    public void removeFocusMarket(String marketId) {
        if (!TextUtils.isEmpty(marketId)) {
            for (MarketEntity item : focusMarketData) {
                if (item.getId().equals(marketId)) {
                    focusMarketData.remove(item);
                    break;
                }
            }
            dataView.getAdapter(ADAPTER_TYPE_FOCUS_MARKET).notifyDataSetChanged();
            // The market list adapter is redrawn as well, so it re-renders after a focus market is
            // dropped.
            dataView.getAdapter(ADAPTER_TYPE_INDUSTRY_MARKET).notifyDataSetChanged();
        }
    }

    public List<MarketEntity> getCityData() {
        return cityData;
    }

    public List<MarketEntity> getMarketData() {
        return marketData;
    }

    public List<MyFocusEntity> getStyleData() {
        return styleData;
    }

    public List<MyFocusEntity> getAgeData() {
        return ageData;
    }

    public void addFocusStyle(MyFocusEntity data) {
        focusStyleData.add(data);
        dataView.getAdapter(ADAPTER_TYPE_STYLE).notifyDataSetChanged();
    }

    /**
     * Matches by id rather than by object, so a different instance with the same id still removes
     * the stored entry; the break keeps the loop from iterating over a changed list.
     */
    public void removeFocusStyle(MyFocusEntity data) {
        for (MyFocusEntity item : focusStyleData) {
            if (item.getId().equals(data.getId())) {
                focusStyleData.remove(item);
                break;
            }
        }
        dataView.getAdapter(ADAPTER_TYPE_STYLE).notifyDataSetChanged();
    }

    public List<MyFocusEntity> getFocusStyleData() {
        return focusStyleData;
    }

    public void addFocusAge(MyFocusEntity data) {
        focusAgeData.add(data);
        dataView.getAdapter(ADAPTER_TYPE_AGE).notifyDataSetChanged();
    }

    /**
     * Same id-based single removal as removeFocusStyle, applied to the age list.
     */
    public void removeFocusAge(MyFocusEntity data) {
        for (MyFocusEntity item : focusAgeData) {
            if (item.getId().equals(data.getId())) {
                focusAgeData.remove(item);
                break;
            }
        }
        dataView.getAdapter(ADAPTER_TYPE_AGE).notifyDataSetChanged();
    }

    public List<MyFocusEntity> getFocusAgeData() {
        return focusAgeData;
    }

    public void showPhotoMenu(int viewId) {
        dataView.showPhotoMenu(viewId);
    }

    /**
     * Checks markets, then styles, then ages, shows the tip for the first empty one only, and
     * returns true only when all three have at least one entry.
     */
    public boolean validateEmptyData() {
        if (focusMarketData.isEmpty()) {
            dataView.showMsg(dataView.getContext().getString(R.string.my_focus_empty_tip_market));
        } else if (focusStyleData.isEmpty()) {
            dataView.showMsg(dataView.getContext().getString(R.string.my_focus_empty_tip_style));
        } else if (focusAgeData.isEmpty()) {
            dataView.showMsg(dataView.getContext().getString(R.string.my_focus_empty_tip_age));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The list must already end with the placeholder: the new Uri is inserted just before the last
     * slot, so on an empty list index -1 would throw. Example: 4 Uris plus the placeholder is size
     * 5, the insert makes 6, and the placeholder is then removed, leaving 5 Uris and no add
     * button. With 5 Uris and no placeholder the call does nothing.
     */
    public void addContractUri(Uri contractUri) {
        if (contractUri != null && contractUrls.size() <= 5 && (contractUrls.size() != 5 || LeasingContractAdapter.PLACE_HOLDER_ADD.equals(contractUrls.get(contractUrls.size() - 1)))) {
            contractUrls.add(contractUrls.size() - 1, contractUri);
            if (contractUrls.size() == 6) {//if the size is 6, remove the add button
                contractUrls.remove(contractUrls.size() - 1);
            }
        }
    }

    /**
     * Restores the add placeholder when a full list of 5 Uris drops to 4; if the list already
     * ended with the placeholder, nothing is appended.
     */
    public void removeContractUri(Uri contractUri) {
        contractUrls.remove(contractUri);
        if (contractUrls.size() == 4 && !LeasingContractAdapter.PLACE_HOLDER_ADD.equals(contractUrls.get(contractUrls.size() - 1))) {
            contractUrls.add(LeasingContractAdapter.PLACE_HOLDER_ADD);
        }
    }

    public List<Uri> getContractUrls() {
        return contractUrls;
    }
}
