package www.paymonk.com.aepsredirection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the agent in at the AEPS provider with the credentials and the checksum that the caller got
 * from the company's server. It finishes with result 1 and the login JSON as its one extra, or
 * with -1 and "statusCode" and "error". After a good login the provider's URL is kept as
 * "serverName" for AepsAuthenication.
 */
public class Login extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        final CommonNameEnums.ServerName server;
        JSONObject body = new JSONObject();
        try {
            server = CommonNameEnums.ServerName.valueOf(extras.getString("serverName"));
            body.put("merchantId", extras.getString("merchantID"));
            body.put("agentCode", extras.getString("agentCode"));
            body.put("refNo", extras.getString("refrenceNumber"));
            body.put("timeStamp", extras.getString("timeStamp"));
            body.put("checkSum", extras.getString("checkSum"));
        } catch (Exception e) {
            finishWith(-1, new Intent().putExtra("statusCode", 0).putExtra("error", "Invalid login request: " + e.getMessage()));
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        CommonFunctions.showProgressDialog(this);
        CommonFunctions.changeProgressText("Logging in...Please wait", 100);
        new CallApiRequest().requestApi(this, Login.class.getSimpleName(), server.url + "megatron/app/aeps/sl/login", Request.Method.POST, body, headers, new ResponseInterFace() {
            @Override
            public void onSuccess(String response) {
                ServerNameInterface.STRING_STRING_MAP.put("serverName", server.url);
                finishWith(1, new Intent().putExtra("loginResponse", response));
            }

            @Override
            public void onError(VolleyError error) {
                Map<String, Object> map = CommonFunctions.errorResponse(error);
                finishWith(-1, new Intent().putExtra("statusCode", (Integer) map.get("statusCode"))
                        .putExtra("error", String.valueOf(map.get("error"))));
            }
        });
    }

    private void finishWith(int resultCode, Intent data) {
        CommonFunctions.hideProgressDialog();
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        AppController.getInstance().cancelPendingRequests(Login.class.getSimpleName());
        super.onDestroy();
    }
}
