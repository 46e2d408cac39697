package com.elvonia.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;
import com.elvonia.core.webshell.BrowserShell;

import org.json.JSONObject;

import app.webinar.ActivityHelper;

public class GoogleLoginActivity extends AppCompatActivity implements
        View.OnClickListener,
        ua.f_2.c_2 {


    private ua.f_2 googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.google_login_activity);

        ActivityHelper.prepare(CoreApplication.getActivity());
        findViewById(IdRes.sign_in_button).setOnClickListener(this);


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.K)
                .b().a();

        googleApiClient = new ua.f_2.a_2(this)
                .d(this, this)
                .a(la.a_2.b, gso)
                .b();

        SignInButton signInButton = (SignInButton) findViewById(IdRes.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setScopes(gso.p0());

    }

    @Override
    public void onStart() {
        super.onStart();

        startSignIn();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ((BrowserShell)BrowserShell.getBorwserShellActivity()).getWebview().loadUrl("javascript:onSocialLoginFailed('Login Failed')");
        finish();
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    private void startSignIn() {
        Intent signInIntent = la.a_2.d.b(googleApiClient);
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

            oa.b_2 result = la.a_2.d.a(data);
            handleSignInResult(result);

        }else{
            ((BrowserShell)BrowserShell.getBorwserShellActivity()).getWebview().loadUrl("javascript:onSocialLoginFailed('Login Failed')");
            finish();
        }
    }


    private static final String TAG = "GoogleActivity";

    private void handleSignInResult(oa.b_2 result) {
        Log.d(TAG, "handleSignInResult:" + result.b());
        Log.d(TAG, "handleSignInResult:" + result.b());
        if (result.b()) {
            // Signed in: pass the account's address to the page.

            GoogleSignInAccount acct = result.a();
            ((BrowserShell)BrowserShell.getBorwserShellActivity()).getWebview().loadUrl("javascript:onSocialLoginSuccess("+JSONObject.quote(acct.Q())+")");
            finish();
        } else {
            ((BrowserShell)BrowserShell.getBorwserShellActivity()).getWebview().loadUrl("javascript:onSocialLoginFailed('Login cancelled')");
            finish();
        }
    }
}
