package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.iconics.typeface.IIcon;
import com.hannesdorfmann.swipeback.view.VerticalTextView;
import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.activity.GalleryActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Base Activity which provides convenient methods for working with:
 * <ul><li>Views: {@link #setContentViewWithSwipeBack(int)}, {@link #addFloatingActionButton(NavigationIcon, View.OnClickListener)},
 * {@link #setToolbarIcon(NavigationIcon)};</li>
 * <li>Interactions: {@link #showSnackbarWithDuration(CharSequence, int)}, {@link #showToast(CharSequence, int)},
 * {@link #showDialog(CharSequence, CharSequence, CharSequence, DialogInterface.OnClickListener, CharSequence,
 * DialogInterface.OnClickListener)};</li>
 * <li>Immersive Mode: {@link #isDisplayModeAllowed()}, {@link #applyDisplayMode(boolean)}.</li></ul>
 * Start an Activity from this class in order to keep Toolbar title for Swipeback.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Start activity keeping title for toolbar when used with Swipeback feature.
     *
     * @param context host activity
     * @param intent  intent to be started
     */
    public static void startActivityKeepingTitle(final Context context, final Intent intent) {
        // Only an Activity has a title to carry over; with any other Context the intent is started
        // without PREVIOUS_TITLE, and the swipe-back view keeps its default text.
        if (context instanceof Activity) {
            intent.putExtra("PREVIOUS_TITLE", ((Activity) context).getTitle());
        }
        context.startActivity(intent);
    }

    public ThemeManager appSettings;
    public AppPreferences displaySettings;
    public LoginSession sessionSettings;

    public App app;
    public CoordinatorLayout coordinatorLayout;
    public FloatingActionButton fab;

    public boolean displayModeActive;
    public EventBus eventBus;
    public Disposable busSubscription;
    public ToolbarHelper toolbarHelper;
    public SwipeBackLayout swipeBackLayout;
    public WeakReference<Snackbar> snackbarRef;
    public boolean resumed;
    /**
     * True while fragments may be shown: from onResume until the state is saved or the activity
     * stops.
     */
    public boolean active;

    /**
     * Displays a toast.
     *
     * @param message  message to show
     * @param duration Toast duration
     * @see Toast#makeText(Context, CharSequence, int)
     */
    public void showToast(final CharSequence message, final int duration) {
        Toast.makeText(app, message, duration).show();
    }

    /**
     * Cancels a notification.
     *
     * @param id the ID of the notification
     */
    public void cancelNotification(int id) {
        final NotificationManager mgr = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(id);
    }

    /**
     * Slide from left to exit the activity.
     *
     * @param layoutResId Id for your content layout that included within swipeback layout.
     */
    public void setContentViewWithSwipeBack(final int layoutResId) {
        if (displaySettings.isSwipeBackEnabled()) {
            final SwipeBackLayout swipeBackLayout = SwipeBackLayout.attach(this, SwipeSide.LEFT);
            swipeBackLayout.swipeListener = new SwipeBackListener();
            final View existingBackView = swipeBackLayout.backView;
            // A back view left over from an earlier attach is rebound before the content and a new
            // back view replace it.
            if (existingBackView != null) {
                swipeBackLayout.bindBackView(existingBackView);
            }
            // Place the content according to the drag mode
            final int dragMode = swipeBackLayout.dragMode;
            // Drag mode 0 inflates the layout into the swipe layout's own content container after
            // clearing it, then runs initViews; mode 1 hands it to the activity's setContentView,
            // which also runs initViews; any other mode places no content at all.
            if (dragMode != 0) {
                if (dragMode == 1) {
                    swipeBackLayout.activity.setContentView(layoutResId);
                }
            } else {
                swipeBackLayout.contentContainer.removeAllViews();
                LayoutInflater.from(swipeBackLayout.getContext())
                        .inflate(layoutResId, swipeBackLayout.contentContainer, true);
                initViews();
            }
            // The back container is cleared before inflating so that repeated calls never stack
            // several back views.
            swipeBackLayout.backContainer.removeAllViews();
            final View backView = swipeBackLayout.backView = LayoutInflater.from(swipeBackLayout.getContext())
                    .inflate(R.layout.swipe_back, swipeBackLayout.backContainer, false);
            swipeBackLayout.backContainer.addView(backView);
            swipeBackLayout.bindBackView(swipeBackLayout.backView);
            this.swipeBackLayout = swipeBackLayout;

            // Read back the title stored by startActivityKeepingTitle; an empty or missing extra
            // leaves the back view's text unchanged.
            final CharSequence previousTitle = getIntent().getCharSequenceExtra("PREVIOUS_TITLE");
            if (!TextUtils.isEmpty(previousTitle)) {
                final VerticalTextView verticalTextView = swipeBackLayout.findViewById(R.id.text);
                verticalTextView.setText(previousTitle);
            }

            if (appSettings.hasCustomColors()) {
                final View background = findViewById(R.id.swipe_back_container);
                background.setBackgroundColor(appSettings.getPrimaryColor());
            }
        } else {
            // Without swipe back this goes through the overridden setContentView, so initViews
            // still runs.
            setContentView(layoutResId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK is expected to carry EXTRA_MESSAGE; data must be non-null
        // here or getStringExtra throws.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            final String message = data.getStringExtra("EXTRA_MESSAGE");
            showSnackbarWithDuration(message, Snackbar.LENGTH_SHORT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after every setContentView. It needs appSettings already set by onCreate, and a
     * frame_layout view whenever the theme is a preset.
     */
    @SuppressLint("WrongViewCast")
    public final void initViews() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbarHelper = new ToolbarHelper(this, toolbar);
        }
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        app = (App) getApplicationContext();
        if (appSettings.hasCustomColors()) {
            final View frameLayout = findViewById(R.id.frame_layout);
            frameLayout.setBackgroundColor(appSettings.getNormalBackgroundColor());
        }
    }

    /**
     * If subclasses override this method, they have to call super.onCreate(savedInstanceState).
     *
     * @param savedInstanceState instance state
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Dependencies are taken from the component before super.onCreate, because the theme must
        // be applied before the base class creates the window content.
        final AppComponent component = App.instance.component;
        eventBus = component.eventBusProvider.get();
        appSettings = component.appSettingsProvider.get();
        displaySettings = component.displaySettingsProvider.get();
        sessionSettings = component.sessionSettingsProvider.get();
        Diagnostics.report(false, null, null);

        if (isDisplayModeAllowed() && displaySettings.isDisplayModeEnabled()) {
            applyDisplayMode(true);
        }

        // The theme is applied before super.onCreate so that it takes effect on this activity's
        // views.
        appSettings.applyTheme(this);
        // Tint the status bar with the theme color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isStatusBarTintEnabled() && appSettings.hasCustomColors()) {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(appSettings.getPrimaryShade600());
            }
        }
        super.onCreate(savedInstanceState);
        // The subscription is stored so onDestroy can dispose of it; a theme change refreshes
        // settings and then recreates the activity to pick up the new theme.
        busSubscription = eventBus.events()
                .ofType(ThemeChangedEvent.class)
                .subscribe(e -> {
                    appSettings.refreshTheme();
                    recreate();
                });
    }

    /**
     * Determines whether status bar tint is enabled.
     *
     * @return true if it is enabled and disabled otherwise
     */
    public boolean isStatusBarTintEnabled() {
        return true;
    }

    /**
     * If subclasses override this method, they have to call super.onDestroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener drops the FAB's reference to whatever the caller passed in after
        // the activity is destroyed.
        EventBus.unsubscribe(busSubscription);
        if (fab != null) {
            fab.setOnClickListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button only finishes this activity; it does not navigate up the
                // task.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed decides in recreate whether a recreate animation is used; it is true only
        // between onResume and onPause.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        ActivityTracker.track(ActivityTracker.Kind.ACTIVITY, getLocalClassName());
        // A changed night mode is broadcast from here, so other screens react when this one comes
        // back to the front.
        if (appSettings.checkNightModeChanged()) {
            EventBus.notifyNightModeChanged();
        }
    }

    @Override
    public void onStop() {
        active = false;
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        active = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        active = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can reset system UI flags, so immersive flags are applied again whenever
        // the window regains focus.
        if (isDisplayModeAllowed() && hasFocus && displaySettings.isDisplayModeEnabled()) {
            applyDisplayMode(true);
        }
    }

    @Override
    public void recreate() {
        // The recreate animation is used only while visible; a background recreate keeps the
        // default window animation.
        if (resumed) {
            getWindow().setWindowAnimations(R.style.ActivityRecreateAnimation);
        }
        super.recreate();
    }

    @Override
    public void setContentView(final int layoutResID) {
        getDelegate().setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view, final ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
        initViews();
    }

    /**
     * Determines whether the display mode from settings may be applied.
     *
     * @return true if it is allowed and false otherwise
     */
    public boolean isDisplayModeAllowed() {
        // Off by default; subclasses opt in to the display mode from settings.
        return false;
    }

    /**
     * Applies display mode according to settings.
     *
     * @param immersive whether to use the display mode from settings instead of the normal one
     */
    public void applyDisplayMode(final boolean immersive) {
        // Records whether the settings mode is in effect even when false restores normal mode.
        displayModeActive = immersive;
        AppPreferences.DisplayMode displayMode = AppPreferences.DisplayMode.NORMAL;
        if (immersive) {
            // The stored preference is an ordinal string into DisplayMode; a non-numeric value
            // throws NumberFormatException, and an out-of-range one throws
            // ArrayIndexOutOfBoundsException.
            int mode = Integer.parseInt(displaySettings.getString(R.string.pref_key_display_mode, R.string.pref_default_display_mode));
            displayMode = AppPreferences.DisplayMode.values()[mode];
        }
        applySystemUiFlags(displayMode);
    }

    /** Shows the screen in the display mode (e.g. the gallery toggling immersive mode on a tap). */
    public void setDisplayMode(final AppPreferences.DisplayMode displayMode) {
        applySystemUiFlags(displayMode);
    }

    /**
     * Uses System UI flags to set the desired display mode. <p>
     * <ul><li>Normal mode only keeps the layout stable in versions prior Lollipop.</li>
     * <li>Besides normal mode two more modes are available: immersive and low profile fullscreen.</li></ul>
     *
     * @param displayMode display mode
     */
    public final void applySystemUiFlags(final AppPreferences.DisplayMode displayMode) {
        final int flags;
        // Before Lollipop, normal mode sets only LAYOUT_STABLE; on Lollipop and later it also lays
        // content out behind the status and navigation bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && displayMode == AppPreferences.DisplayMode.NORMAL) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            if (displayMode != AppPreferences.DisplayMode.NORMAL) {
                if (displayMode == AppPreferences.DisplayMode.IMMERSIVE) {
                    flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);
                } else {
                    // Any mode other than NORMAL or IMMERSIVE is low-profile fullscreen and keeps
                    // the navigation bar visible.
                    flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Adds a floating action button with the given icon and click listener.
     *
     * @param icon     icon
     * @param listener onClick listener
     * @see FloatingActionButton
     */
    public void addFloatingActionButton(final IIcon icon, final View.OnClickListener listener) {
        // Inflated with coordinatorLayout as parent but not attached, so
        // CoordinatorLayout.LayoutParams are produced; initViews must have run first, so
        // coordinatorLayout is set.
        fab = (FloatingActionButton) LayoutInflater.from(this).inflate(R.layout.floating_action_button, coordinatorLayout, false);
        // Clear margins on versions prior Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
        }
        coordinatorLayout.addView(fab);

        fab.setOnClickListener(listener);

        final IconDrawable iconDrawable = new IconDrawable(this);
        iconDrawable.setColor(appSettings.getPrimaryTextColor());
        iconDrawable.setIcon(icon);
        fab.setImageDrawable(iconDrawable);

        if (appSettings.hasCustomColors()) {
            fab.setBackgroundTintList(ColorStateList.valueOf(appSettings.getPrimaryColor()));
        }
    }

    /**
     * Sets Toolbar navigation icon.
     *
     * @param iconEnum icon enum entry
     */
    public void setToolbarIcon(final IIcon iconEnum) {
        final Toolbar toolbar = toolbarHelper.toolbar;
        final IconDrawable icon = IconUtils.createIcon(this, iconEnum);
        icon.setSizeRes(R.dimen.navigation_icon_size);
        // GalleryActivity always gets a white icon; other activities take the theme's primary text
        // color.
        if (this instanceof GalleryActivity) {
            icon.setColor(Color.WHITE);
        } else {
            icon.setColor(ThemeManager.getInstance().getPrimaryTextColor());
        }
        toolbar.setNavigationIcon(icon);
    }

    /**
     * Displays SnackBar.
     *
     * @param message message to show
     * @return snackbar to perform additional actions, or null if a toast was shown instead
     */
    public Snackbar showSnackbar(final CharSequence message) {
        final Snackbar snackbar;
        // Falls back to a Toast when the app is in the background or the layout has no
        // coordinator, since there is nothing here a Snackbar could be shown on.
        if (!(app.lifecycleCallbacks.isForeground() && coordinatorLayout != null)) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            snackbar = null;
        } else {
            boolean modalDialogShown = false;
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DialogFragment) {
                        // Any DialogFragment counts as a dialog; a Snackbar would appear
                        // underneath it, so a Toast is used instead.
                        modalDialogShown = true;// Show Toast for dialogs
                        break;
                    }
                }
            }
            if (!modalDialogShown) {
                snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                snackbar = null;
            }
        }
        // Returns null for the Toast case; snackbarRef then still points to the last Snackbar
        // shown.
        return rememberSnackbar(snackbar);
    }

    /**
     * Displays SnackBar with provided duration.
     *
     * @param message  message to show
     * @param duration snackbar duration
     */
    public Snackbar showSnackbarWithDuration(final CharSequence message, int duration) {
        // Unlike showSnackbar, there is no Toast fallback; coordinatorLayout must be non-null.
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, message, duration);
        snackbar.show();
        return rememberSnackbar(snackbar);
    }

    /**
     * Displays confirm dialog with positive button only.
     *
     * @param title         dialog title
     * @param message       dialog message
     * @param onClickListener listener for accepting
     * @see #showDialog(CharSequence, CharSequence, CharSequence, DialogInterface.OnClickListener, CharSequence,
     * DialogInterface.OnClickListener)
     */
    public void showConfirmDialog(final CharSequence title,
                                  final CharSequence message,
                                  final DialogInterface.OnClickListener onClickListener) {
        showDialog(title, message, getText(R.string.button_ok), onClickListener, null, null);
    }

    /**
     * Displays confirm dialog with a positive and a negative button.
     *
     * @see #showDialog(CharSequence, CharSequence, CharSequence, DialogInterface.OnClickListener, CharSequence,
     * DialogInterface.OnClickListener)
     */
    public void showConfirmDialog(final CharSequence title,
                                  final CharSequence message,
                                  final CharSequence positiveButtonText,
                                  final DialogInterface.OnClickListener onPositiveButtonClick,
                                  final CharSequence negativeButtonText,
                                  final DialogInterface.OnClickListener onNegativeButtonClick) {
        showDialog(title, message, positiveButtonText, onPositiveButtonClick, negativeButtonText, onNegativeButtonClick);
    }

    /**
     * Displays AlertDialog.
     *
     * @param title                 dialog title
     * @param message               dialog message
     * @param positiveButtonText    text of a positive button
     * @param onPositiveButtonClick listener for positive button
     * @param negativeButtonText    text of a negative button
     * @param onNegativeButtonClick listener for negative button
     */
    public void showDialog(final CharSequence title,
                           final CharSequence message,
                           final CharSequence positiveButtonText,
                           final DialogInterface.OnClickListener onPositiveButtonClick,
                           final CharSequence negativeButtonText,
                           final DialogInterface.OnClickListener onNegativeButtonClick) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fields are set on the AlertParams directly; null text or listeners leave that button
        // out, as showConfirmDialog does for the negative one.
        builder.setTitle(title).setMessage(message)
                .setPositiveButton(positiveButtonText, onPositiveButtonClick)
                .setNegativeButton(negativeButtonText, onNegativeButtonClick);
        builder.create().show();
    }

    /** Displays a dialog with OK (running the listener) and cancel buttons. */
    public void showDialog(final CharSequence title,
                           final CharSequence message,
                           final DialogInterface.OnClickListener onPositiveButtonClick) {
        showDialog(title, message, getText(R.string.button_ok), onPositiveButtonClick,
                getText(R.string.button_cancel), null);
    }

    public final Snackbar rememberSnackbar(final Snackbar snackbar) {
        if (snackbar != null) {
            // Held weakly so a dismissed Snackbar can be collected without being cleared from
            // here.
            snackbarRef = new WeakReference<>(snackbar);
        }
        return snackbar;
    }

    /**
     * Shows a message in a snackbar, or in a toast while no snackbar can be shown (see
     * showSnackbar).
     */
    public void showMessage(final CharSequence message) {
        showSnackbar(message);
    }

    /**
     * Shows a message in a snackbar for the given Snackbar duration, or in a toast while the app
     * is in the background or the layout has no coordinator.
     */
    public void showMessage(final CharSequence message, final int duration) {
        if (app.lifecycleCallbacks.isForeground() && coordinatorLayout != null) {
            showSnackbarWithDuration(message, duration);
        } else {
            showToast(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Lets the toolbar scroll out of view with the content, or keeps it in place (e.g. while a
     * search box in it is open).
     */
    public void setHideToolbarOnScroll(final boolean hide) {
        if (toolbarHelper != null && toolbarHelper.toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarHelper.toolbar.getLayoutParams();
            params.setScrollFlags(hide ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP : 0);
            toolbarHelper.toolbar.setLayoutParams(params);
        }
    }
}
