/*
 * Plugs the IFSC search's bank records into the shared label adapter, which inflates one text row
 * per bank for the closed spinner and its drop-down.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter;

import android.content.Context;

import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.DMRBankSearchData;

import java.util.List;

/**
 * The banks of the IFSC search, by name.
 */
public class DMR2CustomSpinnerAdapter extends DMR2LabelSpinnerAdapter<DMRBankSearchData> {

    public DMR2CustomSpinnerAdapter(Context applicationContext, List<DMRBankSearchData> list) {
        super(applicationContext, list);
    }

    @Override
    String label(DMRBankSearchData item) {
        // Called for every row that is drawn.
        return item.getBankName();
    }
}
