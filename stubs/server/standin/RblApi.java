// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the company's server: its RBL money-transfer service (api/RBLAndroidService/...).
 * It keeps agent sessions, remitters with their monthly limit, their beneficiaries, the OTPs it
 * texts to the remitter's mobile, transfers (paid from the agent's wallet) and their refunds, and
 * the bank-branch directory behind the IFSC look-up, and answers from that state: ResponseCode "0"
 * on success, its own codes otherwise ("274" for an unknown remitter).
 */
public class RblApi {

    public static final BigDecimal MONTHLY_LIMIT = new BigDecimal("25000.00");

    public static class Remitter {
        public String code, mobile, firstName, lastName, dateOfBirth, pinCode;
        public BigDecimal limit;
    }

    public static class Beneficiary {
        public String code, remitterMobile, name, account, ifsc;
        public boolean active;
    }

    public static class Transfer {
        public String ackNo, tranRefNo, remitterMobile, beneficiaryCode, details, mode, status, message, date, sessionId;
        public BigDecimal amount;
        CompanyState.Transaction record;
        String agent;
    }

    static class Branch {
        final String bankId, bank, state, city, branch, ifsc, address;
        final boolean imps;

        Branch(String bankId, String bank, String state, String city, String branch, String ifsc, boolean imps) {
            this.bankId = bankId;
            this.bank = bank;
            this.state = state;
            this.city = city;
            this.branch = branch;
            this.ifsc = ifsc;
            this.address = branch + ", " + city + ", " + state;
            this.imps = imps;
        }
    }

    /** The branch directory: a fixed list, as the bank's IFSC master is to the server. */
    static final List<Branch> BRANCHES = new ArrayList<>();

    static {
        BRANCHES.add(new Branch("1", "State Bank of India", "Maharashtra", "Mumbai", "Fort", "SBIN0000300", true));
        BRANCHES.add(new Branch("1", "State Bank of India", "Maharashtra", "Pune", "Camp", "SBIN0000454", true));
        BRANCHES.add(new Branch("1", "State Bank of India", "Karnataka", "Bengaluru", "MG Road", "SBIN0000813", true));
        BRANCHES.add(new Branch("2", "HDFC Bank", "Maharashtra", "Mumbai", "Lower Parel", "HDFC0000060", true));
        BRANCHES.add(new Branch("2", "HDFC Bank", "Delhi", "New Delhi", "Connaught Place", "HDFC0000003", true));
        // A co-operative bank that takes NEFT only: an IMPS transfer to it fails at the bank.
        BRANCHES.add(new Branch("3", "Janata Sahakari Bank", "Maharashtra", "Pune", "Sadashiv Peth", "JSBP0000001", false));
    }

    private static class Session {
        final String agent;
        final String remitterMobile;

        Session(String agent, String remitterMobile) {
            this.agent = agent;
            this.remitterMobile = remitterMobile;
        }
    }

    private static final Map<String, Session> sessions = new HashMap<>();
    public static final Map<String, Remitter> remitters = new LinkedHashMap<>();
    public static final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<>();
    public static final List<Transfer> transfers = new ArrayList<>();
    /** Open OTPs by purpose: "R:" mobile, "B:"/"D:" beneficiary code, "F:" ack number. */
    private static final Map<String, String> otps = new HashMap<>();
    /** The SMS inbox: the last OTP texted to each mobile. */
    private static final Map<String, String> sms = new HashMap<>();
    private static final Random random = new Random();
    private static CompanyState company;

    /** The last OTP the server texted to this mobile (what its owner reads in the SMS), or null. */
    public static String lastOtpSentTo(String mobile) {
        synchronized (company) {
            return sms.get(mobile);
        }
    }

    private static void seed() {
        sessions.clear();
        remitters.clear();
        beneficiaries.clear();
        transfers.clear();
        otps.clear();
        sms.clear();
        Remitter r = new Remitter();
        r.code = "R1001";
        r.mobile = "9876543210";
        r.firstName = "Ravi";
        r.lastName = "Kumar";
        r.dateOfBirth = "1985-04-12";
        r.pinCode = "411001";
        r.limit = MONTHLY_LIMIT;
        remitters.put(r.mobile, r);
        beneficiary("B1001", r.mobile, "SUNITA SHARMA", "30012345678", "SBIN0000454");
        beneficiary("B1002", r.mobile, "RAMESH PATIL", "11002233445", "JSBP0000001");
    }

    private static Beneficiary beneficiary(String code, String mobile, String name, String account, String ifsc) {
        Beneficiary b = new Beneficiary();
        b.code = code;
        b.remitterMobile = mobile;
        b.name = name;
        b.account = account;
        b.ifsc = ifsc;
        b.active = true;
        beneficiaries.put(code, b);
        return b;
    }

    /** Thrown by the checks: the answer's code and message. */
    private static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Action {
        Map<String, Object> run(StubHttp.Req req) throws Refusal;
    }

    private static void route(StubHttp http, String action, Action handler) {
        http.route("/api/RBLAndroidService/" + action, req -> {
            Map<String, Object> answer;
            synchronized (company) {
                try {
                    answer = handler.run(req);
                } catch (Refusal refusal) {
                    answer = answer(refusal.code, "Failed", refusal.getMessage());
                }
            }
            return StubHttp.Reply.json(answer);
        });
    }

    private static Map<String, Object> answer(String code, String status, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("ResponseCode", code);
        a.put("Status", status);
        a.put("ResponseMessage", message);
        return a;
    }

    private static Map<String, Object> ok(String message) {
        return answer("0", "Success", message);
    }

    private static CompanyState.User agent(StubHttp.Req req) throws Refusal {
        CompanyState.User user = company.auth(req);
        if (user == null) {
            throw new Refusal("101", "Invalid Username or Password");
        }
        return user;
    }

    /** The agent's open session named by SessionID. */
    private static Session session(StubHttp.Req req, CompanyState.User agent) throws Refusal {
        Session s = sessions.get(req.q("SessionID"));
        if (s == null || !s.agent.equals(agent.username)) {
            throw new Refusal("102", "Session expired, please log in again");
        }
        return s;
    }

    private static Remitter remitter(String mobile) throws Refusal {
        Remitter r = remitters.get(mobile);
        if (r == null) {
            throw new Refusal("274", "Remitter not registered");
        }
        return r;
    }

    /** The remitter whose session (opened by CheckRemitter) this is. */
    private static Remitter sessionRemitter(StubHttp.Req req, String mobile) throws Refusal {
        Session s = session(req, agent(req));
        Remitter r = remitter(mobile);
        if (!r.mobile.equals(s.remitterMobile)) {
            throw new Refusal("102", "Session is not open for remitter " + mobile);
        }
        return r;
    }

    private static Beneficiary beneficiaryOf(Remitter r, String code, boolean active) throws Refusal {
        Beneficiary b = beneficiaries.get(code);
        if (b == null || !b.remitterMobile.equals(r.mobile) || b.active != active) {
            throw new Refusal("302", "Beneficiary not found");
        }
        return b;
    }

    private static void checkRequestNo(StubHttp.Req req) throws Refusal {
        if (!req.q("RequestNo").matches("\\d{5,6}")) {
            throw new Refusal("103", "Invalid RequestNo");
        }
    }

    private static void sendOtp(String purpose, String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(purpose, otp);
        sms.put(mobile, otp);
        // The OTP is only printed to the console here and kept in the sms map for lastOtpSentTo;
        // the company's server texts it to the remitter's mobile instead.
        System.out.println("[stand-in SMS to " + mobile + "] Your OTP is " + otp);
    }

    private static void checkOtp(String purpose, String otp) throws Refusal {
        String expected = otps.get(purpose);
        if (expected == null || !expected.equals(otp.trim())) {
            throw new Refusal("301", "Invalid OTP");
        }
        otps.remove(purpose);
    }

    private static Branch branch(String ifsc) {
        for (Branch b : BRANCHES) {
            if (b.ifsc.equalsIgnoreCase(ifsc.trim())) {
                return b;
            }
        }
        return null;
    }

    private static Transfer transfer(StubHttp.Req req) throws Refusal {
        for (Transfer t : transfers) {
            if (t.ackNo.equals(req.q("AckNo")) && t.tranRefNo.equals(req.q("TranRefNo"))) {
                return t;
            }
        }
        throw new Refusal("305", "Transaction not found");
    }

    /** The refund checks: the row's remitter and beneficiary, and a transfer that did not go through. */
    private static Transfer refundable(StubHttp.Req req) throws Refusal {
        session(req, agent(req));
        Transfer t = transfer(req);
        if (!remitter(t.remitterMobile).code.equals(req.q("RemitterCode")) || !t.beneficiaryCode.equals(req.q("BeneficiaryCode"))) {
            throw new Refusal("305", "Transaction details do not match");
        }
        if (!t.status.equals("PENDING") && !t.status.equals("FAILED")) {
            throw new Refusal("305", "Only a failed or pending transfer can be refunded");
        }
        return t;
    }

    private static String rupees(BigDecimal amount) {
        return "Rs " + amount.toPlainString();
    }

    private static Map<String, Object> list(String key, List<?> rows) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", rows.isEmpty() ? "Failed" : "Success");
        a.put("error_msg", rows.isEmpty() ? "No record found" : null);
        a.put(key, rows);
        return a;
    }

    public static void register(StubHttp http, CompanyState state) {
        company = state;
        state.onReset(RblApi::seed);

        route(http, "GetSessionDetails", req -> {
            CompanyState.User agent = agent(req);
            String id = "S" + company.nextId();
            sessions.put(id, new Session(agent.username, null));
            Map<String, Object> a = ok("Session created");
            a.put("SessionID", id);
            return a;
        });

        route(http, "CheckRemitter", req -> {
            CompanyState.User agent = agent(req);
            session(req, agent);
            checkRequestNo(req);
            Remitter r = remitter(req.q("MobileNo"));
            String id = "S" + company.nextId();
            sessions.put(id, new Session(agent.username, r.mobile));
            Map<String, Object> a = ok("Remitter found");
            a.put("SessionID", id);
            a.put("FirstName", r.firstName);
            a.put("LastName", r.lastName);
            a.put("Mobile", r.mobile);
            a.put("DateOfBirth", r.dateOfBirth);
            a.put("PinCode", r.pinCode);
            a.put("TransactionStatus", "Active");
            // Whole rupees: the dashboard reads the limit as an integer.
            a.put("AvailLimit", r.limit.setScale(0, RoundingMode.DOWN).toPlainString());
            return a;
        });

        route(http, "GetOTPForNewUser", req -> {
            session(req, agent(req));
            String mobile = req.q("MobileNo");
            if (!req.q("RequestType").equals("R") || !mobile.matches("\\d{10}")) {
                throw new Refusal("103", "Enter a valid 10 digit mobile number");
            }
            if (remitters.containsKey(mobile)) {
                throw new Refusal("275", "Remitter already registered");
            }
            sendOtp("R:" + mobile, mobile);
            Map<String, Object> a = ok("OTP sent to " + mobile);
            a.put("SessionID", req.q("SessionID"));
            return a;
        });

        route(http, "RemitterRegistration", req -> {
            session(req, agent(req));
            String mobile = req.q("MobileNo");
            if (remitters.containsKey(mobile)) {
                throw new Refusal("275", "Remitter already registered");
            }
            checkOtp("R:" + mobile, req.q("OTP"));
            SimpleDateFormat dob = new SimpleDateFormat("yyyy-MM-dd");
            dob.setLenient(false);
            try {
                dob.parse(req.q("DateOfBirth"));
            } catch (ParseException e) {
                throw new Refusal("103", "Invalid date of birth");
            }
            if (req.q("FirstName").trim().isEmpty() || req.q("LastName").trim().isEmpty() || !req.q("PinCode").matches("\\d{6}")) {
                throw new Refusal("103", "Enter first name, last name and a 6 digit pin code");
            }
            Remitter r = new Remitter();
            r.code = "R" + company.nextId();
            r.mobile = mobile;
            r.firstName = req.q("FirstName").trim();
            r.lastName = req.q("LastName").trim();
            r.dateOfBirth = req.q("DateOfBirth");
            r.pinCode = req.q("PinCode");
            r.limit = MONTHLY_LIMIT;
            remitters.put(mobile, r);
            return ok("Remitter " + r.firstName + " " + r.lastName + " registered");
        });

        route(http, "GetMoneyHistory", req -> {
            agent(req);
            Remitter r = remitter(req.q("MobileNo"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = transfers.size() - 1; i >= 0; i--) {
                Transfer t = transfers.get(i);
                if (!t.remitterMobile.equals(r.mobile)) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Amount", t.amount.toPlainString());
                row.put("AddDate", t.date);
                row.put("TranRefNo", t.tranRefNo);
                row.put("AckNo", t.ackNo);
                row.put("Status", t.status);
                row.put("Param1", t.details);
                row.put("RemittanceType", t.mode);
                row.put("ResponseMsg", t.message);
                row.put("RemitterCode", r.code);
                row.put("BeneficiaryCode", t.beneficiaryCode);
                row.put("SessionId", t.sessionId);
                rows.add(row);
            }
            Map<String, Object> a = ok(rows.size() + " transfers");
            a.put("MoneyList", rows);
            return a;
        });

        route(http, "GetBeneficiaryList", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Map<String, Object> a;
            try {
                Remitter r = sessionRemitter(req, req.q("MobileNo"));
                for (Beneficiary b : beneficiaries.values()) {
                    if (b.active && b.remitterMobile.equals(r.mobile)) {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("BeneficiaryCode", b.code);
                        row.put("Name", b.name);
                        row.put("BankAccountNumber", b.account);
                        row.put("BankIfscode", b.ifsc);
                        rows.add(row);
                    }
                }
                a = ok(rows.size() + " beneficiaries");
            } catch (Refusal refusal) {
                // A refusal comes without the list object.
                return answer(refusal.code, "Failed", refusal.getMessage());
            }
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("BeneficiaryDetail", rows);
            a.put("BeneficiaryDetails", details);
            return a;
        });

        route(http, "ValidateBeneficiary", req -> {
            Remitter r = sessionRemitter(req, req.q("RemitterMobile"));
            Beneficiary b = beneficiaryOf(r, req.q("BeneficiaryCode"), true);
            Branch branch = branch(req.q("IFSC"));
            if (!b.account.equals(req.q("AccountNo")) || branch == null || !b.ifsc.equalsIgnoreCase(branch.ifsc)) {
                throw new Refusal("306", "Account " + req.q("AccountNo") + " not found at " + req.q("IFSC"));
            }
            return answer("0", "Success", "Account verified: " + b.name + ", " + branch.bank + ", " + branch.branch);
        });

        route(http, "AddBeneficiary", req -> {
            Remitter r = sessionRemitter(req, req.q("MobileNo"));
            checkRequestNo(req);
            String account = req.q("AccountNo").trim();
            Branch branch = branch(req.q("IFSC"));
            if (req.q("Name").trim().isEmpty() || !account.matches("\\d{9,18}")) {
                throw new Refusal("103", "Enter the name and a 9 to 18 digit account number");
            }
            if (branch == null) {
                throw new Refusal("306", "Invalid IFSC code " + req.q("IFSC"));
            }
            for (Beneficiary other : beneficiaries.values()) {
                if (other.active && other.remitterMobile.equals(r.mobile) && other.account.equals(account) && other.ifsc.equals(branch.ifsc)) {
                    throw new Refusal("307", "Beneficiary already added");
                }
            }
            Beneficiary b = beneficiary("B" + company.nextId(), r.mobile, req.q("Name").trim(), account, branch.ifsc);
            b.active = false;
            sendOtp("B:" + b.code, r.mobile);
            Map<String, Object> a = ok("OTP sent to " + r.mobile);
            a.put("AckNo", company.nextId());
            a.put("BeneficiaryCode", b.code);
            return a;
        });

        route(http, "VerifyBeneficiary", req -> {
            Remitter r = sessionRemitter(req, req.q("MobileNo"));
            checkRequestNo(req);
            Beneficiary b = beneficiaryOf(r, req.q("BeneficiaryCode"), false);
            checkOtp("B:" + b.code, req.q("OTP"));
            b.active = true;
            return ok("Beneficiary " + b.name + " added");
        });

        route(http, "ResendOTP", req -> {
            Remitter r = sessionRemitter(req, req.q("MobileNo"));
            checkRequestNo(req);
            Beneficiary b = beneficiaryOf(r, req.q("BeneficiaryCode"), false);
            sendOtp("B:" + b.code, r.mobile);
            return ok("OTP sent again to " + r.mobile);
        });

        route(http, "SendBeneficiaryDeactivationOTP", req -> {
            Remitter r = sessionRemitter(req, req.q("MobileNo"));
            Beneficiary b = beneficiaryOf(r, req.q("BeneficiaryCode"), true);
            sendOtp("D:" + b.code, r.mobile);
            Map<String, Object> a = ok("OTP sent to " + r.mobile);
            a.put("AckNo", company.nextId());
            return a;
        });

        route(http, "ValidateBeneficiaryDeactivation", req -> {
            Remitter r = sessionRemitter(req, req.q("MobileNo"));
            Beneficiary b = beneficiaryOf(r, req.q("BeneficiaryCode"), true);
            checkOtp("D:" + b.code, req.q("OTP"));
            beneficiaries.remove(b.code);
            return ok("Beneficiary " + b.name + " deleted");
        });

        route(http, "FundTransfer", req -> {
            CompanyState.User agent = agent(req);
            Remitter r = sessionRemitter(req, req.q("MobileNo"));
            Beneficiary b = beneficiaryOf(r, req.q("BeneficiaryCode"), true);
            String mode = req.q("Mode");
            BigDecimal amount = CompanyState.money(req.q("Amount"));
            if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
                throw new Refusal("103", "Transfer mode must be IMPS or NEFT");
            }
            if (amount == null || amount.signum() <= 0) {
                throw new Refusal("303", "Enter a valid amount");
            }
            if (amount.compareTo(r.limit) > 0) {
                throw new Refusal("303", "Amount exceeds the remitter's available limit of " + rupees(r.limit));
            }
            if (company.debit(agent, amount, "RBL Money Transfer") == null) {
                throw new Refusal("304", "Insufficient wallet balance");
            }
            r.limit = r.limit.subtract(amount);
            Transfer t = new Transfer();
            t.agent = agent.username;
            t.ackNo = company.nextId();
            t.tranRefNo = String.valueOf(810000000000L + Long.parseLong(company.nextId()));
            t.remitterMobile = r.mobile;
            t.beneficiaryCode = b.code;
            t.details = b.name + " A/c " + b.account;
            t.mode = mode;
            t.amount = amount;
            t.date = CompanyState.now();
            t.sessionId = req.q("SessionID");
            if (mode.equals("NEFT")) {
                t.status = "PENDING";
                t.message = "NEFT transfer queued for the next settlement batch";
            } else if (branch(b.ifsc).imps) {
                t.status = "SUCCESS";
                t.message = "Transfer successful";
            } else {
                t.status = "FAILED";
                t.message = "Beneficiary bank does not accept IMPS";
            }
            t.record = company.record(agent, b.account, "RBL", "Money Transfer", amount, t.status, t.message);
            transfers.add(t);
            return answer("0", t.status, rupees(amount) + " to " + b.name + ": " + t.message + " (Ref No " + t.tranRefNo + ")");
        });

        route(http, "CheckStatus", req -> {
            session(req, agent(req));
            Transfer t = transfer(req);
            return answer("0", t.status, "Transaction " + t.tranRefNo + " is " + t.status + ": " + t.message);
        });

        route(http, "RefundTransaction", req -> {
            Transfer t = refundable(req);
            sendOtp("F:" + t.ackNo, t.remitterMobile);
            return ok("Refund OTP sent to " + t.remitterMobile);
        });

        route(http, "VerifyRefundTransaction", req -> {
            Transfer t = refundable(req);
            if (!req.q("Amount").equals(t.amount.movePointRight(2).toBigInteger().toString())) {
                throw new Refusal("303", "Amount does not match the transaction");
            }
            checkOtp("F:" + t.ackNo, req.q("OTP"));
            t.status = "REFUNDED";
            t.message = "Refunded to the agent's wallet";
            t.record.status = t.status;
            company.credit(company.users.get(t.agent), t.amount, "RBL Refund");
            Remitter r = remitter(t.remitterMobile);
            r.limit = r.limit.add(t.amount);
            return ok(rupees(t.amount) + " refunded to the wallet");
        });

        route(http, "BankName", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Branch b : BRANCHES) {
                if (seen.add(b.bankId)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("Id", b.bankId);
                    row.put("BankName", b.bank);
                    rows.add(row);
                }
            }
            return list("BankList", rows);
        });

        route(http, "BankState", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Branch b : BRANCHES) {
                if (b.bankId.equals(req.q("BankId")) && seen.add(b.state)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("StateName", b.state);
                    rows.add(row);
                }
            }
            return list("BankStateList", rows);
        });

        route(http, "BankStateCity", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Branch b : BRANCHES) {
                if (b.bankId.equals(req.q("BankId")) && b.state.equals(req.q("StateName")) && seen.add(b.city)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("CITY", b.city);
                    rows.add(row);
                }
            }
            return list("BankCityList", rows);
        });

        route(http, "BankCityBranch", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Branch b : BRANCHES) {
                if (b.bankId.equals(req.q("BankId")) && b.city.equals(req.q("City"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("BRANCH", b.branch);
                    row.put("IFSC", b.ifsc);
                    row.put("ADDRESS", b.address);
                    rows.add(row);
                }
            }
            return list("BankBranchList", rows);
        });
    }
}
