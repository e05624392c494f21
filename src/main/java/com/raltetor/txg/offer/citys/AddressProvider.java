/*
 * Declares the lookups an address picker needs: the provinces, then cities, counties and streets
 * by parent id. Each answer comes back through an AddressReceiver callback rather than a return
 * value, so an implementation may reply later.
 */
package com.raltetor.txg.offer.citys;

import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;

/**
 * 地址数据的来源：省、某省的市、某市的区县、某区县的街道，结果交给接收者。
 */
public interface AddressProvider {
    void provideProvinces(AddressReceiver<Province> addressReceiver);

    void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver);

    void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver);

    void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver);

    boolean HaveCities(int id);

    boolean HaveCounties(int id);

    boolean HaveStreets(int id);
}
