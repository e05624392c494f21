/*
 * Callback that receives the chosen province, city, county and street once an address selection is
 * finished.
 */
package com.raltetor.txg.offer.citys;

import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;

public interface OnAddressSelectedListener {
  void onAddressSelected( Province province,  City city,  County county,  Street street);
}
