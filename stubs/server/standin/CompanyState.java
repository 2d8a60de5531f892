// Stand-in for the company's server, not part of the app: see the class comment and the README.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the company's server: the state it keeps in memory (agents and their wallets,
 * operators, transactions, the ledger), shared by the endpoint classes. Each endpoint class keeps
 * the rest of its own state and re-seeds it through {@link #onReset}.
 */
public class CompanyState {

    /** The date-time format of every date the server sends; utils.ConvertData reads it. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static class User {
        public String username, password, name, id, agentCode, userType, parent, deviceId;
        public BigDecimal balance = BigDecimal.ZERO;
    }

    public static class Operator {
        public String name, serviceType, code;

        Operator(String name, String serviceType, String code) {
            this.name = name;
            this.serviceType = serviceType;
            this.code = code;
        }
    }

    /** A recharge, bill payment or money transfer, as the recharge report lists it. */
    public static class Transaction {
        public String id, username, number, operator, serviceType, status, date, message;
        public BigDecimal amount;
    }

    /** One wallet movement, as the passbook lists it. */
    public static class LedgerEntry {
        public String id, username, date, crDrType, transType;
        public BigDecimal amount, oldBalance, newBalance;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Operator> operators = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<LedgerEntry> ledger = new ArrayList<>();
    private final List<Runnable> resetHooks = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    public CompanyState() {
        reset();
    }

    /** Registers the re-seeding of an endpoint class's own state; runs it once now. */
    public synchronized void onReset(Runnable hook) {
        resetHooks.add(hook);
        hook.run();
    }

    /** Forgets everything and starts again from the seed data (the README lists it). */
    public synchronized void reset() {
        users.clear();
        operators.clear();
        transactions.clear();
        ledger.clear();
        ids.set(100000);
        User agent = new User();
        agent.username = "agent01";
        agent.password = "pass123";
        agent.name = "Demo Agent";
        agent.id = "1001";
        agent.agentCode = "AG1001";
        agent.userType = "Retailer";
        users.put(agent.username, agent);
        credit(agent, new BigDecimal("5000.00"), "Initial Balance Deposit");

        operator("Airtel", "Mobile", "AT");
        operator("Vodafone", "Mobile", "VF");
        operator("Jio", "Mobile", "JO");
        operator("BSNL", "Mobile", "BS");
        operator("Tata Sky", "DTH", "TS");
        operator("Dish TV", "DTH", "DT");
        operator("Airtel Digital TV", "DTH", "AD");
        operator("JioFi", "Data Card", "JF");
        operator("Airtel Data Card", "Data Card", "AC");
        operator("Airtel Postpaid", "Postpaid", "AP");
        operator("Vodafone Postpaid", "Postpaid", "VP");
        operator("MSEDC", "Electricity", "120");
        operator("Mahanagar Gas", "Gas", "MG");
        operator("Indraprastha Gas", "Gas", "IG");
        operator("LIC", "Insurance", "LI");
        operator("ICICI Prudential Life", "Insurance", "IP");
        operator("Reliance Water", "Water", "ER");
        operator("Municipal Water", "Water", "EM");
        operator("Town Water Board", "Water", "ET");
        for (Runnable hook : resetHooks) {
            hook.run();
        }
    }

    private void operator(String name, String serviceType, String code) {
        operators.add(new Operator(name, serviceType, code));
    }

    /** The agent whose Username and Password (or CurrentPassword) parameters match, else null. */
    public synchronized User auth(StubHttp.Req req) {
        User user = users.get(req.q("Username"));
        String password = req.params.containsKey("Password") ? req.q("Password") : req.q("CurrentPassword");
        return user != null && user.password.equals(password) ? user : null;
    }

    public synchronized Operator operator(String codeOrName) {
        for (Operator o : operators) {
            if (o.code.equalsIgnoreCase(codeOrName) || o.name.equalsIgnoreCase(codeOrName)) {
                return o;
            }
        }
        return null;
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String now() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /** Parses a money amount; null when it is not a number. */
    public static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Takes the amount from the wallet; null (and no change) when the balance is short. */
    public synchronized LedgerEntry debit(User user, BigDecimal amount, String transType) {
        if (user.balance.compareTo(amount) < 0) {
            return null;
        }
        return move(user, amount.negate(), "Debit", transType);
    }

    public synchronized LedgerEntry credit(User user, BigDecimal amount, String transType) {
        return move(user, amount, "Credit", transType);
    }

    private LedgerEntry move(User user, BigDecimal signed, String crDr, String transType) {
        LedgerEntry entry = new LedgerEntry();
        entry.id = nextId();
        entry.username = user.username;
        entry.date = now();
        entry.crDrType = crDr;
        entry.transType = transType;
        entry.amount = signed.abs().setScale(2, RoundingMode.HALF_UP);
        entry.oldBalance = user.balance.setScale(2, RoundingMode.HALF_UP);
        user.balance = user.balance.add(signed).setScale(2, RoundingMode.HALF_UP);
        entry.newBalance = user.balance;
        ledger.add(entry);
        return entry;
    }

    /** Records a transaction for the recharge report and returns it. */
    public synchronized Transaction record(User user, String number, String operator, String serviceType,
                                           BigDecimal amount, String status, String message) {
        Transaction t = new Transaction();
        t.id = nextId();
        t.username = user.username;
        t.number = number;
        t.operator = operator;
        t.serviceType = serviceType;
        t.amount = amount;
        t.status = status;
        t.message = message;
        t.date = now();
        transactions.add(t);
        return t;
    }
}
