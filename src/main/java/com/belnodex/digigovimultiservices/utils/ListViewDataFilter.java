/*
 * Returns a new list holding, in their original order, only the plans whose recharge type equals
 * the given type exactly; the input list is left unchanged.
 */
package com.belnodex.digigovimultiservices.utils;

import com.belnodex.digigovimultiservices.pojo.plans.PlansDatum;

import java.util.ArrayList;
import java.util.List;

public class ListViewDataFilter {

    public static List<PlansDatum> filterByRecharegePlans(List<PlansDatum> plansList, String type) {
        List<PlansDatum> planFilterList = new ArrayList<>();
        for (PlansDatum plan : plansList) {
            if (plan.getRechargeType().equals(type)) {
                planFilterList.add(plan);
            }
        }
        return planFilterList;
    }
}
