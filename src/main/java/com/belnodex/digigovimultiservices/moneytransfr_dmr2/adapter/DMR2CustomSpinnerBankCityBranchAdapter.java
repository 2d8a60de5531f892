/*
 * Feeds branch records to the shared label adapter; each row shows only the branch name, while the
 * IFSC stays on the record that getItem returns.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter;

import android.content.Context;

import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.branchifscseach.BranchIFSCBankData;

import java.util.List;

/**
 * A bank's branches in one city, by branch name.
 */
public class DMR2CustomSpinnerBankCityBranchAdapter extends DMR2LabelSpinnerAdapter<BranchIFSCBankData> {

    public DMR2CustomSpinnerBankCityBranchAdapter(Context applicationContext, List<BranchIFSCBankData> list) {
        super(applicationContext, list);
    }

    @Override
    String label(BranchIFSCBankData item) {
        // The IFSC never appears in the row text.
        return item.getBRANCH();
    }
}
