// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import standin.CompanyState.Transaction;
import standin.CompanyState.User;
import standin.StubHttp.Reply;
import standin.StubHttp.Req;

/**
 * Stand-in for the company's server: the DMR2 money-transfer endpoints (api/DMR2AndroidService/...).
 * It keeps the DMR customers with their remaining monthly limit, the registration OTPs it has sent
 * (as SMS), the customers' beneficiaries, and what the banks would answer (their branch directory
 * and account holders). It checks what it is sent and answers from that state. A transfer needs a
 * known beneficiary and a positive amount within the customer's limit; it debits the agent's wallet,
 * lowers the limit and is recorded as a "DMR-2" transaction for the recharge report.
 */
public class DmrApi {

    static final BigDecimal MONTHLY_LIMIT = new BigDecimal("25000.00");
    static final String BAD_LOGIN = "Invalid Username or Password";

    static class Customer {
        String id, mobile, name, address, dob;
        BigDecimal limit = MONTHLY_LIMIT;
    }

    static class Beneficiary {
        String id, customerId, name, account, ifsc;
    }

    static class Bank {
        final String id, name, code, defaultIfsc;

        Bank(String id, String name, String code, String defaultIfsc) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.defaultIfsc = defaultIfsc;
        }
    }

    static class Branch {
        final String bankId, state, city, branch, ifsc;

        Branch(String bankId, String state, String city, String branch, String ifsc) {
            this.bankId = bankId;
            this.state = state;
            this.city = city;
            this.branch = branch;
            this.ifsc = ifsc;
        }
    }

    /** The banks' side, fixed: banks, branches and account holders (by IFSC bank code + account). */
    static final List<Bank> BANKS = new ArrayList<>();
    static final List<Branch> BRANCHES = new ArrayList<>();
    static final Map<String, String> HOLDERS = new HashMap<>();

    static {
        BANKS.add(new Bank("1", "State Bank of India", "SBIN", "SBIN0000300"));
        BANKS.add(new Bank("2", "HDFC Bank", "HDFC", "HDFC0000060"));
        // No default IFSC: the branch's IFSC must be found through the search.
        BANKS.add(new Bank("3", "Punjab National Bank", "PUNB", null));
        BRANCHES.add(new Branch("1", "Maharashtra", "Mumbai", "Fort", "SBIN0000300"));
        BRANCHES.add(new Branch("1", "Maharashtra", "Pune", "Camp", "SBIN0000454"));
        BRANCHES.add(new Branch("1", "Karnataka", "Bengaluru", "MG Road", "SBIN0000813"));
        BRANCHES.add(new Branch("2", "Maharashtra", "Mumbai", "Lower Parel", "HDFC0000060"));
        BRANCHES.add(new Branch("2", "Delhi", "New Delhi", "Connaught Place", "HDFC0000003"));
        BRANCHES.add(new Branch("3", "Delhi", "New Delhi", "Karol Bagh", "PUNB0015000"));
        BRANCHES.add(new Branch("3", "Maharashtra", "Mumbai", "Dadar", "PUNB0098700"));
        HOLDERS.put("SBIN:30001234567", "RAVI KUMAR");
        HOLDERS.put("HDFC:50100012345678", "SUNITA SHARMA");
        HOLDERS.put("PUNB:1500012345678", "AMIT VERMA");
    }

    private static DmrApi current;

    private final CompanyState company;
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Beneficiary> beneficiaries = new ArrayList<>();
    private final List<String> news = new ArrayList<>();
    private final Random random = new Random();

    private DmrApi(CompanyState company) {
        this.company = company;
    }

    public static void register(StubHttp http, CompanyState state) {
        final DmrApi api = new DmrApi(state);
        current = api;
        state.onReset(api::seed);
        api.routes(http);
    }

    /** The last registration OTP sent by SMS to a mobile, or null: what the customer reads. */
    public static String otpSentTo(String mobile) {
        synchronized (current.company) {
            return current.otps.get(mobile);
        }
    }

    /** Seed: one registered customer (9876543210) with one beneficiary, and the news ticker. */
    private void seed() {
        customers.clear();
        otps.clear();
        beneficiaries.clear();
        news.clear();
        Customer c = new Customer();
        c.id = "DC5001";
        c.mobile = "9876543210";
        c.name = "Sunil Patil";
        c.address = "Shivaji Nagar, Pune";
        c.dob = "1985-03-12";
        customers.put(c.mobile, c);
        Beneficiary b = new Beneficiary();
        b.id = "DB5002";
        b.customerId = c.id;
        b.name = "RAVI KUMAR";
        b.account = "30001234567";
        b.ifsc = "SBIN0000300";
        beneficiaries.add(b);
        news.add("IMPS is available 24x7 for all banks.");
        news.add("NEFT transfers are settled in half-hourly batches.");
    }

    private void routes(StubHttp http) {
        http.route("/api/DMR2AndroidService/GetBankNews", req -> {
            synchronized (company) {
                return Reply.text(String.join("   ***   ", news));
            }
        });

        route(http, "CheckCustomer", req -> {
            String mobile = req.q("MobileNo");
            if (!mobile.matches("\\d{10}")) {
                return status("Invalid mobile number");
            }
            Customer c = customers.get(mobile);
            if (c == null) {
                sendOtp(mobile);
                return status("Customer not registered. OTP sent to " + mobile);
            }
            Map<String, Object> reply = status("SUCCESS");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customer_id", c.id);
            data.put("walletbal", c.limit.toPlainString());
            data.put("name", c.name);
            reply.put("data", data);
            return reply;
        });

        route(http, "ResendRegistrationOTP", req -> {
            String mobile = req.q("MobileNo");
            if (!mobile.matches("\\d{10}")) {
                return status("Invalid mobile number");
            }
            if (customers.containsKey(mobile)) {
                return status("Customer already registered");
            }
            sendOtp(mobile);
            return status("OTP sent to " + mobile);
        });

        route(http, "CustomerRegistration", req -> {
            String mobile = req.q("MobileNo");
            if (!mobile.matches("\\d{10}")) {
                return status("Invalid mobile number");
            }
            if (customers.containsKey(mobile)) {
                return status("Customer already registered");
            }
            if (req.q("FirstName").trim().isEmpty() || req.q("Address").trim().isEmpty()) {
                return status("Enter the customer's name and address");
            }
            if (!pastDate(req.q("DOB"))) {
                return status("Invalid date of birth");
            }
            String otp = otps.get(mobile);
            if (otp == null || !otp.equals(req.q("OTP"))) {
                return status("Invalid OTP");
            }
            otps.remove(mobile);
            Customer c = new Customer();
            c.id = "DC" + company.nextId();
            c.mobile = mobile;
            c.name = req.q("FirstName").trim();
            c.address = req.q("Address").trim();
            c.dob = req.q("DOB");
            customers.put(mobile, c);
            return status("Success");
        });

        route(http, "UpdateCustomerName", req -> {
            Customer c = customers.get(req.q("MobileNo"));
            if (c == null) {
                return status("Customer not found");
            }
            if (req.q("Name").trim().isEmpty()) {
                return status("Enter the customer's name");
            }
            c.name = req.q("Name").trim();
            return status("SUCCESS");
        });

        route(http, "GetBeneficiaryList", req -> {
            Customer c = customers.get(req.q("MobileNo"));
            if (c == null) {
                return status("Customer not found");
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Beneficiary b : beneficiaries) {
                if (b.customerId.equals(c.id)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("recipient_id", b.id);
                    row.put("recipient_name", b.name);
                    row.put("udf1", b.account);
                    row.put("udf2", b.ifsc);
                    rows.add(row);
                }
            }
            Map<String, Object> reply = status("SUCCESS");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recipient_list", rows);
            reply.put("data", data);
            return reply;
        });

        route(http, "DeleteBeneficiary", req -> {
            Customer c = customerById(req.q("CustomerId"));
            if (c == null) {
                return status("Customer not found");
            }
            Beneficiary b = beneficiary(c, req.q("RecipientId"));
            if (b == null) {
                return status("Beneficiary not found");
            }
            beneficiaries.remove(b);
            return status("SUCCESS");
        });

        route(http, "ValidateBeneficiary", req -> {
            Customer c = customer(req);
            if (c == null) {
                return status("Customer not found");
            }
            Beneficiary found = null;
            for (Beneficiary b : beneficiaries) {
                if (b.customerId.equals(c.id) && b.account.equals(req.q("AccountNo")) && b.ifsc.equals(req.q("IFSC"))) {
                    found = b;
                }
            }
            if (found == null) {
                return status("Beneficiary not found");
            }
            String holder = holder(found.ifsc, found.account);
            if (holder == null) {
                return status("Account not found at the bank");
            }
            Map<String, Object> reply = status("SUCCESS");
            reply.put("data", name(holder));
            return reply;
        });

        http.route("/api/DMR2AndroidService/GetDefaultBankList", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Bank b : BANKS) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("bank_name", b.name);
                row.put("bank_code", b.code);
                row.put("ifsc", b.defaultIfsc);
                rows.add(row);
            }
            Map<String, Object> reply = status("SUCCESS");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank_list", rows);
            reply.put("data", data);
            return Reply.json(reply);
        });

        search(http, "GetBankName", "BankList", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Bank b : BANKS) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Id", b.id);
                row.put("BankName", b.name);
                rows.add(row);
            }
            return rows;
        });

        search(http, "GetBankState", "BankStateList", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Branch b : BRANCHES) {
                if (b.bankId.equals(req.q("BankId")) && seen.add(b.state)) {
                    rows.add(one("StateName", b.state));
                }
            }
            return rows;
        });

        search(http, "GetBankCity", "BankCityList", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Branch b : BRANCHES) {
                if (b.bankId.equals(req.q("BankId")) && b.state.equals(req.q("StateName")) && seen.add(b.city)) {
                    rows.add(one("CITY", b.city));
                }
            }
            return rows;
        });

        search(http, "GetBankBranch", "BankBranchList", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Branch b : BRANCHES) {
                if (b.bankId.equals(req.q("BankId")) && b.city.equals(req.q("City"))) {
                    Map<String, String> row = one("BRANCH", b.branch);
                    row.put("IFSC", b.ifsc);
                    rows.add(row);
                }
            }
            return rows;
        });

        route(http, "AccountVerify", req -> {
            String reason;
            String holder = null;
            if (customer(req) == null) {
                reason = "Customer not found";
            } else if (bankOf(req.q("IFSC")) == null) {
                reason = "Invalid IFSC";
            } else {
                holder = holder(req.q("IFSC"), req.q("AccountNo"));
                reason = holder == null ? "Account not found at the bank" : "Account verified";
            }
            Map<String, Object> reply = status(holder == null ? "FAILED" : "SUCCESS");
            reply.put("reason", reason);
            reply.put("data", name(holder));
            return reply;
        });

        route(http, "AddBeneficiary", req -> {
            Customer c = customer(req);
            if (c == null) {
                return status("Customer not found");
            }
            String account = req.q("AccountNo");
            String ifsc = req.q("IFSC").toUpperCase(Locale.US);
            if (req.q("BeneficiaryName").trim().isEmpty()) {
                return status("Enter the beneficiary's name");
            }
            if (!account.matches("\\d{9,18}")) {
                return status("Invalid account number");
            }
            if (bankOf(ifsc) == null) {
                return status("Invalid IFSC");
            }
            for (Beneficiary b : beneficiaries) {
                if (b.customerId.equals(c.id) && b.account.equals(account) && b.ifsc.startsWith(ifsc.substring(0, 4))) {
                    return status("Beneficiary already added");
                }
            }
            Beneficiary b = new Beneficiary();
            b.id = "DB" + company.nextId();
            b.customerId = c.id;
            b.name = req.q("BeneficiaryName").trim();
            b.account = account;
            b.ifsc = ifsc;
            beneficiaries.add(b);
            return status("Success");
        });

        http.route("/api/DMR2AndroidService/FundTransfer", req -> {
            synchronized (company) {
                return Reply.text(transfer(req));
            }
        });

        route(http, "CheckTransactionStatus", req -> {
            User user = company.auth(req);
            for (Transaction t : company.transactions) {
                if (t.id.equals(req.q("rechargeTranId")) && t.username.equals(user.username) && "DMR-2".equals(t.operator)) {
                    return status("Transaction " + t.id + ": " + t.status + ". " + t.message);
                }
            }
            return status("Transaction not found");
        });
    }

    /** The answer to a transfer, a plain text that the app shows as it is. */
    private String transfer(Req req) {
        User user = company.auth(req);
        if (user == null) {
            return BAD_LOGIN;
        }
        Customer c = customer(req);
        if (c == null) {
            return "Customer not found";
        }
        Beneficiary b = beneficiary(c, req.q("RecipientId"));
        if (b == null) {
            return "Beneficiary not found";
        }
        String type = req.q("TransferType");
        if (!type.equals("IMPS") && !type.equals("NEFT")) {
            return "Invalid transfer type";
        }
        BigDecimal amount = CompanyState.money(req.q("Amount"));
        if (amount == null || amount.signum() <= 0) {
            return "Invalid amount";
        }
        if (amount.compareTo(c.limit) > 0) {
            return "Amount exceeds the customer's remaining limit of Rs " + c.limit.toPlainString();
        }
        if (company.debit(user, amount, "DMR-2 Money Transfer") == null) {
            return "Insufficient wallet balance";
        }
        c.limit = c.limit.subtract(amount);
        String message = type + " transfer of Rs " + amount.toPlainString() + " to " + b.name + " (A/c " + b.account + ")";
        Transaction t = company.record(user, b.account, "DMR-2", "DMR", amount, "Success", message);
        return "Transaction Successful: " + message + ". Txn ID " + t.id + ". Remaining limit Rs " + c.limit.toPlainString();
    }

    private interface Action {
        Map<String, Object> handle(Req req);
    }

    /** An action answering {"error_msg": ...}; a bad login gets that message. */
    private void route(StubHttp http, String action, Action handler) {
        http.route("/api/DMR2AndroidService/" + action, req -> {
            synchronized (company) {
                return Reply.json(company.auth(req) == null ? status(BAD_LOGIN) : handler.handle(req));
            }
        });
    }

    private interface Rows {
        List<Map<String, String>> list(Req req);
    }

    /** A step of the IFSC search, answering {key: [rows]}; a bad login gets HTTP 401. */
    private void search(StubHttp http, String action, String key, Rows rows) {
        http.route("/api/DMR2AndroidService/" + action, req -> {
            synchronized (company) {
                if (company.auth(req) == null) {
                    return Reply.error(401, BAD_LOGIN);
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put(key, rows.list(req));
                return Reply.json(reply);
            }
        });
    }

    private static Map<String, Object> status(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error_msg", message);
        return reply;
    }

    private static Map<String, String> one(String key, String value) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put(key, value);
        return row;
    }

    private static Map<String, Object> name(String name) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", name);
        return data;
    }

    private void sendOtp(String mobile) {
        otps.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
        System.out.println("[stand-in SMS to " + mobile + "] Your DMR registration OTP is " + otps.get(mobile));
    }

    /** The customer named by CustomerId, when its mobile is MobileNo. */
    private Customer customer(Req req) {
        Customer c = customers.get(req.q("MobileNo"));
        return c != null && c.id.equals(req.q("CustomerId")) ? c : null;
    }

    private Customer customerById(String id) {
        for (Customer c : customers.values()) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Beneficiary beneficiary(Customer c, String id) {
        for (Beneficiary b : beneficiaries) {
            if (b.customerId.equals(c.id) && b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** The bank of a well-formed IFSC, by its first four letters; null when none. */
    private static Bank bankOf(String ifsc) {
        if (ifsc == null || !ifsc.toUpperCase(Locale.US).matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return null;
        }
        for (Bank b : BANKS) {
            if (ifsc.toUpperCase(Locale.US).startsWith(b.code)) {
                return b;
            }
        }
        return null;
    }

    /** The name the bank holds for an account (any branch of the bank), or null. */
    private static String holder(String ifsc, String account) {
        Bank bank = bankOf(ifsc);
        return bank == null ? null : HOLDERS.get(bank.code + ":" + account);
    }

    private static boolean pastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return text.length() == 10 && format.parse(text).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
