// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.CompanyState.LedgerEntry;
import standin.CompanyState.Transaction;
import standin.CompanyState.User;
import standin.StubHttp.Reply;
import standin.StubHttp.Req;

/**
 * Stand-in for the company's server: the wallet's endpoints. It keeps the payment requests (wallet
 * top-ups an agent asks of its parent agent, or of the company when it has none), the deposit
 * banks, the settlement requests and the support tickets, and reports the recharges and the
 * ledger that {@link CompanyState} keeps.
 */
public class WalletApi {

    static final List<String> MODES = Arrays.asList("Cash", "NEFT", "IMPS", "RTGS", "Cheque");

    static class Request {
        String id, username, target, status, date, bankId, mode, refNo, paymentDate, remarks, tranNo;
        BigDecimal amount;
    }

    static class Settlement {
        String id, username, status, date, accountNo, tranNo, remarks;
        BigDecimal amount;
    }

    private final CompanyState state;
    private final List<Map<String, Object>> banks = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Settlement> settlements = new ArrayList<>();
    private final Map<String, String> accounts = new LinkedHashMap<>();
    private final Map<String, String> tickets = new LinkedHashMap<>();

    private WalletApi(CompanyState state) {
        this.state = state;
    }

    public static void register(StubHttp http, CompanyState state) {
        final WalletApi api = new WalletApi(state);
        state.onReset(api::seed);
        http.route("/api/PaymentNew/Request", api::addBalance);
        http.route("/api/Payment/GetBank", api::banks);
        http.route("/api/Payment/PostPaymentRequestWallet1", api::paymentRequest);
        http.route("/api/Payment/PaymentRequestHistory", api::requestHistory);
        http.route("/api/PaymentNew/PaymentRequestorList", api::requestorList);
        http.route("/api/PaymentNew/PayRequestor", api::payRequestor);
        http.route("/api/Payment/SettlementRequest", api::settlement);
        http.route("/api/Payment/SettlementRequestHistory", api::settlementHistory);
        http.route("/RechargeReport", api::rechargeReport);
        http.route("/Search", api::search);
        http.route("/BalancePassbook", api::passbook);
        http.route("/BillingSummary", api::billingSummary);
        http.route("/AddSupportTicket", api::supportTicket);
    }

    /** Seed: deposit banks, settlement accounts, and a sub-agent of agent01 with a pending request to it. */
    private void seed() {
        banks.clear();
        requests.clear();
        settlements.clear();
        accounts.clear();
        tickets.clear();
        banks.add(bank("1", "State Bank of India", "30012345678", "SBIN0000300"));
        banks.add(bank("2", "HDFC Bank", "50100012345678", "HDFC0000001"));
        User sub = new User();
        sub.username = "sub01";
        sub.password = "sub123";
        sub.name = "Sub Agent";
        sub.id = "1002";
        sub.agentCode = "AG1002";
        sub.userType = "Retailer";
        sub.parent = "agent01";
        state.users.put(sub.username, sub);
        state.credit(sub, new BigDecimal("500.00"), "Initial Balance Deposit");
        accounts.put("agent01", "917020012345678");
        accounts.put("sub01", "917020087654321");
        request(sub, new BigDecimal("1000.00"));
    }

    private static Map<String, Object> bank(String id, String name, String accountNo, String ifsc) {
        Map<String, Object> bank = new LinkedHashMap<>();
        bank.put("ID", id);
        bank.put("BankName", name);
        bank.put("AccountNo", accountNo);
        bank.put("IFSC", ifsc);
        return bank;
    }

    private Request request(User user, BigDecimal amount) {
        Request r = new Request();
        r.id = state.nextId();
        r.username = user.username;
        r.target = user.parent;
        r.status = "Pending";
        r.date = CompanyState.now();
        r.amount = amount;
        requests.add(r);
        return r;
    }

    private static Reply badLogin() {
        return Reply.error(401, "Invalid username or password");
    }

    /** api/PaymentNew/Request: a wallet top-up asked of the parent agent (or the company). */
    private Reply addBalance(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            BigDecimal amount = CompanyState.money(req.q("Amount"));
            if (amount == null || amount.signum() <= 0) {
                return Reply.error(400, "Invalid amount");
            }
            if (amount.compareTo(new BigDecimal(100)) < 0) {
                return Reply.error(400, "Amount should not be less than 100");
            }
            Request r = request(user, amount);
            return Reply.text("Request " + r.id + " for Rs " + amount + " sent to " + approver(user) + ", pending approval");
        }
    }

    private String approver(User user) {
        User parent = user.parent == null ? null : state.users.get(user.parent);
        return parent == null ? "the company" : parent.name;
    }

    private Reply banks(Req req) {
        synchronized (state) {
            return state.auth(req) == null ? badLogin() : Reply.json(banks);
        }
    }

    /** api/Payment/PostPaymentRequestWallet1: asks for wallet credit against a bank deposit. */
    private Reply paymentRequest(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            BigDecimal amount = CompanyState.money(req.q("Amount"));
            boolean knownBank = false;
            for (Map<String, Object> bank : banks) {
                knownBank |= bank.get("ID").equals(req.q("DepositBankID"));
            }
            if (!knownBank) {
                return Reply.error(400, "Unknown deposit bank");
            }
            if (amount == null || amount.signum() <= 0) {
                return Reply.error(400, "Invalid amount");
            }
            if (!MODES.contains(req.q("PaymentMode"))) {
                return Reply.error(400, "Invalid payment mode");
            }
            if (req.q("RefNo").trim().isEmpty()) {
                return Reply.error(400, "Reference number is required");
            }
            String paymentDate = req.q("paymentDate");
            if (parse(paymentDate) == null || paymentDate.compareTo(CompanyState.now()) > 0) {
                return Reply.error(400, "Invalid payment date");
            }
            for (Request r : requests) {
                if (req.q("DepositBankID").equals(r.bankId) && req.q("RefNo").trim().equals(r.refNo)) {
                    return Reply.error(400, "Reference number " + r.refNo + " has already been used");
                }
            }
            Request r = request(user, amount);
            r.bankId = req.q("DepositBankID");
            r.mode = req.q("PaymentMode");
            r.refNo = req.q("RefNo").trim();
            r.paymentDate = paymentDate;
            r.remarks = req.q("Remarks");
            r.tranNo = req.q("TranNo");
            return Reply.text("Payment request " + r.id + " of Rs " + amount + " placed, pending approval");
        }
    }

    private List<Map<String, Object>> rows(List<Request> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Request r = list.get(i);
            User owner = state.users.get(r.username);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", r.id);
            row.put("RPCode", owner.agentCode + "/" + owner.name);
            row.put("Amount", r.amount.toPlainString());
            row.put("DateAdded", r.date);
            row.put("Status", r.status);
            row.put("Username", owner.username);
            row.put("UserId", owner.id);
            rows.add(row);
        }
        return rows;
    }

    /** The requests this agent made. */
    private Reply requestHistory(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            List<Request> mine = new ArrayList<>();
            for (Request r : requests) {
                if (r.username.equals(user.username)) {
                    mine.add(r);
                }
            }
            return Reply.json(rows(mine));
        }
    }

    /** The requests made to this agent by its sub-agents between From and To. */
    private Reply requestorList(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            if (parse(req.q("From")) == null || parse(req.q("To")) == null) {
                return Reply.error(400, "Invalid date range");
            }
            List<Request> toMe = new ArrayList<>();
            for (Request r : requests) {
                if (user.username.equals(r.target) && inRange(r.date, req)) {
                    toMe.add(r);
                }
            }
            return Reply.json(rows(toMe));
        }
    }

    /** Accepts (moves the amount from this agent's wallet to the requestor's) or rejects a request. */
    private Reply payRequestor(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            Request found = null;
            for (Request r : requests) {
                if (r.id.equals(req.q("RequestorID")) && user.username.equals(r.target)) {
                    found = r;
                }
            }
            if (found == null) {
                return Reply.error(400, "Request not found");
            }
            if (!found.status.equals("Pending")) {
                return Reply.error(400, "Request " + found.id + " is already " + found.status);
            }
            User requestor = state.users.get(found.username);
            if (!Boolean.parseBoolean(req.q("isPay"))) {
                found.status = "Rejected";
                return Reply.text("Request " + found.id + " of " + requestor.name + " rejected");
            }
            if (state.debit(user, found.amount, "Payment Request Transfer") == null) {
                return Reply.error(400, "Insufficient balance");
            }
            state.credit(requestor, found.amount, "Payment Request Deposit");
            found.status = "Aprooved";
            return Reply.text("Request " + found.id + " approved, Rs " + found.amount + " sent to " + requestor.name);
        }
    }

    /** api/Payment/SettlementRequest: takes the amount from the wallet for payment to the agent's bank account. */
    private Reply settlement(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            BigDecimal amount = CompanyState.money(req.q("Amount"));
            if (amount == null || amount.signum() <= 0) {
                return Reply.error(400, "Invalid amount");
            }
            String accountNo = accounts.get(user.username);
            if (accountNo == null) {
                return Reply.error(400, "No bank account on file for settlement");
            }
            LedgerEntry entry = state.debit(user, amount, "Settlement Request");
            if (entry == null) {
                return Reply.error(400, "Insufficient balance");
            }
            Settlement s = new Settlement();
            s.id = state.nextId();
            s.username = user.username;
            s.status = "Pending";
            s.date = CompanyState.now();
            s.accountNo = accountNo;
            s.tranNo = entry.id;
            s.remarks = req.q("Remarks");
            s.amount = amount;
            settlements.add(s);
            return Reply.text("Settlement request " + s.id + " of Rs " + amount + " placed for account " + accountNo);
        }
    }

    private Reply settlementHistory(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = settlements.size() - 1; i >= 0; i--) {
                Settlement s = settlements.get(i);
                if (s.username.equals(user.username)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("Id", s.id);
                    row.put("Amount", s.amount.toPlainString());
                    row.put("RequestDate", s.date);
                    row.put("Status", s.status);
                    row.put("AccountNo", s.accountNo);
                    row.put("TranNo", s.tranNo);
                    rows.add(row);
                }
            }
            return Reply.json(rows);
        }
    }

    /** The recharges, bills and transfers of this agent between From and To, newest first. */
    private Reply rechargeReport(Req req) {
        return transactions(req, false);
    }

    /** The transaction of this agent with the given id. */
    private Reply search(Req req) {
        return transactions(req, true);
    }

    private Reply transactions(Req req, boolean byId) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            if (!byId && (parse(req.q("From")) == null || parse(req.q("To")) == null)) {
                return Reply.error(400, "Invalid date range");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = state.transactions.size() - 1; i >= 0; i--) {
                Transaction t = state.transactions.get(i);
                if (t.username.equals(user.username) && (byId ? t.id.equals(req.q("search").trim()) : inRange(t.date, req))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("Id", t.id);
                    row.put("Amount", t.amount.toPlainString());
                    row.put("RechargeDate", t.date);
                    row.put("Number", t.number);
                    row.put("Status", t.status);
                    row.put("Operator", t.operator);
                    rows.add(row);
                }
            }
            return Reply.json(rows);
        }
    }

    /** Every wallet movement of this agent between From and To, newest first. */
    private Reply passbook(Req req) {
        return ledger(req, false);
    }

    /** The money put into this agent's wallet between From and To, by kind of deposit. */
    private Reply billingSummary(Req req) {
        return ledger(req, true);
    }

    private Reply ledger(Req req, boolean depositsOnly) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            if (parse(req.q("From")) == null || parse(req.q("To")) == null) {
                return Reply.error(400, "Invalid date range");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = state.ledger.size() - 1; i >= 0; i--) {
                LedgerEntry e = state.ledger.get(i);
                if (e.username.equals(user.username) && inRange(e.date, req)
                        && (!depositsOnly || e.crDrType.equals("Credit"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("Id", e.id);
                    row.put("Amount", e.amount.toPlainString());
                    row.put("Date", e.date);
                    row.put("CrDrType", depositsOnly ? e.transType : e.crDrType);
                    row.put("NewBalance", e.newBalance.toPlainString());
                    row.put("OldBalance", e.oldBalance.toPlainString());
                    row.put("TransType", depositsOnly ? e.crDrType : e.transType);
                    rows.add(row);
                }
            }
            return Reply.json(rows);
        }
    }

    /** Raises a ticket (e.g. a dispute) on one of this agent's transactions. */
    private Reply supportTicket(Req req) {
        synchronized (state) {
            User user = state.auth(req);
            if (user == null) {
                return badLogin();
            }
            String transactionId = req.q("RechargeTransactionID");
            Transaction found = null;
            for (Transaction t : state.transactions) {
                if (t.id.equals(transactionId) && t.username.equals(user.username)) {
                    found = t;
                }
            }
            if (found == null) {
                return Reply.error(400, "Transaction not found");
            }
            if (tickets.containsValue(transactionId)) {
                return Reply.error(400, "A ticket is already open for transaction " + transactionId);
            }
            String ticket = state.nextId();
            tickets.put(ticket, transactionId);
            return Reply.text("Ticket " + ticket + " (" + req.q("Subject") + ") raised for transaction " + transactionId);
        }
    }

    private static boolean inRange(String date, Req req) {
        return date.compareTo(req.q("From")) >= 0 && date.compareTo(req.q("To")) <= 0;
    }

    private static Object parse(String date) {
        try {
            return new SimpleDateFormat(CompanyState.DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
