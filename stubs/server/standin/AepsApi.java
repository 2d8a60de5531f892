// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the company's server: its AEPS back office. GetAEPSPaymonk gives an agent's
 * credentials at the AEPS provider, GetAEPSPaymonkHMACSHA256 signs a provider login payload with the
 * key the provider issued to the company (held only here and at the provider), and
 * api/AEPSService/PaymonkAndroidUpdate records the receipts the app reports.
 */
public class AepsApi {

    /** An agent's credentials at the provider. */
    static class Credentials {
        final String mid, agentCode, refNo, key;

        Credentials(String mid, String agentCode, String refNo, String key) {
            this.mid = mid;
            this.agentCode = agentCode;
            this.refNo = refNo;
            this.key = key;
        }
    }

    static final Map<String, Credentials> credentials = new LinkedHashMap<>();
    /** The receipts the app reported, by order id. */
    public static final Map<String, String> receipts = new LinkedHashMap<>();

    public static void register(StubHttp http, CompanyState state) {
        state.onReset(() -> {
            credentials.clear();
            receipts.clear();
            CompanyState.User agent = state.users.get("agent01");
            credentials.put(agent.username, new Credentials(ProviderApi.SEED_MID, agent.agentCode,
                    ProviderApi.SEED_REFNO, ProviderApi.SEED_KEY));
        });

        http.route("/GetAEPSPaymonk", req -> {
            CompanyState.User user = state.auth(req);
            if (user == null) {
                return StubHttp.Reply.error(401, "Invalid Username or Password");
            }
            synchronized (state) {
                Credentials c = credentials.get(user.username);
                if (c == null) {
                    return StubHttp.Reply.error(404, "AEPS is not activated for this agent");
                }
                JsonObject refNo = new JsonObject();
                refNo.addProperty("refno", c.refNo);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("MID", c.mid);
                answer.put("AGENT_CODE", c.agentCode);
                answer.put("USERID", Integer.valueOf(user.id));
                answer.put("METADATA", refNo.toString());
                answer.put("Status", "Active");
                return StubHttp.Reply.json(answer);
            }
        });

        http.route("/GetAEPSPaymonkHMACSHA256", req -> {
            String[] parts = req.q("payload").split("\\|");
            synchronized (state) {
                for (Credentials c : credentials.values()) {
                    if (parts.length == 3 && parts[0].equals(c.mid) && parts[1].equals(c.agentCode) && parts[2].matches("\\d{10,}")) {
                        return StubHttp.Reply.text(checksum(c.key, req.q("payload")));
                    }
                }
            }
            return StubHttp.Reply.error(400, "payload must be MID|AGENT_CODE|timestamp of an AEPS agent");
        });

        http.route("/api/AEPSService/PaymonkAndroidUpdate", req -> {
            String orderId;
            try {
                orderId = JsonParser.parseString(req.q("response")).getAsJsonObject().getAsJsonObject("result")
                        .getAsJsonObject("payload").getAsJsonObject("aeps").get("orderId").getAsString();
            } catch (RuntimeException e) {
                return StubHttp.Reply.error(400, "response is not an AEPS transaction");
            }
            synchronized (state) {
                receipts.put(orderId, req.q("response"));
            }
            return StubHttp.Reply.text("Updated");
        });
    }

    /** Base64 of the HMAC-SHA256 of the payload. */
    static String checksum(String key, String payload) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
    }
}
