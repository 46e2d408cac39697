package signin;

import android.accounts.Account;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stands in for Google's sign-in service (the Play services app), which cannot answer here. A run
 * or test gives the account; the answer to a sign-in request carries it, and without one the
 * sign-in is cancelled. Nothing is signed in by default.
 */
public final class GoogleSignInService {

    private static String accountEmail;

    private GoogleSignInService() {
    }

    public static void setAccount(String email) {
        accountEmail = email;
    }

    /** The result data the sign-in screen sends back to the activity that asked. */
    public static Intent answer() {
        // Answers at once from the email set, where the real sign-in lets the user choose an
        // account; a null or empty email means cancelled.
        Intent data = new Intent();
        if (accountEmail == null || accountEmail.isEmpty()) {
            data.putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED));
        } else {
            data.putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(accountEmail, "com.google")));
        }
        return data;
    }
}
