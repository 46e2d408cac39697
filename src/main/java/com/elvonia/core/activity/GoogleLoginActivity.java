/*
 * Runs Google sign-in, hands the outcome to the page in BrowserShell's WebView, then closes.
 * onCreate builds a GoogleApiClient for the sign-in API with email requested. onStart launches the
 * sign-in screen at once, and the button can launch it again. Every exit path calls a page
 * function and then finishes. Success calls onSocialLoginSuccess with the account email. A failed
 * connection, an unsuccessful sign-in or a result under another request code calls
 * onSocialLoginFailed.
 */
package com.elvonia.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;
import com.elvonia.core.webshell.BrowserShell;

import org.json.JSONObject;

import app.webinar.ActivityHelper;

public class GoogleLoginActivity extends AppCompatActivity implements
        View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {


    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.google_login_activity);

        ActivityHelper.prepare(CoreApplication.getActivity());
        findViewById(IdRes.sign_in_button).setOnClickListener(this);


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // routes connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        SignInButton signInButton = findViewById(IdRes.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setScopes(gso.getScopeArray());

    }

    @Override
    public void onStart() {
        super.onStart();

        // Sign-in starts whenever the activity becomes visible, with no tap needed.
        startSignIn();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onSocialLoginFailed('Login Failed')");
        finish();
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    private void startSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 9001 is the request code that onActivityResult checks; a result arriving under any other
        // code is reported to the page as a failed login.
        startActivityForResult(signInIntent, 9001);

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes.sign_in_button) {
            startSignIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult.  " + requestCode +" resCode " +resultCode );
        if (requestCode == 9001) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

        }else{
            BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onSocialLoginFailed('Login Failed')");
            finish();
        }
    }


    private static final String TAG = "GoogleActivity";

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in: pass the account's address to the page.

            GoogleSignInAccount acct = result.getSignInAccount();
            BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onSocialLoginSuccess("+JSONObject.quote(acct.getEmail())+")");
            finish();
        } else {
            // Any unsuccessful result, including the user backing out, sends 'Login cancelled'.
            // This is distinct from the 'Login Failed' text sent on the other failure paths.
            BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onSocialLoginFailed('Login cancelled')");
            finish();
        }
    }
}
