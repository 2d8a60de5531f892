package www.paymonk.com.aepsredirection;

import com.android.volley.VolleyError;

/**
 * The answer of a CallApiRequest: the response body, or the Volley error.
 */
public interface ResponseInterFace {
    void onSuccess(String response);

    void onError(VolleyError error);
}
