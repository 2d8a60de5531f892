package com.belnodex.digigovimultiservices;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.belnodex.digigovimultiservices.activities.AddBalance;
import com.belnodex.digigovimultiservices.activities.ContactUs;
import com.belnodex.digigovimultiservices.activities.DatacardFragment;
import com.belnodex.digigovimultiservices.activities.GasFragment;
import com.belnodex.digigovimultiservices.activities.InsuranceFragment;
import com.belnodex.digigovimultiservices.fragments.WaterFragment;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.DBHelper;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base of the dashboard screens: a toolbar whose menu shows the wallet balance and reaches
 * the other services, and the frameLayout that each child inflates its own layout into.
 */
public class MainActivity extends AppCompatActivity {

    protected FrameLayout frameLayout;
    private String balance = "";
    private MenuItem balanceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        balanceItem = menu.findItem(R.id.menu_balance);
        balanceItem.setTitle(getString(R.string.Rs) + " " + balance);
        getBalance();
        return true;
    }

    private void getBalance() {
        ApiServiceGenerator.createService(ServiceCallApi.class)
                .getUserBalance(PrefUtils.getFromPrefs(this, "userName", ""), PrefUtils.getFromPrefs(this, "password", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                balance = response.body().string().trim();
                                if (balanceItem != null) {
                                    balanceItem.setTitle(getString(R.string.Rs) + " " + balance);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Refreshes the cached operators from the server (GetOperator), closes the wait dialog, then
     * runs onLoaded so that the screen can read the operators of its service type.
     */
    protected void refreshOperators(final ProgressDialog pDialog, final Runnable onLoaded) {
        ApiServiceGenerator.createService(ServiceCallApi.class).getOperator().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    if (response.body() != null) {
                        new DBHelper(MainActivity.this).replaceOperators(new JSONArray(response.body().string()));
                        onLoaded.run();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_datacard:
                startActivity(new Intent(this, DatacardFragment.class));
                return true;
            case R.id.menu_gas:
                startActivity(new Intent(this, GasFragment.class));
                return true;
            case R.id.menu_insurance:
                startActivity(new Intent(this, InsuranceFragment.class));
                return true;
            case R.id.menu_water:
                startActivity(new Intent(this, WaterFragment.class));
                return true;
            case R.id.menu_add_balance:
                startActivity(new Intent(this, AddBalance.class));
                return true;
            case R.id.menu_contact_us:
                startActivity(new Intent(this, ContactUs.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
