/*
 * Reads JSON files bundled in the app's assets and turns them into lists of model objects for
 * states, districts, banks, IFSC master banks and mobile circles. Each getter calls
 * loadJSONFromAsset to read a whole file as a UTF-8 string, parses its root object, takes one
 * named array, and copies string fields from each element into a new model object. A JSONException
 * is only printed, and the caller gets whatever list was built up to that point. Nothing is
 * cached, so every call reads and parses its file again.
 */
package com.belnodex.digigovimultiservices.utils;

import android.app.Activity;
import android.content.Context;

import com.belnodex.digigovimultiservices.pojo.MobileCircle;
import com.belnodex.digigovimultiservices.pojo.model.Bank;
import com.belnodex.digigovimultiservices.pojo.model.DistrictList;
import com.belnodex.digigovimultiservices.pojo.model.IndianState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Load JSON File from Assets folder
     *
     * @param context  Application Context
     * @param filename Filename with extension
     * @return JSON Data
     */
    public static String loadJSONFromAsset(Context context, String filename) {
        // json stays null unless both the read and the decoding succeed, and the IOException
        // branch returns null outright, so a missing asset or a read error reaches the caller as
        // null.
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);

            // The buffer is sized from available() and filled by one read call, so the string
            // holds exactly the bytes that single read delivers.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            // UnsupportedEncodingException is a subclass of IOException, so a decoding setup error
            // also lands in the catch below.
            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Method to get All States of India
     *
     * @param context Application Context
     * @return List<IndianState> list of Indian States
     */
    public static List<IndianState> getStates(Context context) {
        // The list is created before parsing so that it can still be returned, empty or partly
        // filled, when parsing throws.
        List<IndianState> indianStateList = new ArrayList<>();
        String states = JSONParser.loadJSONFromAsset(context, "indian_states.json");

        try {
            JSONObject jsonRootObject = new JSONObject(states);
            // The root must look like {"states":[{"StateId":...,"StateName":...}]}. A missing key
            // makes getJSONArray or getString throw, which ends the loop but keeps earlier
            // entries: if the third entry lacks StateName, two states are returned. getString
            // coerces non-string values, so a numeric StateId 5 becomes "5".
            JSONArray jsonArray = jsonRootObject.getJSONArray("states");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                IndianState indianStateListItem = new IndianState();
                indianStateListItem.setStateId(jsonObject.getString("StateId"));
                indianStateListItem.setStateName(jsonObject.getString("StateName"));
                indianStateList.add(indianStateListItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indianStateList;
    }

    /**
     * Method to get districts of selected state id
     *
     * @param context Application Context
     * @param id      State Id
     * @return List<DistrictList> districts of selected state id
     */
    public static List<DistrictList> getDistrict(Context context, String id) {
        List<DistrictList> districtList = new ArrayList<>();
        // The whole districts file is scanned on every call, and filtering by state happens inside
        // the loop.
        String districtsJson = JSONParser.loadJSONFromAsset(context, "indian_cities.json");

        try {
            JSONObject jsonRootObject = new JSONObject(districtsJson);
            JSONArray jsonArray = jsonRootObject.getJSONArray("districts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String stateId = jsonObject.getString("StateId");
                // This is an exact, case-sensitive string comparison against the coerced file
                // value: a file StateId of 5 matches the argument "5" but not "05". A null id
                // matches nothing and yields an empty list.
                if (stateId.equals(id)) {
                    DistrictList district = new DistrictList();
                    // The argument is stored here, which is equal to the matched file value.
                    district.setStateId(id);
                    district.setDistrictName(jsonObject.getString("DistrictName"));
                    district.setDistrictId(jsonObject.getString("DistrictId"));

                    districtList.add(district);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return districtList;
    }


    /**
     * Method to get banks list from bank json file
     *
     * @param context Application Context
     * @return List<Bank> Banks List
     */
    public static List<Bank> getbankList(Context context) {
        // Expects a root array "banks" whose entries carry "Id" and "Bank_Name". The IFSC code is
        // left unset on these Bank objects.
        String bankJson = JSONParser.loadJSONFromAsset(context, "banks.json");
        List<Bank> bankList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(bankJson);
            JSONArray jsonArray = jsonObject.getJSONArray("banks");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Bank bank = new Bank();
                bank.setBankId(jsonObject1.getString("Id"));
                bank.setBankName(jsonObject1.getString("Bank_Name"));

                bankList.add(bank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bankList;

    }

    /**
     * Method to get ifsc code master banks list from master_ifsc_banks.json file
     *
     * @param context Application Context
     * @return List<Bank> Banks List
     */
    public static List<Bank> getMasterIfscBank(Context context) {
        // Same array key "banks" as getbankList, but a different file and keys: only the name and
        // the IFSC code are filled, and the bank id stays unset.
        String masterIfscBanks = JSONParser.loadJSONFromAsset(context, "master_ifsc_banks.json");
        List<Bank> bankList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(masterIfscBanks);
            JSONArray jsonArray = jsonObject.getJSONArray("banks");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Bank bank = new Bank();
                bank.setBankName(jsonObject1.getString("BANK"));
                bank.setIfscCode(jsonObject1.getString("IFSCCODE"));

                bankList.add(bank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bankList;

    }


    /**
     * Method to get Circle List
     *
     * @param context Application Context
     * @return List<MobileCircle> Mobile Circle List
     */
    public static List<MobileCircle> getCircleList(Context context) {
        List<MobileCircle> circleList = new ArrayList<>();

        String circleJson = JSONParser.loadJSONFromAsset(context, "circle_codes.json");

        try {
            JSONObject jsonObject = new JSONObject(circleJson);
            // This array key is capitalised "Circles", unlike the lower-case keys used in the
            // other files.
            JSONArray jsonArray = jsonObject.getJSONArray("Circles");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                MobileCircle mobileCircle = new MobileCircle();
                mobileCircle.setCircle(jsonObject1.getString("Circle"));
                mobileCircle.setCirlceID(jsonObject1.getString("Circle_ID"));
                circleList.add(mobileCircle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return circleList;
    }

    public static void readExcelFileFromAssets(Activity activity) {
    }

}
