// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's server: login, the operator list, the wallet balance, forgotten
 * passwords and the push device id of an agent.
 */
public class CoreApi {

    public static void register(StubHttp http, CompanyState state) {
        http.route("/Login", req -> {
            CompanyState.User user = state.auth(req);
            Map<String, String> answer = new LinkedHashMap<>();
            if (user == null) {
                answer.put("Status", "Invalid Username or Password");
                answer.put("Usertype", null);
                answer.put("Name", null);
                answer.put("Id", null);
                answer.put("AgentCode", null);
            } else {
                answer.put("Status", "Success");
                answer.put("Usertype", user.userType);
                answer.put("Name", user.name);
                answer.put("Id", user.id);
                answer.put("AgentCode", user.agentCode);
            }
            return StubHttp.Reply.json(answer);
        });

        http.route("/GetOperator", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            synchronized (state) {
                for (CompanyState.Operator o : state.operators) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("OperatorName", o.name);
                    row.put("ServiceType", o.serviceType);
                    row.put("OperatorCode", o.code);
                    list.add(row);
                }
            }
            return StubHttp.Reply.json(list);
        });

        http.route("/GetBalance", req -> {
            CompanyState.User user = state.auth(req);
            if (user == null) {
                return StubHttp.Reply.error(401, "Invalid Username or Password");
            }
            synchronized (state) {
                return StubHttp.Reply.text(user.balance.toPlainString());
            }
        });

        http.route("/ForgotPassword", req -> {
            CompanyState.User user;
            synchronized (state) {
                user = state.users.get(req.q("Username"));
            }
            if (user == null) {
                return StubHttp.Reply.error(400, "Invalid Username: " + req.q("Username"));
            }
            // The server texts the password to the agent's registered mobile; the stand-in's SMS
            // gateway is its console.
            System.out.println("[stand-in SMS to " + user.username + "] Your password is " + user.password);
            return StubHttp.Reply.text("Dear " + user.name + ", your password has been sent to your registered mobile number.");
        });

        http.route("/UpdateDeviceID", req -> {
            String deviceId = req.q("DeviceID").trim();
            synchronized (state) {
                CompanyState.User user = state.users.get(req.q("Username"));
                if (user == null) {
                    return StubHttp.Reply.error(400, "Invalid Username");
                }
                if (deviceId.isEmpty()) {
                    return StubHttp.Reply.error(400, "DeviceID is required");
                }
                user.deviceId = deviceId;
            }
            return StubHttp.Reply.text("Device ID updated");
        });
    }
}
