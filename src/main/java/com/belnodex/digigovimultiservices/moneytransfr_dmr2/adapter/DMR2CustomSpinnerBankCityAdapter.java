/*
 * Supplies the city records to the shared label adapter, so every closed or dropped-down spinner
 * row shows that record's CITY value.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter;

import android.content.Context;

import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.citysearch.SearchCityBankData;

import java.util.List;

/**
 * A bank's cities in one state.
 */
public class DMR2CustomSpinnerBankCityAdapter extends DMR2LabelSpinnerAdapter<SearchCityBankData> {

    public DMR2CustomSpinnerBankCityAdapter(Context applicationContext, List<SearchCityBankData> list) {
        super(applicationContext, list);
    }

    @Override
    String label(SearchCityBankData item) {
        // Shows only the city; the row position doubles as the item id.
        return item.getCITY();
    }
}
