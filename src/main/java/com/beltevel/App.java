/*
 * Starts the application process. onCreate runs its steps in this order: it publishes the instance
 * statically, sets up crash reporting and tracking values, configures logging, builds the
 * AppComponent around this application, and registers activity lifecycle callbacks.
 * getSignatureSha1 reads the app's own first signing certificate and hashes it with SHA-1.
 * bytesToHex turns that digest into text, which is stored as a tracking value at startup.
 */
package com.beltevel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import androidx.multidex.MultiDexApplication;

import io.fabric.sdk.android.Fabric;

import unnamed.AppComponent;
import unnamed.ActivityTracker;
import unnamed.AppModule;
import unnamed.AppHelper;
import unnamed.AppLifecycleCallbacks;
import unnamed.ConfigProvider;
import unnamed.Initializer;
import unnamed.Logger;
import unnamed.StringUtils;

public class App extends MultiDexApplication {
    /**
     * Set at the start of onCreate. getSignatureSha1 reaches the package manager and package name
     * through it, so it must be assigned before that call.
     */
    public static App instance;

    public AppComponent component;

    public AppHelper appHelper;

    public AppLifecycleCallbacks lifecycleCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Taken from unnamed.Logger, not from the Orhanobut logger used further down.
        appHelper = Logger.getHelper();

        // init runs before Fabric is set up with Crashlytics, and start runs after it; keep this
        // order when adding steps around it.
        ActivityTracker.init();
        Fabric.with(this, new Crashlytics());
        ActivityTracker.start();

        ActivityTracker.setValue(ActivityTracker.Key.START_TIME, System.currentTimeMillis());
        // Computes the signature digest on the main thread during startup; a null result is stored
        // when hashing fails.
        ActivityTracker.setValue(ActivityTracker.Key.SHA1_FINGERPRINT, getSignatureSha1());

        Initializer.run();
        Logger.init(this, ConfigProvider.get());
        AndroidLogAdapter logAdapter;
        {
            PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
            builder.tag("belteVel");
            builder.methodCount(5);
            PrettyFormatStrategy config = builder.build();
            // isLoggable returns false for every priority and tag, so this adapter never prints
            // anything despite its tag and five-method stack setting.
            logAdapter = new AndroidLogAdapter(config) {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    return false;
                }
            };
        }
        // Written fully qualified because the imported Logger is unnamed.Logger.
        com.orhanobut.logger.Logger.addLogAdapter(logAdapter);

        AppComponent.Builder componentBuilder = AppComponent.builder();
        componentBuilder.appModule(new AppModule(this));
        component = componentBuilder.build();

        // Registered after component is built, so every callback runs with it already set; the
        // instance is also kept in lifecycleCallbacks.
        registerActivityLifecycleCallbacks(lifecycleCallbacks = new AppLifecycleCallbacks(this));
    }

    public final String getSignatureSha1() {
        PackageManager packageManager = App.instance.getPackageManager();
        String packageName = App.instance.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        String sha1 = null;
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e, "Failed to get package info");
            packageInfo = null;
        }
        // Only the first signature is hashed; if the package has several signers, the others are
        // ignored.
        byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(signatureBytes);
        CertificateFactory certificateFactory;
        try {
            certificateFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            Logger.error(e, "Failed to get certificate");
            certificateFactory = null;
        }
        X509Certificate x509Certificate;
        try {
            x509Certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
        } catch (CertificateException e) {
            Logger.error(e, "Failed to generate certificate");
            x509Certificate = null;
        }
        try {
            // Hashes the DER encoding of the parsed certificate, so the digest is 20 bytes, which
            // bytesToHex renders as 40 hex digits plus 19 colons, 59 characters in all.
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
            byte[] certificateBytes = x509Certificate.getEncoded();
            sha1 = bytesToHex(sha1Digest.digest(certificateBytes));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            Logger.error(e, "Failed to get hex string");
        }
        // Still null if the digest or the encoding step threw.
        return sha1;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons; for example {0x0A, (byte)
     * 0xF3} gives "0A:F3", and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] array) {
        StringBuilder stringBuilder = new StringBuilder(array.length * 2);
        for (int arrayIndex = 0; arrayIndex < array.length; arrayIndex++) {
            // toHexString widens the byte to int first, so 0x0A gives "a" and (byte) 0xF3 gives
            // "fffffff3".
            String byteHex = Integer.toHexString(array[arrayIndex]);
            int length = byteHex.length();
            // length is taken before padding, so a padded value never enters the trimming branch
            // below.
            if (length == 1) {
                byteHex = StringUtils.concat("0", byteHex);
            }
            // negative bytes are sign-extended, keep only the last two digits
            if (length > 2) {
                byteHex = byteHex.substring(length - 2, length);
            }
            stringBuilder.append(byteHex.toUpperCase());
            // No separator is added after the last byte.
            if (arrayIndex < array.length - 1) {
                stringBuilder.append(':');
            }
        }
        return stringBuilder.toString();
    }
}
