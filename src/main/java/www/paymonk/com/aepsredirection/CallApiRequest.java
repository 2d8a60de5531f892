package www.paymonk.com.aepsredirection;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Sends a JSON body to the provider on the AppController's Volley queue and hands the answer's
 * body (or the error) to the callback on the main thread.
 */
public class CallApiRequest {

    public void requestApi(Context context, String tag, String url, int method, final JSONObject body,
                           final Map<String, String> headers, final ResponseInterFace responseInterFace) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseInterFace.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseInterFace.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body.toString().getBytes(Charset.forName("UTF-8"));
            }
        };
        // A transaction must never be sent twice, so a timeout is not retried.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
