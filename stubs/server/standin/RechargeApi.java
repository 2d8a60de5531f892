// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's server: recharges and bill payments (each checked, debited from the
 * agent's wallet and recorded as a transaction), the mobile plans of each operator and circle, and
 * the water-bill consumer check.
 */
public class RechargeApi {

    /** The circle ids the server knows (the app's assets/circle_codes.json lists them). */
    static final int CIRCLES = 23;

    /** A mobile plan, in the JSON shape of the plans answer. */
    static class Plan {
        String RechargeType, Amount, Validity, Description;

        Plan(String type, String amount, String validity, String description) {
            RechargeType = type;
            Amount = amount;
            Validity = validity;
            Description = description;
        }
    }

    /** A water-board consumer and the bill due. */
    static class Bill {
        String name, billingUnit, cycle;
        BigDecimal due;

        Bill(String name, String billingUnit, String cycle, String due) {
            this.name = name;
            this.billingUnit = billingUnit;
            this.cycle = cycle;
            this.due = new BigDecimal(due);
        }
    }

    public static void register(StubHttp http, final CompanyState state) {
        final Map<String, List<Plan>> plans = new LinkedHashMap<>();
        final Map<String, Bill> bills = new LinkedHashMap<>();
        state.onReset(() -> {
            plans.clear();
            for (CompanyState.Operator o : state.operators) {
                if (o.serviceType.equals("Mobile")) {
                    List<Plan> list = new ArrayList<>();
                    list.add(new Plan("Topup", "10", "NA", o.name + " talktime Rs 7.47"));
                    list.add(new Plan("Topup", "100", "NA", o.name + " talktime Rs 81.75"));
                    list.add(new Plan("Full Talktime", "500", "NA", "Full talktime Rs 500"));
                    list.add(new Plan("3G", "249", "28 Days", "1.5 GB/day 3G/4G data"));
                    list.add(new Plan("2G", "98", "28 Days", "1 GB 2G data"));
                    list.add(new Plan("Roaming", "149", "28 Days", "Free incoming on national roaming"));
                    list.add(new Plan("Special", "399", "56 Days", "Unlimited calls, 1.5 GB/day, 100 SMS/day"));
                    list.add(new Plan("Special", "19", "1 Day", "1 GB data"));
                    plans.put(o.code, list);
                }
            }
            bills.clear();
            bills.put("ER:100200300", new Bill("Ravi Kumar", "", "", "450.00"));
            bills.put("EM:200300400", new Bill("Sunita Patil", "4512", "07", "820.00"));
            bills.put("ET:300400500", new Bill("Anil Deshmukh", "", "", "275.00"));
        });

        // Recharge or bill payment of any operator; body pojo.Recharge.
        http.route("/api/Recharge/Recharge", req -> {
            JsonObject body = req.json();
            CompanyState.User user = login(state, str(body, "Username"), str(body, "Password"));
            CompanyState.Operator op = state.operator(str(body, "Operator"));
            String number = str(body, "Number").trim();
            BigDecimal amount = CompanyState.money(str(body, "Amount"));
            String refused = user == null ? "Invalid Username or Password"
                    : op == null ? "Invalid Operator"
                    : number.isEmpty() ? "Invalid Number"
                    : amount == null || amount.signum() <= 0 ? "Invalid Amount" : null;
            return refused != null ? answer("Failure", refused, null) : pay(state, bills, user, op, number, amount);
        });

        // MSEDC electricity bill; body pojo.UtilityBill.
        http.route("/api/Recharge/MSEDCLimited", req -> {
            JsonObject body = req.json();
            CompanyState.User user = login(state, str(body, "Username"), str(body, "Password"));
            BigDecimal amount = CompanyState.money(str(body, "AMOUNT"));
            String refused = user == null ? "Invalid Username or Password"
                    : str(body, "CONSUMERNUMBER").trim().isEmpty() ? "Invalid Consumer Number"
                    : str(body, "BILLINGUNIT").trim().isEmpty() || str(body, "PROCESSINGCYCLE").trim().isEmpty()
                    ? "Invalid Billing Unit or Cycle"
                    : amount == null || amount.signum() <= 0 ? "Invalid Amount" : null;
            return refused != null ? answer("Failure", refused, null)
                    : pay(state, bills, user, state.operator("120"), str(body, "CONSUMERNUMBER").trim(), amount);
        });

        // The plans of a mobile operator (code) in a circle (id).
        http.route("/api/Recharge/Plans", req -> {
            CompanyState.Operator op = state.operator(req.q("Operator"));
            int circle;
            try {
                circle = Integer.parseInt(req.q("Circle"));
            } catch (NumberFormatException e) {
                circle = 0;
            }
            JsonObject reply = new JsonObject();
            synchronized (state) {
                boolean known = op != null && plans.containsKey(op.code) && circle >= 1 && circle <= CIRCLES;
                reply.addProperty("Status", known ? "Success" : "Invalid");
                reply.addProperty("Message", known ? op.name + " plans" : "Unknown operator or circle");
                reply.add("PlansData", StubHttp.GSON.toJsonTree(known ? plans.get(op.code) : new ArrayList<Plan>()));
            }
            return StubHttp.Reply.json(reply);
        });

        // Checks a water-board consumer (and, for Municipal Water, its billing unit and cycle).
        http.route("/api/Recharge/ValidateBill", req -> {
            if (state.auth(req) == null) {
                return answer("Failure", "Invalid Username or Password", null);
            }
            CompanyState.Operator op = state.operator(req.q("OperatorCode"));
            if (op == null || !op.serviceType.equals("Water")) {
                return answer("Failure", "Invalid Operator", null);
            }
            synchronized (state) {
                Bill bill = bills.get(op.code + ":" + req.q("ConsumerNumber").trim());
                if (bill == null) {
                    return answer("Failure", "Consumer " + req.q("ConsumerNumber") + " not found with " + op.name, null);
                }
                if (!bill.billingUnit.equals(req.q("BillingUnit")) || !bill.cycle.equals(req.q("Cycle"))) {
                    return answer("Failure", "Billing unit or cycle does not match", null);
                }
                return answer("Success", "Consumer: " + bill.name + ", Due Amount: Rs " + bill.due, null);
            }
        });
    }

    /** Debits the wallet, records the transaction and answers from the record. */
    private static StubHttp.Reply pay(CompanyState state, Map<String, Bill> bills, CompanyState.User user,
                                      CompanyState.Operator op, String number, BigDecimal amount) {
        synchronized (state) {
            if (state.debit(user, amount, op.name + " " + number) == null) {
                return answer("Failure", "Insufficient balance: Rs " + user.balance + " available", null);
            }
            Bill bill = bills.get(op.code + ":" + number);
            if (bill != null) {
                bill.due = bill.due.subtract(amount).max(BigDecimal.ZERO);
            }
            CompanyState.Transaction t = state.record(user, number, op.name, op.serviceType, amount, "Success",
                    op.name + " payment of Rs " + amount + " for " + number + " successful");
            return answer(t.status, t.message, t.id);
        }
    }

    private static StubHttp.Reply answer(String status, String message, String tranId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("Message", message);
        reply.addProperty("TranID", tranId);
        reply.addProperty("ErrorWarning", "");
        return StubHttp.Reply.json(StubHttp.GSON.toJson(reply));
    }

    private static CompanyState.User login(CompanyState state, String username, String password) {
        synchronized (state) {
            CompanyState.User user = state.users.get(username);
            return user != null && user.password.equals(password) ? user : null;
        }
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
