/*
 * Shows the launch screen: it applies the saved language, starts ads, configures Amplify with API,
 * Cognito auth and S3 storage plugins, and lets the user switch language from a spinner or read
 * the privacy policy. It signs in to Firebase anonymously, and when a user exists it forces a
 * fresh ID token and hands it to Cognito as a federated sign-in. The Get Started button appears
 * after a fixed delay but only gets its click handler once anonymous sign-in has completed. On
 * click it checks storage access for the running Android version, asks for it if missing, or shows
 * an interstitial ad and then opens MainActivity.
 */
package com.example.todo.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.api.aws.AWSApiPlugin;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.example.todo.MyApplicationSubclass;
import com.example.todo.R;
import com.example.todo.ads.BannerAdsManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

public class SplashScreenActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Button splashScreenGetStartedButton;
    private LinearLayout bannerLayout;

    private FirebaseAuth mAuth;
    private ProgressBar progressBar;

    Spinner changeLanguage;
    /**
     * languageNames and languageCodes are parallel arrays, so a spinner position indexes both;
     * position 1 shows "Urdu" and maps to "ur", so both arrays must be edited together and kept
     * the same length.
     */
    String[] languageNames = {"English", "Urdu", "Arabic", "Chinese", "German", "French", "Spanish", "Dutch", "Hindi", "Irish", "Italian", "Swedish" , "Norwegian"};
    String[] languageCodes = {"en", "ur", "ar", "zh", "de", "fr", "es", "nl", "hi", "ga", "it", "sv","no"};

    TextView privacyPolicy;

    private MyApplicationSubclass myApplicationSubclass ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The stored code defaults to "en" when no language was ever saved.
        String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString(LocalizationHelper.SELECTED_LANGUAGE, "en");

        // Set the app's locale
        LocalizationHelper.setLocale(this, selectedLanguage);
        // The layout is inflated after the locale is applied so its strings resolve in the chosen
        // language.
        setContentView(R.layout.activity_splash_screen);

        myApplicationSubclass = (MyApplicationSubclass) getApplicationContext();

        bannerLayout = findViewById(R.id.banner_layout_splash);

        progressBar = findViewById(R.id.progress_bar);


        splashScreenGetStartedButton = findViewById(R.id.splashScreenGetStartedButton);


        // The ads are initialised first, then the interstitial is loaded here so it can be ready
        // by the time Get Started is pressed, then the banner is placed in bannerLayout.
        BannerAdsManager.getInstance().initializeAds(SplashScreenActivity.this);

        BannerAdsManager.getInstance().loadAdMobInterstitialAds(SplashScreenActivity.this);

        BannerAdsManager.getInstance().showAdMobBanner(SplashScreenActivity.this, SplashScreenActivity.this, bannerLayout);

        // All three plugins must be added before configure is called, because configure sets
        // Amplify up from the plugins it holds; any AmplifyException is only printed and the
        // screen goes on loading.
        try {
            Amplify.addPlugin(new AWSApiPlugin());
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin());

            Amplify.configure(getApplicationContext());

        } catch (AmplifyException exception) {
            exception.printStackTrace();
        }


        mAuth = FirebaseAuth.getInstance();


        changeLanguage=findViewById(R.id.changeLanguage);

        changeLanguage.setOnItemSelectedListener(this);
        // Create an ArrayAdapter to populate the Spinner with the language names
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, languageNames);

        // Specify the layout for the dropdown list view
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the Spinner
        changeLanguage.setAdapter(adapter);

        // Selects the spinner row whose code matches the saved one, e.g. "de" gives index 4; if no
        // code matches, the spinner keeps its first row, English.
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(selectedLanguage)) {
                changeLanguage.setSelection(i);
                break;
            }
        }

        // The button appears and the progress bar hides after a flat 3000 ms, whatever the state
        // of sign-in or ad loading at that point.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Show the button after loading is complete
                splashScreenGetStartedButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, 3000); // Delay of 3 seconds

            privacyPolicy = findViewById(R.id.privacyPolicy);
            // Tapping the privacy policy text opens a cancelable dialog with the policy string and
            // one OK button that dismisses it.
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SplashScreenActivity.this);
                    builder1.setTitle(getString(R.string.pp));

                    builder1.setMessage(getString(R.string.PrivacyPolicy));
                    builder1.setCancelable(true);

                    AlertDialog alert11 = builder1.create();
                    alert11.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            alert11.dismiss();
                        }
                    });

                    alert11.show();

                }
            });


        //Here we use Firebase Authentication for uploading files on AWS

        mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {

                    // This runs on both success and failure of the anonymous sign-in, so it checks
                    // for a current user before asking for a token; with no user, no AWS sign-in
                    // happens.
                    if (mAuth.getCurrentUser() != null) {
                        // Passing true forces a token refresh from the server instead of a cached
                        // token; only success is handled, so a failed token fetch leaves AWS
                        // unsigned-in.
                        mAuth.getCurrentUser().getIdToken(true).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                            @Override
                            public void onSuccess(GetTokenResult result) {
                                String token = result.getToken();
                                Log.d("TAG:", "GetTokenResult received");

                                // Sign in to your AWS account
                                signInAWS(token);
                            }

                        });
                    }


            // Because this listener is set inside the sign-in completion callback, a tap on Get
            // Started before sign-in has finished does nothing.
            splashScreenGetStartedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // From Android 11 (API 30) general file access needs the all-files-access
                    // grant from Settings rather than the WRITE_EXTERNAL_STORAGE runtime
                    // permission, hence the split by SDK level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        if (Environment.isExternalStorageManager()) {

                            BannerAdsManager.getInstance().showInterstitialAd(SplashScreenActivity.this, new BannerAdsManager.Listener() {
                                @Override
                                public void intersitialAdClosedCallback() {
                                    goToNext();
                                }

                            }, true);

                        } else { //request for the permission
                            // Opens the all-files-access page for this app's package; the user has
                            // to return and tap Get Started again once access is granted.
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                                startActivity(intent);
                            } catch (Exception e) {
                                // If starting the per-app screen throws, the general
                                // all-files-access list is opened instead, where the user must
                                // find the app.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intent);
                            }
                        }

                    }else {


                        // Below Android 11 the legacy write permission is enough; with it granted,
                        // the interstitial is shown and MainActivity opens once the ad's closed
                        // callback fires.
                        if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            BannerAdsManager.getInstance().showInterstitialAd(SplashScreenActivity.this, new BannerAdsManager.Listener() {
                                @Override
                                public void intersitialAdClosedCallback() {
                                    goToNext();
                                }

                            }, true);


                        } else {
                            // Request code 5 identifies this permission request in the result
                            // callback.
                            ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                        }

                    }
                }
            });

            }
        });


    }

    /**
     * Starts MainActivity without finishing this screen, so Back from MainActivity returns here.
     */
    private void goToNext() {
        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
    }


    /**
     * Needs Amplify configured with the Cognito plugin, as done earlier in onCreate, because it
     * fetches that plugin by name; the outcome of the federated sign-in is only logged.
     */
    private void signInAWS(String token) {

        // getEscapeHatch exposes the AWSMobileClient under the Cognito auth plugin, which offers
        // federatedSignIn with a Firebase identity token.
        AWSMobileClient awsMobileClient = (AWSMobileClient) ((AuthPlugin) Amplify.Auth.getPlugin("awsCognitoAuthPlugin")).getEscapeHatch();
        awsMobileClient.federatedSignIn("securetoken.google.com/YOUR_FIREBASE_PROJECT_ID", token, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails result) {
                Log.e("TAG", "onResult: " + result);
            }

            @Override
            public void onError(Exception e) {
                Log.e("TAG", "onError: " + e);
            }

        });
    }



    /**
     * Applies the code at the chosen position, e.g. position 4 applies "de"; this changes the
     * locale setting but not text already on screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LocalizationHelper.setLocale(SplashScreenActivity.this, languageCodes[position]).getResources();
        changeLanguage.setSelection(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


}
