/*
 * Drives the account screens under Robolectric against the backend's Store. Each test creates or
 * changes a Store.Account, fills the screens' fields and clicks their buttons. It then checks both
 * the Store record and the shared Customer, where an empty user id means nobody is logged in.
 * Replies that arrive later are awaited through waitFor on a condition before any assertion.
 * Screens that another screen starts are fetched with next from the starting activity. answer
 * overrides one route's reply, and restoreRoutes puts the routes back before a normal reply is
 * expected again.
 */
package com.galdevan.squareloyalty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.AccountActivity;
import com.galdevan.squareloyalty.square.activities.account.AccountEditActivity;
import com.galdevan.squareloyalty.square.activities.account.Bank.activites.VIPMemebershipActivity;
import com.galdevan.squareloyalty.square.activities.auth.ForgotPasswordActivity;
import com.galdevan.squareloyalty.square.activities.auth.login.SquareLoginActivity;
import com.galdevan.squareloyalty.square.activities.auth.signup.SignUpActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J5-J9: log in, sign up, forgot password, view the account and log out, edit the profile.
 */
public class AccountTest extends BackendTestCase {

    @Test
    public void logInShowsTheServersAccountAndRefreshesTheMenu() throws Exception {
        // newAccount registers the account in the Store first, so the login screen has a server
        // record to find.
        Store.Account account = newAccount("login");
        MainActivity main = home();
        openMenu(main, "Log In");
        SquareLoginActivity login = next(main, SquareLoginActivity.class);
        ((EditText) login.findViewById(R.id.ed__email)).setText(account.email);
        ((EditText) login.findViewById(R.id.ed__password)).setText(account.password);
        login.findViewById(R.id.btn__login).performClick();
        // The login screen finishing marks a successful login; the account screen is then the
        // activity it started.
        waitFor(login::isFinishing);

        AccountActivity screen = next(login, AccountActivity.class);
        assertEquals(account.given_name, text(screen, R.id.tv__first_name));
        assertEquals(account.email, text(screen, R.id.tv__email));
        // The device id comes from the server record's udid, not from the device.
        assertEquals(account.udid, Customer.shared().getDeviceId());
        // The home menu, read again after the login, now offers "My Account" in place of "Log In".
        assertTrue(menuTitles(main).contains("My Account"));
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnUnknownEmail() throws Exception {
        Store.Account account = newAccount("wrongpw");
        // Built directly rather than through the home menu, since only the login outcome matters
        // here.
        SquareLoginActivity login = Robolectric.buildActivity(SquareLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed__email)).setText(account.email);
        ((EditText) login.findViewById(R.id.ed__password)).setText("not-" + account.password);
        login.findViewById(R.id.btn__login).performClick();
        // A server refusal is shown as "Error " followed by the server's message, naming the email
        // that was typed.
        waitFor(() -> dialogText().startsWith("Error Wrong password for " + account.email));

        ((EditText) login.findViewById(R.id.ed__email)).setText("nobody@mail.example");
        login.findViewById(R.id.btn__login).performClick();
        waitFor(() -> dialogText().contains("No account is registered with nobody@mail.example"));
        // A refused login keeps the screen open and leaves the Customer without a user id.
        assertFalse(login.isFinishing());
        assertEquals("", Customer.shared().getUserId());
    }

    @Test
    public void logInReportsAnAnswerItCannotReadAndTakesAProfileWithoutAnAddress() throws Exception {
        Store.Account account = newAccount("noaddress");
        // The server's profile then carries no address, and the app stores it as "" (checked
        // below).
        account.address = null;
        SquareLoginActivity login = Robolectric.buildActivity(SquareLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed__email)).setText(account.email);
        ((EditText) login.findViewById(R.id.ed__password)).setText(account.password);
        // The login route replies with HTML instead of the expected answer, so only the app's
        // generic error text can be shown.
        answer("webservices/index.php?command=squareLogin", request -> "<html><body>Service unavailable</body></html>");
        login.findViewById(R.id.btn__login).performClick();
        waitFor(() -> dialogText().equals("Error Error occurred. Please try again."));
        // Dismisses the error so that the second attempt starts with no dialog on screen.
        dialog().dismiss();

        // With the routes back, the same typed credentials now log in.
        restoreRoutes();
        login.findViewById(R.id.btn__login).performClick();
        waitFor(login::isFinishing);
        assertEquals("", Customer.shared().getAddress());
        assertEquals(account.udid, Customer.shared().getDeviceId());
    }

    @Test
    public void signUpRegistersTheEmailAndMakesTheSquareCustomer() throws Exception {
        // Sign-up registers under this device id, which is how byDevice finds the new account
        // below.
        Customer.shared().setDeviceId("DEV-signup");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SignUpActivity signUp = fillSignUp("signup@mail.example");
        signUp.findViewById(R.id.btn__register).performClick();
        // Both the success dialog and the Square registration must be done before the Store is
        // read.
        waitFor(() -> dialogText().equals("You have registered successfully") && Customer.shared().isSquareRegistered());

        Store.Account account = backend.store.byDevice("DEV-signup");
        assertEquals("signup@mail.example", account.email);
        assertEquals(account.user_id, Customer.shared().getUserId());
        assertEquals(account.square_id, Customer.shared().getSquareId());
        // The full typed name "Robin Rivers" ends up as given_name.
        assertEquals("Robin Rivers", account.given_name);
        // Confirming the success dialog opens the account screen from the sign-up screen.
        yes();
        next(signUp, AccountActivity.class);

        // the home screen's menu follows, and the new user's own screens know the user
        main.pause().resume();
        // After the resume, the menu offers "Auto-Reload", which shows that it picked up the new
        // login.
        openMenu(main.get(), "Auto-Reload");
        VIPMemebershipActivity vip = next(main.get(), VIPMemebershipActivity.class);
        shadowOf(vip).clickMenuItem(R.id.action_save);
        // Saving with both switches untouched reports auto-reload off and stores reload "0" on the
        // new user's record.
        waitFor(() -> dialogText().equals("Success Auto-reload is off."));
        assertEquals("0", account.load_prefs.get("reload"));
    }

    @Test
    public void signUpRefusesAnEmailRegisteredBefore() throws Exception {
        Store.Account account = newAccount("twice");
        // A second device signs up with the email that the first account already holds.
        Customer.shared().setDeviceId("DEV-twice-2");
        SignUpActivity signUp = fillSignUp(account.email);
        signUp.findViewById(R.id.btn__register).performClick();
        waitFor(() -> dialogText().contains("An account with " + account.email + " already exists"));
        // The refused sign-up leaves the Customer without a user id.
        assertEquals("", Customer.shared().getUserId());
    }

    @Test
    public void forgotPasswordSendsTheResetToTheEmail() throws Exception {
        Store.Account account = newAccount("forgot");
        SquareLoginActivity login = Robolectric.buildActivity(SquareLoginActivity.class).setup().get();
        login.findViewById(R.id.btn__forgot_password).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.ed__email)).setText(account.email);
        forgot.findViewById(R.id.btn__recover).performClick();
        // The confirmation dialog names the email the reset goes to.
        waitFor(() -> dialogText().contains(account.email));

        yes();
        // Confirming the dialog closes the forgot-password screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void accountShowsTheProfileAndLogsOut() throws Exception {
        Store.Account account = newAccount("logout");
        signIn(account);
        MainActivity main = home();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(account.family_name, text(screen, R.id.tv__last_name));
        assertEquals(account.phone, text(screen, R.id.tv__phone));
        // The account's phone is unverified, so the status shows the unverified text.
        assertEquals(screen.getString(R.string.phone_unverified), text(screen, R.id.tv__phone_status));

        screen.findViewById(R.id.btn__logout).performClick();
        // Logging out asks for confirmation, and yes accepts it before the Customer is checked.
        yes();
        assertFalse(Customer.shared().isSquareRegistered());
        next(screen, SquareLoginActivity.class);
        // The home menu falls back to "Log In" once the user is logged out.
        assertTrue(menuTitles(main).contains("Log In"));
    }

    @Test
    public void editProfileSavesOnTheServerAndKeepsTheNewVerifiedPhone() throws Exception {
        Store.Account account = newAccount("edit");
        // With no Square id on the record, saving the profile has to create the Square customer,
        // whose id is then compared with the Customer's.
        account.square_id = "";
        account.phone_verified = true;
        signIn(account);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        screen.get().findViewById(R.id.btn__edit).performClick();
        AccountEditActivity edit = next(screen.get(), AccountEditActivity.class);
        ((EditText) edit.findViewById(R.id.ed__given_name)).setText("Kim");
        ((EditText) edit.findViewById(R.id.ed__phone)).setText("+12015550188");
        ((EditText) edit.findViewById(R.id.ed__city)).setText("Springfield");
        edit.findViewById(R.id.btn__save).performClick();
        // Saving finishes the edit screen, and the Square registration completes separately, so
        // both are awaited.
        waitFor(() -> edit.isFinishing() && Customer.shared().isSquareRegistered());

        assertEquals("Kim", account.given_name);
        assertEquals("Springfield", account.city);
        assertEquals("+12015550188", account.phone);
        // The new phone is also kept locally, as the server's record already counts the phone as
        // verified.
        assertEquals("+12015550188", AppManager.getPhone());
        assertEquals(account.square_id, Customer.shared().getSquareId());
        // Pausing and resuming makes the account screen show the saved name.
        screen.pause().resume();
        assertEquals("Kim", text(screen.get(), R.id.tv__first_name));
        main.pause().resume();
        assertTrue(menuTitles(main.get()).contains("My Account"));
    }

    /**
     * Opens sign-up from a fresh login screen and fills a name, the given email, a matching
     * password and confirmation, and the terms box. The caller clicks register.
     */
    private static SignUpActivity fillSignUp(String email) {
        SquareLoginActivity login = Robolectric.buildActivity(SquareLoginActivity.class).setup().get();
        login.findViewById(R.id.btn__register).performClick();
        SignUpActivity signUp = next(login, SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.ed__name)).setText("Robin Rivers");
        ((EditText) signUp.findViewById(R.id.ed__email)).setText(email);
        ((EditText) signUp.findViewById(R.id.ed__password)).setText("secret");
        ((EditText) signUp.findViewById(R.id.ed__cpassword)).setText("secret");
        ((CheckBox) signUp.findViewById(R.id.chk__terms)).setChecked(true);
        return signUp;
    }
}
