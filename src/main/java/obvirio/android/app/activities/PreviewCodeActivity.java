package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.MainMenuTypeSeven;
import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.R;
import obvirio.android.app.services.DeviceRegistrationTask;
import obvirio.android.app.util.ShopBridge;
import privaza.android.baselib.network.ConnectivityChecker;

public class PreviewCodeActivity extends BaseActivity {
  EditText codeInput;
  String showLogoOnSplash = "1";
  private String splashFlag = "1";
  private Messenger serviceMessenger;
  private boolean launchChecked = false;
  private ProgressDialog progressDialog;
  private SharedPreferences.Editor appPreferencesEditor;
  private SharedPreferences.Editor preferencesEditor;
  boolean isRunning = false;
  private Map<String, String> pendingParams = new HashMap<>();
  TextView tagLineText;
  TextView welcomeText;
  private RelativeLayout splashLayout;
  private RelativeLayout headerLayout;
  TextView subtitleText;
  TextView captionText;
  ImageView logoImage1;
  ImageView logoImage2;
  ImageView logoImage3;
  ImageView logoImage4;
  ImageView logoImage5;
  ImageView logoImage6;
  TextView pulseText;
  TextView footerText;

  ScaleAnimation scaleAnimation;
  ScaleAnimation growAnimation;
  ScaleAnimation shrinkAnimation;
  Animation introAnimation;
  Animation transitionAnimation;
  Animation zoomAnimation;
  Animation exitAnimation;
  Animation slideOutAnimation;
  private TextView densityNoteText;
  private TextView hdpiNoteText;
  private TextView xhdpiNoteText;
  private TextView xxhdpiNoteText;
  private TextView hiddenText;
  Button submitButton;
  float baseOffset;
  LinearLayout primaryLayout;
  private LinearLayout noteLayout;
  private LinearLayout inputLayout;
  private LinearLayout secondaryLayout;
  private LinearLayout tertiaryLayout;
  Button startButton;
  ImageView backgroundImage;

  private ShopBridge appDetailsProvider;
  private SharedPreferences preferences;
  private SharedPreferences appPreferences;
  private String pushToken;
  SplashViewHolder splashViews;
  private ProgressBar loadingBar;
  String enteredCode = "";
  boolean isFirstLaunch = false;
  boolean isSampleApp = false;

  @Override
  public void onBackPressed() {
    Intent i = new Intent(Intent.ACTION_MAIN);
    i.addCategory(Intent.CATEGORY_HOME);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
  }

  public String setupToolbar() {
    pushToken = themeHelper.getRegistrationId();
    if (!TextUtils.isEmpty(pushToken)) {
      new DeviceRegistrationTask(getApplicationContext(), pushToken,
          themeHelper.getMacId())
          .execute();
    }
    return pushToken;
  }

  @Override protected void onStart() {
    super.onStart();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.preview_main_color));
    }
    toolbar.setVisibility(View.GONE);
  }

  @Override protected void onServiceBound(ComponentName className, IBinder service) {
    if (!TextUtils.isEmpty(preferences.getString(
        getString(R.string.review_client_details), ""))) {
      handleClientDetails(preferences.getString(
          getString(R.string.review_client_details), ""));
      Picasso.with(PreviewCodeActivity.this)
          .load(AppConfig.clientInfo.getSplash_path())
          .into(splashViews.splashTarget);

      if (showLogoOnSplash.equals("1")) {
        Picasso.with(PreviewCodeActivity.this)
            .load(AppConfig.clientInfo.getLogo_path())
            .into(splashViews.logoTarget);
      }
      codeInput.setVisibility(View.GONE);
      startButton.setVisibility(View.GONE);
      submitButton.setVisibility(View.GONE);
      primaryLayout.setVisibility(View.GONE);
      secondaryLayout.setVisibility(View.GONE);
      inputLayout.setVisibility(View.GONE);
      tertiaryLayout.setVisibility(View.GONE);
      splashLayout.setVisibility(View.VISIBLE);
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(PreviewCodeActivity.this);
      }
      progressDialog.setMessage("Please wait...");
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setCancelable(false);
      progressDialog.show();

      String savedCode = preferences.getString(getString(R.string.preview_activity_preview_code), "");
      if (!TextUtils.isEmpty(savedCode)) {
        if (savedCode.equals("plobalsampleapp")) {
          isSampleApp = true;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("app_details", appDetailsProvider.getAppInfoJson(PreviewCodeActivity.this).toString());
        bundle.putString("ID", savedCode);

        sendMessage(1, bundle);
      }
    }
  }

  @SuppressLint("HandlerLeak") private class IncomingHandler extends Handler {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          handleServiceResponse(msg);
          break;
        case 42:
          handleRequestStatus(msg);
          break;
        case 24:
          onNavigationMessage(msg);
          break;
        case 60:
          onOpenMenuMessage(msg);
          break;
        default:
          super.handleMessage(msg);
      }
    }
  }

  private void onNavigationMessage(Message msg) {
    scheduleNavigation();
  }

  private void onOpenMenuMessage(Message msg) {
    try {
      openMainMenu();
    } catch (Exception e) {
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.obvirio_layout_preview_code);
    bindViews();
    AppConfig.clientInfo.setIs_preview_app(true);
    backgroundImage = (ImageView) findViewById(R.id.preview_background_image);
    loadingBar = (ProgressBar) findViewById(R.id.progress_loader);
    headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
    splashLayout = (RelativeLayout) findViewById(R.id.layout_splash);
    serviceMessenger = new Messenger(new IncomingHandler());
    appDetailsProvider = ShopBridge.getInstance();
    appPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    appPreferencesEditor = appPreferences.edit();
    preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    preferencesEditor = preferences.edit();
    if (preferences != null) {
      if (TextUtils.isEmpty(
          preferences.getString(getString(R.string.preview_activity_preview_code), ""))) {
        isFirstLaunch = true;
        startIntroAnimations();
      } else {
        splashLayout.setVisibility(View.VISIBLE);
        primaryLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
      }
    }

    long installTime = preferences.getLong("first_launch", -1);
    if (installTime == -1) {
      Date date = new Date();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      long millis = calendar.getTimeInMillis();
      preferencesEditor.putLong("first_launch", TimeUnit.MILLISECONDS.toSeconds(millis));
      preferencesEditor.commit();
    }
    pushToken = themeHelper.getRegistrationId();
    fetchPushTokenIfAvailable();
    splashViews = new SplashViewHolder();

    if (!TextUtils.isEmpty(
        preferences.getString(getString(R.string.preview_force_update), ""))) {
      String errorMessage =
          preferences.getString(getString(R.string.preview_force_update), "");
      showAlertDialog(errorMessage);
    }

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openMainMenu();
      }
    });
    initAppServices();
  }

  @Override protected void onResume() {
    super.onResume();
    Intercom.client().handlePushMessage();
  }

  final void submitCode() {
    InputMethodManager imm = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    if (!TextUtils.isEmpty(codeInput.getText().toString().trim())) {
      enteredCode = codeInput.getText().toString().trim();
      saveStringPreference("is_first_launch", "is_first_launch");
      if (ConnectivityChecker.isConnected()) {
        if (progressDialog == null) {
          progressDialog = new ProgressDialog(PreviewCodeActivity.this);
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Bundle bundle = new Bundle();
        bundle.putString("app_details", appDetailsProvider.getAppInfoJson(getApplicationContext()).toString());
        bundle.putString("ID", enteredCode);
        sendMessage(1, bundle);

        resetState();
      } else {
        showToast(getString(R.string.check_internet));
      }
    } else {
      Toast.makeText(PreviewCodeActivity.this, "Please Enter Code", Toast.LENGTH_SHORT).show();
    }
  }

  final void openMainMenu() {
    sendMessage(61, null);
    if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
      Intent menuMainStart = new Intent(PreviewCodeActivity.this, MainMenuTypeSeven.class);
      menuMainStart.putExtra("feature_json", themeHelper.getFeatureJson(AppConfig.clientInfo.getStart_feature()));
      startActivity(menuMainStart);
      overridePendingTransition(R.anim.inflate_pulse, R.anim.slide_right_in);
      finish();
    } else {
      Intent menuMainStart = new Intent(PreviewCodeActivity.this, MainMenuTypeThree.class);
      menuMainStart.putExtra("feature_json", themeHelper.getFeatureJson(AppConfig.clientInfo.getStart_feature()));
      startActivity(menuMainStart);
      overridePendingTransition(R.anim.inflate_pulse, R.anim.slide_right_in);
      finish();
    }
  }

  private void startIntroAnimations() {
    String densityName = getDensityName();
    if (densityName.equalsIgnoreCase("HDPI") && densityName.equalsIgnoreCase("XXHDPI")) {
      hiddenText.setVisibility(View.GONE);
    } else {
      noteLayout.setVisibility(View.VISIBLE);
    }
    logoImage1.setVisibility(View.VISIBLE);
    final Animation logoIntroAnim = AnimationUtils.loadAnimation(this,
        R.anim.obvirio_introanimation);
    logoIntroAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        animateLogoByDensity();
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });

    growAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    growAnimation.setDuration(200);

    growAnimation.setFillAfter(true);
    growAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        logoImage5.startAnimation(shrinkAnimation);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });

    shrinkAnimation = new ScaleAnimation(0.9f, 1f, .9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    shrinkAnimation.setDuration(200);
    shrinkAnimation.setFillAfter(true);
    introAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.slide_left_in);

    transitionAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.inflate_pulse);

    final Animation textFadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.inflate_pulse);

    zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.zoom_out);

    zoomAnimation.setDuration(300);
    zoomAnimation.setFillAfter(true);
    shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        animatePulseText();
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.slide_out);

    slideOutAnimation.setDuration(300);
    slideOutAnimation.setFillAfter(true);

    introAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        logoImage4.setVisibility(View.INVISIBLE);
        tagLineText.setVisibility(View.VISIBLE);
        Animation slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.slide_right_in);
        tagLineText.startAnimation(slideInAnimation);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    transitionAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {

        footerText.startAnimation(textFadeInAnim);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    final Animation logoScaleAnim2 = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.fade_in);

    final Animation starLogoFadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.fade_in);

    final Animation logoScaleAnim3 = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.fade_in);
    textFadeInAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        // Chains the three logo fade-ins one after another.
        starLogoFadeInAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
          }

          @Override public void onAnimationEnd(Animation animation) {
            logoImage3.startAnimation(logoScaleAnim3);
          }

          @Override public void onAnimationRepeat(Animation animation) {
          }
        });

        logoScaleAnim3.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
          }

          @Override public void onAnimationEnd(Animation animation) {
            logoImage2.startAnimation(logoScaleAnim2);
          }

          @Override public void onAnimationRepeat(Animation animation) {

          }
        });

        logoScaleAnim2.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
          }

          @Override public void onAnimationEnd(Animation animation) {
            welcomeText.setVisibility(View.VISIBLE);
            Animation slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_right_in);
            welcomeText.startAnimation(slideInAnimation);
          }

          @Override public void onAnimationRepeat(Animation animation) {
          }
        });
        logoImage6.startAnimation(starLogoFadeInAnim);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        submitButton.setVisibility(View.GONE);
        codeInput.setVisibility(View.GONE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

    exitAnimation.setDuration(300);
    exitAnimation.setFillAfter(true);
    slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        pulseText.startAnimation(exitAnimation);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });

    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        captionText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        pulseText.setVisibility(View.GONE);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    logoImage1.startAnimation(logoIntroAnim);
  }

  final void animatePulseText() {
    final Animation flipInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.inflate_pulse);

    final Animation flipOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.inflate_pulse);
    pulseText.startAnimation(flipInAnimation);
    flipInAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        pulseText.startAnimation(flipOutAnimation);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    final Animation stareffectAnim = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.inflate_pulse);
    flipOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        pulseText.startAnimation(stareffectAnim);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    stareffectAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {

        primaryLayout.setVisibility(View.VISIBLE);
        animatePrimaryLayout();
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  private void animatePrimaryLayout() {
    final Animation primaryfsLayoutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.obvirio_slide_down);
    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.obvirio_slide_down);
    final Animation captionLayoutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.obvirio_slide_down);
    final Animation buttonLayoutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.obvirio_slide_down);

    primaryLayout.startAnimation(primaryfsLayoutAnim);
    primaryfsLayoutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {

        primaryLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.VISIBLE);
        secondaryLayout.startAnimation(captionLayoutAnim);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    captionLayoutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {

        tertiaryLayout.setVisibility(View.VISIBLE);
        tertiaryLayout.startAnimation(buttonLayoutAnim);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });

    buttonLayoutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {

        inputLayout.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  private void scheduleNavigation() {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (!isFirstLaunch) {
          loadingBar.setVisibility(View.GONE);
          openMainMenu();
        }
      }
    }, 1200);
  }

  private void handleRequestStatus(Message msg) {
    try {
      msg.getData().getBoolean("REQUEST_STATUS");
    } catch (Exception e) {
      new ErrorReportTask(PreviewCodeActivity.this, e, "YOUR_APP_ID",
          "YOUR_APP_SECRET", PreviewCodeActivity.class.getSimpleName()).execute();
    }
  }

  private String getDensityName() {
    int densityString = getResources().getDisplayMetrics().densityDpi;
    String densityName = "";
    switch (densityString) {
      case DisplayMetrics.DENSITY_LOW:
        densityName = "LDPI";
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        densityName = "MDPI";
        break;
      case DisplayMetrics.DENSITY_HIGH:
        densityName = "HDPI";
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        densityName = "XHDPI";
        break;
      case DisplayMetrics.DENSITY_XXHIGH:
        densityName = "XXHDPI";
        break;
      default:
        densityName = "Not perfect density";
        break;
    }
    return densityName;
  }

  private void fetchPushTokenIfAvailable() {
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == 0) {
      pushToken = setupToolbar();
    }
  }

  /**
   * Sends the given preview code to the service, or shows a toast when offline.
   */
  private void submitPreviewCode(String pluginCode) {
    if (ConnectivityChecker.isConnected()) {
      saveStringPreference("is_first_launch", "is_first_launch");
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(PreviewCodeActivity.this);
      }
      progressDialog.setMessage("Please wait...");
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setCancelable(false);
      progressDialog.show();

      final Bundle bundle = new Bundle();
      bundle.putString("app_details", appDetailsProvider.getAppInfoJson(getApplicationContext()).toString());
      bundle.putString("ID", pluginCode);
      sendMessage(1, bundle);

      resetState();
    } else {
      showToast(getString(R.string.check_internet));
    }
  }

  private void resetState() {
  }

  private void bindViews() {
    try {
      logoImage1 = (ImageView) findViewById(R.id.Logo1);
      logoImage2 = (ImageView) findViewById(R.id.Logo2);
      logoImage3 = (ImageView) findViewById(R.id.Logo3);
      logoImage4 = (ImageView) findViewById(R.id.Logo4);
      logoImage5 = (ImageView) findViewById(R.id.Logo5);
      logoImage6 = (ImageView) findViewById(R.id.Logo6);
      welcomeText = (TextView) findViewById(R.id.text_label_welcome);
      tagLineText = (TextView) findViewById(R.id.text_label_tagline);
      submitButton = (Button) findViewById(R.id.submit_code);
      pulseText = (TextView) findViewById(R.id.text_effect_star);
      subtitleText = (TextView) findViewById(R.id.text_splash_caption);
      captionText = (TextView) findViewById(R.id.text_pletenty_caption);
      footerText = (TextView) findViewById(R.id.text_lorem_splash);
      densityNoteText = (TextView) findViewById(R.id.text_note);
      hdpiNoteText = (TextView) findViewById(R.id.text_hdpi_note);
      xhdpiNoteText = (TextView) findViewById(R.id.text_xhdpi_note);
      xxhdpiNoteText = (TextView) findViewById(R.id.text_xxhdpi_note);
      startButton = (Button) findViewById(R.id.preview_start);
      codeInput = (EditText) findViewById(R.id.text_code);
      primaryLayout = (LinearLayout) findViewById(R.id.layout_primary);
      secondaryLayout = (LinearLayout) findViewById(R.id.layout_secondary);
      tertiaryLayout = (LinearLayout) findViewById(R.id.layout_tertiary);
      inputLayout = (LinearLayout) findViewById(R.id.layout_input);
      noteLayout = (LinearLayout) findViewById(R.id.layout_note);
      hiddenText = (TextView) findViewById(R.id.text_hidden);
      String density = getDensityName();
      if (density.equalsIgnoreCase("HDPI")) {
        densityNoteText.setVisibility(View.GONE);
        hdpiNoteText.setVisibility(View.GONE);

        logoImage1.getLayoutParams().width = 260;
        logoImage1.getLayoutParams().height = 260;

        logoImage2.getLayoutParams().width = 200;
        logoImage2.getLayoutParams().height = 220;
      } else if (density.equalsIgnoreCase("Not perfect density")) {
        noteLayout.setVisibility(View.VISIBLE);
        densityNoteText.setVisibility(View.VISIBLE);
      }
      codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitButton.requestFocus();
            submitCode();
            return true;
          }
          return false;
        }
      });
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          submitCode();
        }
      });
    } catch (Exception e) {
      new ErrorReportTask(PreviewCodeActivity.this, e, "YOUR_APP_ID",
          "YOUR_APP_SECRET", PreviewCodeActivity.class.getSimpleName());
    }
  }

  private void handleServiceResponse(Message msg) {
    Bundle responseBundle = msg.getData();
    boolean requestStatus = responseBundle.getBoolean("REQUEST_STATUS");
    final String response = responseBundle.getString("RESPONSE", "");
    if (requestStatus) {
      try {
        handleClientDetails(response);
        if (!TextUtils.isEmpty(preferences.getString(getResources().getString(R.string.review_client_details), ""))) {
          animatePrimaryLayout();
        }
      } catch (Exception e) {
        new ErrorReportTask(PreviewCodeActivity.this, e, "YOUR_APP_ID",
            "YOUR_APP_SECRET", PreviewCodeActivity.class.getSimpleName()).execute();
        showToast(getString(R.string.unexpected_error));
        if (progressDialog != null) {
          progressDialog.cancel();
        }
      }
    } else {
      try {
        JSONObject responseObject = new JSONObject(response);
        int error = responseObject.getInt("error");
        int status = responseObject.getInt("status");
        if (status == 402 && error == 1) { //free trial expired.
          preferencesEditor.clear();
          preferencesEditor.commit();
          AppConfig.clientInfo.setIs_free_trial_expired(true);
          String message = responseObject.getString("message");
          String errorMessage = responseObject.getString("error_msg");
          Intent intent = new Intent();
          intent.setAction("custom.intent.action.FreeTrial");
          intent.putExtra("message", message);
          intent.putExtra("error_msg", errorMessage);
          intent.putExtra("error_code", "");
          intent.putExtra(getString(R.string.preview_activity_preview_code), enteredCode);
          sendBroadcast(intent);
        } else {
          if (TextUtils.isEmpty(preferences.getString(getString(R.string.review_client_details), ""))) {
            showToast(getString(R.string.network_error_message));
          }
        }
      } catch (Exception e) {
        showToast(getString(R.string.base_url_failure));
        new ErrorReportTask(PreviewCodeActivity.this, e, "YOUR_APP_ID",
            "YOUR_APP_SECRET", PreviewCodeActivity.class.getSimpleName());
      }
      if (progressDialog != null) {
        progressDialog.cancel();
      }
    }
  }

  private void handleClientDetails(String response) {
    try {
      if (progressDialog != null) {
        progressDialog.cancel();
      }
      if (!TextUtils.isEmpty(response)) {
        JSONObject responseObject = new JSONObject(response);
        final int error = responseObject.getInt("error");
        final int status = responseObject.getInt("status");
        if (status == 200 && error == 0) {
          AppConfig.clientInfo.setIs_free_trial_expired(false);
          preferencesEditor.putString(getString(R.string.review_client_details),
              response);
          if (!TextUtils.isEmpty(enteredCode)) {
            preferencesEditor.putString(getString(R.string.preview_activity_preview_code), enteredCode);
          }
          preferencesEditor.commit();
          JSONObject newAppJson = responseObject.getJSONObject("app");
          Bundle bundle = new Bundle();
          if (TextUtils.isEmpty(AppConfig.clientInfo.getCustomer_account())) {
            sendMessage(42, bundle);
          } else if (AppConfig.clientInfo.getCustomer_account()
              .equals(getString(R.string.disabled))) {
            if (Utility.getInstance(getApplicationContext()).IsUserLoggedIn()) {
              sendMessage(23, null);
            }
          }
          themeHelper.loadClientInfo();
          final JSONObject themeObj = newAppJson.getJSONObject("theme_json");
          if (themeObj.has("show_logo_on_splash")) {
            showLogoOnSplash = themeObj.getString("show_logo_on_splash");
          }

          // Re-authenticate the personalizer when its key is missing or expired.
          if (AppConfig.PersonalizerConfig.isActive) {
            final long currentTime = System.currentTimeMillis();
            long lastExpireDate = prefs.getLong("LIMESPOTEXPIRE_DATE", 0);
            boolean isAuthenticationExpired = true;
            if (!TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey)) {
              if (currentTime < lastExpireDate) {
                isAuthenticationExpired = false;
              }
            }
            if (isAuthenticationExpired && !AppConfig.PersonalizerConfig.isDebug) {
              AppConfig.PersonalizerConfig.isDebug = true;
              new UserAuthenticator(getApplicationContext()).authenticate()
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                  .subscribe(new ApiCallObserver(PreviewCodeActivity.this));
            }
          }

          if (newAppJson.has("dependency_json")) {
            JSONObject dependencyJson = newAppJson.getJSONObject("dependency_json");
            JSONObject ecomm = dependencyJson.getJSONObject("ecomm");
            String platform = ecomm.getString("platform");
            AppConfig.clientInfo.setPlatform(platform);
            appDetailsProvider.storeEcomm2(getApplicationContext(), ecomm);
          }
        } else if (status == 426 && error == 1) {
          if (!responseObject.isNull("message")) {
            String errorMessage = responseObject.getString("message");
            preferencesEditor.putString(getString(R.string.preview_force_update), errorMessage);
            preferencesEditor.commit();
            showAlertDialog(errorMessage);
          }
        } else if (status == 402 && error == 1) { //free trial expired.
          preferencesEditor.clear();
          preferencesEditor.commit();
          AppConfig.clientInfo.setIs_free_trial_expired(true);
          String message = responseObject.getString("message");
          String errorMessage = responseObject.getString("error_msg");
          Intent intent = new Intent();
          intent.setAction("custom.intent.action.FreeTrial");
          intent.putExtra("message", message);
          intent.putExtra("error_msg", errorMessage);
          intent.putExtra("error_code", "");
          intent.putExtra(getString(R.string.preview_activity_preview_code), enteredCode);
          sendBroadcast(intent);
        } else {
          if (progressDialog != null) {
            progressDialog.cancel();
          }
          String errorMessage = responseObject.getString("error_msg");
          showToast(errorMessage);
        }
      } else {
        String clientDetails = preferences.getString(getResources()
            .getString(R.string.review_client_details), "");
        if (!TextUtils.isEmpty(clientDetails)) {
          handleClientDetails(clientDetails);
        } else {
          String errorMessage = getString(R.string.base_url_failure);
          showToast(errorMessage);
        }
      }
    } catch (Exception e) {
      showToast(getString(R.string.base_url_failure));
      new ErrorReportTask(PreviewCodeActivity.this, e, "YOUR_APP_ID",
          "YOUR_APP_SECRET", PreviewCodeActivity.class.getSimpleName());
    }
  }

  class SplashViewHolder {
    Bitmap splashBitmap;
    Bitmap logoBitmap;
    Target splashTarget;
    Target logoTarget;

    public SplashViewHolder() {
      splashBitmap = null;
      logoBitmap = null;
      splashTarget = new ProductImageTarget2(this, PreviewCodeActivity.this);
      logoTarget = new ProductImageLoadCallback(this, PreviewCodeActivity.this);
    }

    public void showSplashContent() {
      splashLayout.setVisibility(View.VISIBLE);
      codeInput.setVisibility(View.GONE);
      startButton.setVisibility(View.GONE);
      submitButton.setVisibility(View.GONE);
      primaryLayout.setVisibility(View.GONE);
      secondaryLayout.setVisibility(View.GONE);
      inputLayout.setVisibility(View.GONE);
      tertiaryLayout.setVisibility(View.GONE);
      loadingBar.setVisibility(View.VISIBLE);
      if (splashBitmap != null) {
        Drawable dr = new BitmapDrawable(splashBitmap);
        splashLayout.setBackground(dr);
      }
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      scheduleNavigation();
    }
  }

  @Override public void sendMessage(int messageFlag, Bundle bundle) {
    sendMessageTo(messageFlag, bundle, serviceMessenger);
  }

  private void initAppServices() {
    try {
      themeHelper.resetAppConfig();
    } catch (Exception e) {
    }
  }

  final void registerIntercomUser() {
    try {
      if (!TextUtils.isEmpty(AppConfig.clientInfo.getClient_id())) {
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getEmail())
            && !TextUtils.isEmpty(AppConfig.clientInfo.getIntercom_user_id())) {
          Intercom.client().registerIdentifiedUser(Registration.create().withUserId(AppConfig.clientInfo.getIntercom_user_id())
              .withEmail(AppConfig.clientInfo.getEmail()));
        } else {
          Intercom.client().registerIdentifiedUser(Registration.create().withUserId(AppConfig.clientInfo.getClient_id()));
        }
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        if (TextUtils.isEmpty(pushToken)) {
          pushToken = themeHelper.getRegistrationId();
        }
        if (!TextUtils.isEmpty(pushToken)) {
          IntercomPushClient intercomPushClient = new IntercomPushClient();
          intercomPushClient.sendTokenToIntercom(getApplication(), pushToken);
        }
      }
    } catch (Exception e) {
      new ErrorReportTask(PreviewCodeActivity.this, e, "YOUR_APP_ID",
          "YOUR_APP_SECRET", PreviewCodeActivity.class.getSimpleName()).execute();
    }
  }

  final void animateLogoByDensity() {
    Handler handler = new Handler();
    String density = getDensityName();
    if (density.equalsIgnoreCase("XHDPI")) {
      float logoImage1Height = 130;
      float logoImage2Height = 200;
      logoImage1.animate().translationY(logoImage1Height);
      logoImage2.animate().translationY(logoImage2Height);
      xxhdpiNoteText.setVisibility(View.VISIBLE);
    } else if (density.equalsIgnoreCase("Not perfect density")) {
      float logoImage1Height = 240;
      float logoImage2Height = 400;
      logoImage1.animate().translationY(logoImage1Height);
      logoImage2.animate().translationY(logoImage2Height);
      xxhdpiNoteText.setVisibility(View.VISIBLE);
    } else if (density.equalsIgnoreCase("HDPI")) {
      densityNoteText.setVisibility(View.VISIBLE);
      xhdpiNoteText.setVisibility(View.VISIBLE);
      float logoImage1Height = 50;
      float logoImage2Height = 40;
      logoImage1.animate().translationY(logoImage1Height);
      logoImage2.animate().translationY(logoImage2Height);
    } else if (density.equalsIgnoreCase("XXHDPI")) {
      float logoImage1Height = 170;
      float logoImage2Height = 280;
      logoImage1.animate().translationY(logoImage1Height);
      logoImage2.animate().translationY(logoImage2Height);
      xxhdpiNoteText.setVisibility(View.VISIBLE);
    }
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (density.equalsIgnoreCase("XHDPI")
            && density.equalsIgnoreCase("Not perfect density")) {
          logoImage2.setImageResource(R.drawable.obvirio_preview_logo2_xxhdpi);
        } else if (density.equalsIgnoreCase("HDPI") || density.equalsIgnoreCase("XXHDPI")) {
          hiddenText.setVisibility(View.GONE);
        }
        logoImage2.setVisibility(View.VISIBLE);
        logoImage2.startAnimation(growAnimation);
      }
    }, 100);
  }

  final TranslateAnimation createCenterSwayAnimation() {
    TranslateAnimation animation =
        new TranslateAnimation(-(baseOffset + 20), -(baseOffset - 20), 0, 0);
    animation.setDuration(2000);
    animation.setFillAfter(true);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
    return animation;
  }

  final TranslateAnimation createCenterLeftShiftAnimation() {
    TranslateAnimation animation =
        new TranslateAnimation(baseOffset - 50, baseOffset - 100, 0, 0);
    animation.setDuration(2000);
    animation.setFillAfter(true);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
    return animation;
  }

  final TranslateAnimation createRightShiftAnimation() {
    TranslateAnimation animation =
        new TranslateAnimation(-(baseOffset - 70), -(baseOffset - 100), 0, 0);
    animation.setDuration(2000);
    animation.setFillAfter(true);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.REVERSE);
    return animation;
  }

  public ScaleAnimation createScaleAnimation(int duration) {
    ScaleAnimation animation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF,
        0.5f, Animation.RELATIVE_TO_SELF, 1.1f);
    animation.setDuration(duration);
    animation.setFillAfter(true);
    return animation;
  }
}
