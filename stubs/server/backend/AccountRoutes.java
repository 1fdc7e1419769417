/*
 * Most handlers hold the Store's lock for their whole run, look up an account, and then either
 * answer an error or edit that account in place and answer from it, so later requests see the
 * change. Bank deposits are compared in whole cents, saving a new bank account resets its tries to
 * zero, and user ids count up from 1001.
 */
package backend;

import static backend.Routes.now;
import static backend.Routes.object;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in's side of the account screens: log in, sign up, password recovery, profile edits,
 * the Square customer, phone enrollment in loyalty, the pickup push flag, referral codes,
 * auto-reload preferences and the bank account with its two test deposits. Accounts are found by
 * e-mail, by the user id the login hands out (the app sends it as "user_id" or "id") or by device.
 */
class AccountRoutes {

    /** Wrong deposit amounts allowed before verification is locked (the app locks at 4 tries). */
    private static final int VERIFY_TRIES = 4;

    private final Store store;
    private final Random random = new Random();

    private AccountRoutes(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        AccountRoutes routes = new AccountRoutes(backend.store);
        backend.route("webservices/index.php?command=squareLogin", routes::login);
        backend.route("webservices/index.php?command=squareRegister", routes::register);
        backend.route("webservices/index.php?command=squareRecoveryPassword", routes::recoverPassword);
        backend.route("webservices/index.php?command=squareEditAccount", routes::editAccount);
        backend.route("webservices/shop/createcustomer", routes::createCustomer);
        backend.route("webservices/loyalty/previewloyaltyexternalenroll", routes::enroll);
        backend.route("webservices/index.php?command=SavePickupPushSettings", routes::savePickupPush);
        backend.route("webservices/index.php?command=getRefCode", routes::refCode);
        backend.route("webservices/index.php?command=claimRef", routes::claimRef);
        backend.route("webservices/index.php?command=LoadPrefs", routes::loadPrefs);
        backend.route("webservices/index.php?command=saveLoadPrefs", routes::saveLoadPrefs);
        backend.route("webservices/index.php?command=BankAccountInfo", routes::bankInfo);
        backend.route("webservices/index.php?command=setBankAccountInfo", routes::setBankInfo);
        backend.route("webservices/index.php?command=verifyBankAccount", routes::verifyBank);
    }

    private Object login(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byEmail(request.get("email"));
            if (account == null) return object("error", "No account is registered with " + request.get("email") + ".");
            if (!account.password.equals(request.get("password"))) {
                return object("error", "Wrong password for " + account.email + ". Please try again.");
            }
            if (account.udid.isEmpty()) account.udid = request.get("device_id");
            return object("user", user(account));
        }
    }

    /**
     * A device's account that has no e-mail yet (its loyalty stars, an enrolled phone) becomes
     * the registered one; otherwise a new account takes over the device.
     */
    private Object register(Backend.Request request) {
        synchronized (store) {
            String email = request.get("email").trim();
            if (store.byEmail(email) != null) return object("error", "An account with " + email + " already exists. Please log in.");
            Store.Account account = store.byDevice(request.get("device_id"));
            if (!account.email.isEmpty()) {
                account.udid = "";
                account = store.byDevice(request.get("device_id"));
            }
            account.user_id = nextUserId();
            account.email = email;
            account.password = request.get("password");
            account.given_name = request.get("given_name").isEmpty() ? request.get("name") : request.get("given_name");
            account.family_name = request.get("family_name");
            if (account.square_id.isEmpty()) account.square_id = request.get("square_id");
            if (account.phone.isEmpty()) account.phone = request.get("phone");
            if (account.join_date.isEmpty()) account.join_date = now("yyyy-MM-dd HH:mm:ss");
            return object("user", user(account));
        }
    }

    private Object recoverPassword(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byEmail(request.get("email"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", account != null);
            answer.put("msg", account == null ? "No account is registered with " + request.get("email") + "."
                    : "We have sent instructions to reset your password to " + account.email + ".");
            return answer;
        }
    }

    private Object editAccount(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) return object("error", "Please log in again.");
            account.phone = request.get("phone");
            account.given_name = request.get("given_name");
            account.family_name = request.get("family_name");
            account.birthday = request.get("birthday");
            account.address = request.get("address");
            account.address2 = request.get("address2");
            account.city = request.get("city");
            account.state = request.get("state");
            account.zip = request.get("zip");
            account.special = request.get("special");
            account.cross_street = request.get("cross_street");
            account.deliv_type = request.get("deliv_type");
            return object("user", user(account));
        }
    }

    /**
     * Makes the Square customer of the user (or of the e-mail, for a customer without an account)
     * and answers with its id and details.
     */
    private Object createCustomer(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) account = store.byEmail(request.get("email_address"));
            if (account == null) {
                account = new Store.Account();
                store.accounts.add(account);
            }
            account.given_name = request.get("given_name");
            account.family_name = request.get("family_name");
            account.email = request.get("email_address");
            account.phone = request.get("phone_number");
            if (!request.get("birthday").isEmpty()) account.birthday = request.get("birthday");
            if (account.square_id.isEmpty()) {
                int number = store.accounts.size();
                while (store.bySquareId(String.format(Locale.US, "SQ-CUST-%04d", number)) != null) number++;
                account.square_id = String.format(Locale.US, "SQ-CUST-%04d", number);
            }
            Map<String, Object> customer = new LinkedHashMap<>();
            customer.put("id", account.square_id);
            customer.put("given_name", account.given_name);
            customer.put("family_name", account.family_name);
            customer.put("email_address", account.email);
            customer.put("phone_number", account.phone);
            return object("customer", customer);
        }
    }

    /** Enrolls the device's account in loyalty with a US phone number (+1 and ten digits). */
    private Object enroll(Backend.Request request) {
        synchronized (store) {
            String phone = request.get("phone_number");
            if (!phone.matches("\\+1\\d{10}")) return object("error", "Only US phone numbers can join: " + phone);
            Store.Account account = store.byDevice(request.get("udid"));
            account.phone = phone;
            account.phone_verified = true;
            if (account.join_date.isEmpty()) account.join_date = now("yyyy-MM-dd HH:mm:ss");
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("masked_phone_number", "+1 ***-***-" + phone.substring(8));
            status.put("current_star_balance", account.stars);
            Map<String, Object> answer = object("loyalty_status", status);
            answer.put("is_verified_user_phone", account.phone_verified);
            return answer;
        }
    }

    private Object savePickupPush(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byDevice(request.get("udid"));
            account.pickup_push = Boolean.parseBoolean(request.get("push_enabled"));
            return object("push_enabled", account.pickup_push);
        }
    }

    /** The user's own code, made from the name and the user id the first time it is asked for. */
    private Object refCode(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("id"));
            if (account == null) return object("error", "Please log in again.");
            if (account.refcode.isEmpty()) {
                String letters = account.given_name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
                account.refcode = (letters.isEmpty() ? "REF" : letters.substring(0, Math.min(4, letters.length()))) + account.user_id;
            }
            return object("result", new Object[]{object("refcode", account.refcode)});
        }
    }

    /** A user claims one referral, with another user's code. */
    private Object claimRef(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("id"));
            String code = request.get("code");
            if (account == null) return object("error", "Please log in again.");
            if (!account.refby.isEmpty()) return object("error", "You have already been referred by " + account.refby + ".");
            if (code.equalsIgnoreCase(account.refcode)) return object("error", "You can't use your own referral code.");
            Store.Account referrer = store.find(other -> !other.refcode.isEmpty() && other.refcode.equalsIgnoreCase(code));
            if (referrer == null) return object("error", "There is no referral code " + code + ".");
            account.refby = referrer.refcode;
            return object("success", "You were referred by " + referrer.given_name + ".");
        }
    }

    /** The saved preferences as sent, an unset flag reading "0". */
    private Object loadPrefs(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) return object("error", "Please log in again.");
            Map<String, Object> prefs = new LinkedHashMap<>();
            for (String flag : new String[]{"reload", "lowbal", "weeks", "monthly"}) prefs.put(flag, "0");
            for (String value : new String[]{"thresh", "loload", "weekly", "day", "wkload", "date", "moload"}) {
                prefs.put(value, "");
            }
            prefs.putAll(account.load_prefs);
            prefs.put("bank_verified", account.bank_verified ? "1" : "0");
            return object("result", new Object[]{prefs});
        }
    }

    private Object saveLoadPrefs(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) return object("error", "Please log in again.");
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                if (!param.getKey().equals("user_id") && !param.getKey().equals("command")) {
                    account.load_prefs.put(param.getKey(), param.getValue());
                }
            }
            return object("success", "1".equals(account.load_prefs.get("reload"))
                    ? "Auto-reload is on." : "Auto-reload is off.");
        }
    }

    private Object bankInfo(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) return object("error", "Please log in again.");
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("bank_account_name", account.bank_name);
            bank.put("bank_account_type", account.bank_type);
            bank.put("bank_routing_number", account.bank_routing);
            bank.put("bank_account_number", account.bank_number);
            bank.put("bank_verified", account.bank_verified ? "1" : "0");
            bank.put("bank_verify_tried", String.valueOf(account.bank_verify_tried));
            return object("result", new Object[]{bank});
        }
    }

    /** A new bank account gets two new deposits of 1 to 99 cents and has to be verified again. */
    private Object setBankInfo(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) return object("error", "Please log in again.");
            account.bank_name = request.get("name");
            account.bank_type = request.get("type").isEmpty() ? "0" : request.get("type");
            account.bank_routing = request.get("routing");
            account.bank_number = request.get("number");
            account.bank_deposit1 = 1 + random.nextInt(99);
            account.bank_deposit2 = 1 + random.nextInt(99);
            account.bank_verified = false;
            account.bank_verify_tried = 0;
            return object("success", "Bank account saved. Two small deposits are on their way to the account ending in "
                    + last4(account.bank_number) + "; enter their amounts to verify it.");
        }
    }

    /** The two amounts, in dollars ("0.25") and in either order, must be the two deposits. */
    private Object verifyBank(Backend.Request request) {
        synchronized (store) {
            Store.Account account = store.byUserId(request.get("user_id"));
            if (account == null) return object("error", "Please log in again.");
            if (account.bank_number.isEmpty()) return object("error", "Please add a bank account first.");
            if (account.bank_verified) return object("success", "The bank account is verified.");
            if (account.bank_verify_tried >= VERIFY_TRIES) return object("error", "Verification is limited. Please contact us.");
            int first = cents(request.get("deposit1"));
            int second = cents(request.get("deposit2"));
            if ((first == account.bank_deposit1 && second == account.bank_deposit2)
                    || (first == account.bank_deposit2 && second == account.bank_deposit1)) {
                account.bank_verified = true;
                return object("success", "The bank account is verified.");
            }
            account.bank_verify_tried++;
            return object("error", "The amounts don't match the deposits. Tries left: "
                    + (VERIFY_TRIES - account.bank_verify_tried) + ".");
        }
    }

    /** The profile as login, sign-up and edit answer it; every text field present. */
    private static Map<String, Object> user(Store.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.user_id);
        user.put("userid", account.user_id);
        user.put("udid", account.udid);
        user.put("square_id", account.square_id);
        user.put("email", account.email);
        user.put("given_name", account.given_name);
        user.put("family_name", account.family_name);
        user.put("phone", account.phone);
        user.put("birthday", account.birthday);
        user.put("address", account.address);
        user.put("address2", account.address2);
        user.put("city", account.city);
        user.put("state", account.state);
        user.put("zip", account.zip);
        user.put("cross_street", account.cross_street);
        user.put("special", account.special);
        user.put("deliv_type", account.deliv_type);
        user.put("refcode", account.refcode);
        user.put("refby", account.refby);
        user.put("is_verified_user_phone", account.phone_verified);
        user.put("join_date", account.join_date);
        return user;
    }

    private String nextUserId() {
        int max = 1000;
        for (Store.Account account : store.accounts) {
            if (account.user_id.matches("\\d+")) max = Math.max(max, Integer.parseInt(account.user_id));
        }
        return String.valueOf(max + 1);
    }

    private static int cents(String dollars) {
        try {
            return (int) Math.round(Double.parseDouble(dollars.trim()) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String last4(String number) {
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }
}
