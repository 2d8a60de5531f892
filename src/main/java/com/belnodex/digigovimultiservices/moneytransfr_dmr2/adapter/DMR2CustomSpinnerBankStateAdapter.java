/*
 * Feeds state records to the shared label adapter so each closed or dropped-down row shows the
 * state name.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter;

import android.content.Context;

import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.stateseach.SearchStateBankResponseData;

import java.util.List;

/**
 * A bank's states.
 */
public class DMR2CustomSpinnerBankStateAdapter extends DMR2LabelSpinnerAdapter<SearchStateBankResponseData> {

    public DMR2CustomSpinnerBankStateAdapter(Context applicationContext, List<SearchStateBankResponseData> list) {
        super(applicationContext, list);
    }

    @Override
    String label(SearchStateBankResponseData item) {
        // A selected position indexes this same list, since getItemId is just the position.
        return item.getStateName();
    }
}
