// Stand-in for the AEPS provider's server, not part of the app: see the class comment and the README.
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in for the AEPS provider's server (port 18090): the login of an onboarded agent, which
 * checks the company's checksum and gives a token and the owner; the bank list; and the AEPS
 * transaction, which checks the token, the PID data of the RD service, the amount and the
 * customer's account, keeps each account's balance and answers with the receipt.
 */
public class ProviderApi {

    /** The agent the company onboarded here, and the key issued to the company for its logins. */
    static final String SEED_MID = "PMK0001001", SEED_REFNO = "RF1001", SEED_KEY = "pmk-demo-merchant-key-7f3a9c";
    static final long MAX_CLOCK_SKEW = 5 * 60 * 1000;

    static class Merchant {
        String mid, agentCode, refNo, key, ownerId;
    }

    static class Bank {
        final String id, name, code, iin;

        Bank(String id, String name, String code, String iin) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.iin = iin;
        }
    }

    static final Map<String, Merchant> merchants = new LinkedHashMap<>();
    /** Login tokens and the owner each was given to. */
    static final Map<String, String> sessions = new LinkedHashMap<>();
    static final List<Bank> banks = new ArrayList<>();
    /** Customers' accounts: bank id + "/" + Aadhaar number -> balance. */
    static final Map<String, BigDecimal> accounts = new LinkedHashMap<>();
    static long orders;

    public static void register(StubHttp http, CompanyState state) {
        state.onReset(() -> {
            merchants.clear();
            sessions.clear();
            banks.clear();
            accounts.clear();
            orders = 0;
            Merchant m = new Merchant();
            m.mid = SEED_MID;
            m.agentCode = state.users.get("agent01").agentCode;
            m.refNo = SEED_REFNO;
            m.key = SEED_KEY;
            m.ownerId = "OWN" + state.users.get("agent01").id;
            merchants.put(m.mid, m);
            banks.add(new Bank("1", "State Bank of India", "SBIN", "607094"));
            banks.add(new Bank("2", "Punjab National Bank", "PUNB", "607027"));
            banks.add(new Bank("3", "Bank of Baroda", "BARB", "606985"));
            banks.add(new Bank("4", "HDFC Bank", "HDFC", "607152"));
            banks.add(new Bank("5", "ICICI Bank", "ICIC", "508534"));
            banks.add(new Bank("6", "Axis Bank", "UTIB", "607153"));
            accounts.put("1/523456789012", new BigDecimal("8000.00"));
            accounts.put("4/634567890123", new BigDecimal("2500.00"));
        });

        http.route("/megatron/app/aeps/sl/login", req -> {
            JsonObject body = req.json();
            String mid = text(body, "merchantId"), ts = text(body, "timeStamp");
            synchronized (state) {
                Merchant m = merchants.get(mid);
                if (m == null || !m.agentCode.equals(text(body, "agentCode")) || !m.refNo.equals(text(body, "refNo"))) {
                    return StubHttp.Reply.error(401, "Unknown merchant, agent or reference number");
                }
                if (!ts.matches("\\d{10,15}") || Math.abs(System.currentTimeMillis() - Long.parseLong(ts)) > MAX_CLOCK_SKEW) {
                    return StubHttp.Reply.error(401, "Login request expired");
                }
                if (!AepsApi.checksum(m.key, mid + "|" + m.agentCode + "|" + ts).equals(text(body, "checkSum"))) {
                    return StubHttp.Reply.error(401, "Checksum mismatch");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, m.ownerId);
                return StubHttp.Reply.json("{\"result\":{\"payload\":{\"token\":\"" + token + "\",\"ownerInfo\":{\"identificationId\":\""
                        + m.ownerId + "\",\"ownerType\":\"RETAILER\"}}}}");
            }
        });

        http.route("/megatron/iindata/get", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (state) {
                if (owner(req) == null) {
                    return StubHttp.Reply.error(401, "Invalid or expired token");
                }
                for (Bank b : banks) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", b.id);
                    row.put("bankName", b.name);
                    row.put("bankCode", b.code);
                    row.put("iinCode", b.iin);
                    row.put("maintenance", false);
                    row.put("status", "ACTIVE");
                    list.add(row);
                }
            }
            return StubHttp.Reply.json("{\"result\":{\"listPayload\":" + StubHttp.GSON.toJson(list) + "}}");
        });

        http.route("/megatron/app/aeps/sl/aepstransaction", req -> {
            JsonObject body = req.json();
            String type = text(body, "aepsTxnType"), aadhaar = text(body, "aadharNumber");
            boolean withdrawal = type.equals("CASHWITHDRAWAL");
            BigDecimal amount = CompanyState.money(text(body, "amount"));
            synchronized (state) {
                String owner = owner(req);
                if (owner == null || !owner.equals(text(body, "ownerId"))) {
                    return StubHttp.Reply.error(401, "Invalid or expired token");
                }
                if (!(withdrawal ? "6" : type.equals("BALANCEENQUIRY") ? "30" : "-").equals(text(body, "productId"))) {
                    return StubHttp.Reply.error(400, "Invalid aepsTxnType or productId");
                }
                Bank bank = null;
                for (Bank b : banks) {
                    bank = b.id.equals(text(body, "bankName")) ? b : bank;
                }
                if (bank == null || !aadhaar.matches("\\d{12}") || !text(body, "mobile").matches("\\d{10}")) {
                    return StubHttp.Reply.error(400, "Invalid bank, Aadhaar number or mobile number");
                }
                if (amount == null || (withdrawal ? amount.signum() <= 0 || amount.compareTo(new BigDecimal("10000")) > 0
                        || amount.stripTrailingZeros().scale() > 0 : amount.signum() != 0)) {
                    return StubHttp.Reply.error(400, "Invalid amount: a withdrawal is 1 to 10000 rupees, an enquiry 0");
                }
                if (!pidMatches(text(body, "xmlData"), text(body, "deviceType"))) {
                    return StubHttp.Reply.error(400, "Invalid PID data");
                }
                String account = bank.id + "/" + aadhaar;
                BigDecimal balance = accounts.get(account);
                String status = "SUCCESS", message = withdrawal ? "Withdrawal successful" : "Balance enquiry successful";
                if (balance == null) {
                    status = "FAILURE";
                    message = "No account of this Aadhaar number at the bank";
                    balance = BigDecimal.ZERO;
                } else if (withdrawal && balance.compareTo(amount) < 0) {
                    status = "FAILURE";
                    message = "Insufficient funds";
                } else if (withdrawal) {
                    balance = balance.subtract(amount);
                    accounts.put(account, balance);
                }
                long n = ++orders;
                Map<String, Object> aeps = new LinkedHashMap<>();
                aeps.put("orderStatus", status);
                aeps.put("bankName", bank.name);
                aeps.put("orderId", "AEPS" + (100000 + n));
                aeps.put("dateTime", System.currentTimeMillis());
                aeps.put("aadharNumber", "XXXXXXXX" + aadhaar.substring(8));
                aeps.put("agentId", owner);
                aeps.put("terminalId", "PMKT" + owner);
                aeps.put("rrn", String.valueOf(500000000000L + n));
                aeps.put("stan", String.valueOf(700000 + n));
                aeps.put("amount", amount.toPlainString());
                aeps.put("bankResponseMessage", message);
                aeps.put("accountBalance", balance.setScale(2).toPlainString());
                return StubHttp.Reply.json("{\"result\":{\"payload\":{\"aeps\":" + StubHttp.GSON.toJson(aeps) + "}}}");
            }
        });
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    /** The owner of the request's token, if its ownerId header names that owner. */
    private static String owner(StubHttp.Req req) {
        String owner = sessions.get(String.valueOf(req.header("auth-token")));
        return owner != null && owner.equals(req.header("ownerId")) ? owner : null;
    }

    /**
     * A good capture from the chosen kind of device: Resp errCode 0, the device's provider id, and a
     * PID block holding a fingerprint whose SHA-256 is the Hmac.
     */
    private static boolean pidMatches(String xml, String deviceType) {
        try {
            Element pid = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
            Element resp = (Element) pid.getElementsByTagName("Resp").item(0);
            Element device = (Element) pid.getElementsByTagName("DeviceInfo").item(0);
            byte[] block = Base64.getDecoder().decode(pid.getElementsByTagName("Data").item(0).getTextContent().trim());
            String hmac = pid.getElementsByTagName("Hmac").item(0).getTextContent().trim();
            Element data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(block)).getDocumentElement();
            return pid.getTagName().equals("PidData") && resp.getAttribute("errCode").equals("0")
                    && device.getAttribute("dpId").startsWith(deviceType + ".")
                    && hmac.equals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(block)))
                    && !data.getElementsByTagName("Bio").item(0).getTextContent().trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
